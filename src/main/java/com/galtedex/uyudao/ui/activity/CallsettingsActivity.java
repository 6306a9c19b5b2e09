/*
 * Edits call pricing and call permissions: a voice and a video cost, which call types friends and
 * non-friends may start, a free-callback toggle, and a time window shown as text. onCreate seeds a
 * SettingBean from SharedPreferences and decodes the friend and non-friend codes into four 0/1
 * flags with getSet. initView then wires the toggles and fills the fields, and getDataSafe fetches
 * the server copy, which overwrites prefs and the screen. The commit action encodes the flags with
 * getChoice and posts everything through setData, which on success writes the sent values back to
 * prefs and closes with RESULT_OK. The time window is edited in CallsettingsTimeActivity and read
 * back from prefs in onActivityResult.
 */
package com.galtedex.uyudao.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.SettingBean;
import com.galtedex.uyudao.entity.TimeBean;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.URLConstants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import okhttp3.Call;

public class CallsettingsActivity extends Base2Activity {


    @BindView(R.id.callsetting_f_yuyin)
    ToggleButton f_yuyin;
    @BindView(R.id.callsetting_f_shipin)
    ToggleButton f_shipin;
    @BindView(R.id.callsetting_n_yuyin)
    ToggleButton n_yuyin;
    @BindView(R.id.callsetting_n_shipin)
    ToggleButton n_shipin;

    @BindView(R.id.callsetting_friend_yuyin)
    ImageView img_f_yuyin;
    @BindView(R.id.callsetting_friend_shipin)
    ImageView img_f_shipin;
    @BindView(R.id.callsetting_nofriend_yuyin)
    ImageView img_n_yuyin;
    @BindView(R.id.callsetting_nofriend_shipin)
    ImageView img_n_shipin;

    @BindView(R.id.callsetting_yuyin_edit)
    EditText edit_cmuch;
    @BindView(R.id.callsetting_shiping_edit)
    EditText edit_vmuch;
    @BindView(R.id.callsetting_backopen_time_text)
    TextView time_text;

    @BindView(R.id.callsetting_freebackopen)
    LinearLayout llFreebackopen;
    @BindView(R.id.callsetting_info)
    TextView tvInfo;

    @BindView(R.id.callsetting_backopen_img)
    ToggleButton image_freebackOpen;

    private Toast toast;
    private int uid;

    /**
     * Each flag is 1 when its call type is allowed and 0 otherwise; f_ flags follow the friend
     * toggles and n_ flags the non-friend toggles. The y flags feed getChoice's first argument and
     * the s flags its second. They start at 1, but getSet overwrites them before any view reads
     * them.
     */
    private int f_y = 1;
    private int f_s = 1;
    private int n_y = 1;
    private int n_s = 1;
    /**
     * 0/1 mirror of the free-callback toggle; modifyCharge sends it as both freeBackOpen and
     * backOpen.
     */
    private int freeback;
    /**
     * Current settings; getDataSafe replaces this object with the server's copy.
     */
    SettingBean settingBean;

    @Override
    protected int getContentView() {
        return R.layout.activity_callsetting;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when no uid is stored; it is sent with both requests.
        uid = sp.getInt(Constants.USER_UID, 0);
        settingBean = new SettingBean();
        // Start and end default to "00:00:00", which getTimeString shows as the all-day label.
        // Friend and non-friend codes default to 3, which getSet decodes as both call types
        // allowed.
        settingBean.setStartTime(sp.getString(Constants.USER_CALL_START_TIME, "00:00:00"));
        settingBean.setEndTime(sp.getString(Constants.USER_CALL_END_TIME, "00:00:00"));
        settingBean.setCallCost(sp.getInt(Constants.USER_CALL_MUCH, 0));
        settingBean.setVedioCost(sp.getInt(Constants.USER_VEDIO_MUCH, 0));
        settingBean.setCallOpen(sp.getInt(Constants.USER_CALL_OPEN, 0));
        settingBean.setVedioOpen(sp.getInt(Constants.USER_VEDIO_OPEN, 0));
        settingBean.setBackOpen(sp.getInt(Constants.USER_BACK_OPEN, 0));
        settingBean.setFreeBackOpen(sp.getInt(Constants.USER_FREE_BACK_OPEN, 0));
        settingBean.setTimeType(sp.getInt(Constants.USER_TIME_TYPE, 0));
        settingBean.setFriendOpen(sp.getInt(Constants.USER_FRIEND_OPEN, 3));
        settingBean.setNofriendopen(sp.getInt(Constants.USER_NOFRIEND_OPEN, 3));
        // Seeded here so that a commit without touching the toggle still sends the stored value.
        freeback = settingBean.getFreeBackOpen();
        // Must run before initView, because setCheke there reads the flags that getSet derives.
        getSet(settingBean);
        initView();
    }

    public void initView() {

        // Listeners are registered before setCheke and the server refresh call setChecked. A
        // programmatic change of state therefore also updates the flags and icons.
        f_yuyin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    f_y = 1;
                    img_f_yuyin.setImageResource(R.drawable.icon_yuyin);
                } else {
                    f_y = 0;
                    img_f_yuyin.setImageResource(R.drawable.icon_yuyin2);
                }
            }
        });
        f_shipin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    f_s = 1;
                    img_f_shipin.setImageResource(R.drawable.icon_vedio);
                } else {
                    f_s = 0;
                    img_f_shipin.setImageResource(R.drawable.icon_vedio2);
                }
            }
        });
        n_yuyin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    n_y = 1;
                    img_n_yuyin.setImageResource(R.drawable.icon_yuyin);
                } else {
                    n_y = 0;
                    img_n_yuyin.setImageResource(R.drawable.icon_yuyin2);
                }
            }
        });
        n_shipin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    n_s = 1;
                    img_n_shipin.setImageResource(R.drawable.icon_vedio);
                } else {
                    n_s = 0;
                    img_n_shipin.setImageResource(R.drawable.icon_vedio2);
                }
            }
        });
        image_freebackOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    freeback=1;
                } else {
                    freeback=0;
                }
            }
        });

        // Concatenating with "" passes a String; setText(int) would treat the number as a resource
        // id.
        edit_cmuch.setText("" + settingBean.getCallCost());
        edit_vmuch.setText("" + settingBean.getVedioCost());
        // Moves the cursor to the end of the prefilled text.
        edit_vmuch.setSelection(edit_vmuch.length());
        edit_cmuch.setSelection(edit_cmuch.length());
        setTime(settingBean.getStartTime(), settingBean.getEndTime(), settingBean.getTimeType());

        // Because the listener is already attached, a change here also updates freeback.
        if (settingBean.getFreeBackOpen() == 0) {
            image_freebackOpen.setChecked(false);
        } else {
            image_freebackOpen.setChecked(true);
        }
        // Accounts whose stored account string starts with "100" do not see the free-callback row
        // or the info text. freeback is still sent on commit.
        if (sp.getString(Constants.USER_ACCOUNT,"").startsWith("100")){
            llFreebackopen.setVisibility(View.GONE);
            tvInfo.setVisibility(View.GONE);
        }
        setCheke();
        // Runs last, so the server values replace the cached ones just displayed.
        getDataSafe();
    }

    @OnClick(R.id.callsetting_backopen_time_layout)
    public void backopentimeClick() {
        Intent intent = new Intent(this, CallsettingsTimeActivity.class);
        // Request code 2; onActivityResult switches on resultCode 2, not on this request code.
        startActivityForResult(intent, 2);
    }

    @OnClick(R.id.title_back)
    public void backClick() {
        finish();
    }

    @OnClick(R.id.title_action)
    public void commitClick() {
        modifyCharge();
    }

    @OnClick(R.id.callsetting_yuyin_red)
    public void audioRedClick() {
        // Steps down by 5 above 5 and by 1 from 1 to 5, and stays at 0. For example 7 becomes 2, 5
        // becomes 4, and 0 stays 0.
        int a = getNum(edit_cmuch);
        if (a > 5) {
            a = a - 5;
        }else if(a==0){
            a=0;
        } else {
            a = a - 1;
        }
        edit_cmuch.setText("" + a);
        edit_cmuch.setSelection(edit_cmuch.length());
    }

    @OnClick(R.id.callsetting_yuyin_add)
    public void audioAddClick() {
        // Steps up by 5 from 5 upward and by 1 below 5. For example 4 becomes 5 and 5 becomes 10.
        int a = getNum(edit_cmuch);
        if (a >= 5) {
            a = a + 5;
        } else {
            a = a + 1;
        }
        edit_cmuch.setText("" + a);
        edit_cmuch.setSelection(edit_cmuch.length());
    }

    @OnClick(R.id.callsetting_shiping_red)
    public void videoRedClikc() {
        // Same stepping as audioRedClick, applied to the video cost field.
        int a = getNum(edit_vmuch);
        if (a > 5) {
            a = a - 5;
        }else if(a==0){
            a=0;
        } else {
            a = a - 1;
        }
        edit_vmuch.setText("" + a);
        edit_vmuch.setSelection(edit_vmuch.length());
    }

    @OnClick(R.id.callsetting_shiping_add)
    public void videoAddClick() {
        // Same stepping as audioAddClick, applied to the video cost field.
        int a = getNum(edit_vmuch);
        if (a >= 5) {
            a = a + 5;
        } else {
            a = a + 1;
        }
        edit_vmuch.setText("" + a);
        edit_vmuch.setSelection(edit_vmuch.length());
    }

    /**
     * Returns 0 for empty text, for "0", and for any text that Integer.parseInt rejects, because
     * the exception is caught. For example " 12 " gives 12, while "abc" or "99999999999" (int
     * overflow) gives 0.
     */
    private int getNum(EditText editText) {
        int mucn = 0;
        if (editText.length() == 0 || editText.getText().toString().trim().equals("0")) {
        } else {
            try {
                mucn = Integer.parseInt(editText.getText().toString().trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mucn;

    }

    /**
     * Reads both costs through getNum, so bad input is sent as 0. The same freeback value is
     * passed for both the free-callback and the callback parameters.
     */
    private void modifyCharge() {
        int cmuch = getNum(edit_cmuch);
        int vmuch = getNum(edit_vmuch);
        int fo = getChoice(f_y, f_s);
        int no = getChoice(n_y, n_s);
        setData(cmuch, vmuch, fo, no,freeback,freeback);

    }


    // Encodes voice/video flags: 0 none, 1 voice only, 2 video only, 3 both
    private int getChoice(int y, int v) {
        // Inverse of getSet's decoding: f_y=0 and f_s=1 give 2, which getSet maps back to 0 and 1.
        if (y == 0) {
            if (v == 0) {
                return 0;
            } else {
                return 2;
            }

        } else {
            if (v == 0) {
                return 1;
            } else {
                return 3;
            }
        }
    }

    /**
     * Joins the zero-padded hour2 and minute2, for example 9 and 5 give "09:05".
     */
    public String endTime(TimeBean bean) {
        return toTime(bean.getHour2()) + ":" + toTime(bean.getMinute2());
    }

    /**
     * Pads values below 10 to two digits, for example 7 gives "07" and 12 gives "12".
     */
    private String toTime(int a) {
        String i;
        if (a < 10) {
            i = "0" + a;
        } else {
            i = "" + a;
        }
        return i;
    }

    /**
     * GETs the settings for uid. On success it takes the first element of the parsed data array
     * and persists it to prefs. It then refreshes the cost fields, the time text, the
     * free-callback toggle and the four permission toggles.
     */
    public void getDataSafe() {
        OkHttpUtils.get().url(URLConstants.URL_GET_SETTING)
                .addParams("uid", uid)
                .build()
                .execute(new DialogCallback(this) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // On a network error only a toast is shown, and the cached values stay on
                        // screen.
                        showToast("网络异常");
                    }

                    @Override
                    public void onResponse(HttpResultBean bean) {
                        super.onResponse(bean);
                        if (bean.getIsError() == 0) {
                            settingBean = JSONObject.parseArray(bean.getData(), SettingBean.class).get(0);
                            // Also stores identification fields that this screen never displays,
                            // so later reads of prefs see the server values.
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString(Constants.USER_CALL_START_TIME, settingBean.getStartTime());
                            editor.putString(Constants.USER_CALL_END_TIME, settingBean.getEndTime());
                            editor.putInt(Constants.USER_CALL_MUCH, settingBean.getCallCost());
                            editor.putInt(Constants.USER_VEDIO_MUCH, settingBean.getVedioCost());
                            editor.putInt(Constants.USER_CALL_OPEN, settingBean.getCallOpen());
                            editor.putInt(Constants.USER_VEDIO_OPEN, settingBean.getVedioOpen());
                            editor.putInt(Constants.USER_BACK_OPEN, settingBean.getBackOpen());
                            editor.putInt(Constants.USER_FREE_BACK_OPEN, settingBean.getFreeBackOpen());
                            editor.putInt(Constants.USER_TIME_TYPE, settingBean.getTimeType());
                            editor.putInt(Constants.USER_FRIEND_OPEN, settingBean.getFriendOpen());
                            editor.putInt(Constants.USER_NOFRIEND_OPEN, settingBean.getNofriendopen());
                            editor.putInt(Constants.USER_IDENTIFICATION, settingBean.getIdentification());
                            editor.putString(Constants.USER_HEADIDENTI, settingBean.getHeadidentification());
                            editor.putString(Constants.USER_VEDIOIDENTI, settingBean.getVedioidentification());
                            editor.apply();
                            edit_cmuch.setText("" + settingBean.getCallCost());
                            edit_vmuch.setText("" + settingBean.getVedioCost());
                            edit_vmuch.setSelection(edit_vmuch.length());
                            edit_cmuch.setSelection(edit_cmuch.length());
                            setTime(settingBean.getStartTime(), settingBean.getEndTime(), settingBean.getTimeType());
                            // Set before setChecked, because the listener fires only when the
                            // checked state actually changes.
                            freeback=settingBean.getFreeBackOpen();
                            if (settingBean.getFreeBackOpen() == 0) {
                                image_freebackOpen.setChecked(false);
                            } else {
                                image_freebackOpen.setChecked(true);
                            }
                            // Re-decodes the friend and non-friend codes, then pushes the flags to
                            // the toggles and icons.
                            getSet(settingBean);
                            setCheke();
                        } else {
                            showToast(bean.getErrorMessage());
                        }
                    }
                });
    }


    /**
     * POSTs the costs, the two permission codes and the callback flags as JSON; time fields are
     * not part of this request. Prefs and settingBean are updated only on success, from the values
     * sent rather than from the response.
     */
    public void setData(int callmuch, int vediomuch, int f, int n, int freeback,int backo) {
        OkHttpUtils.postJson().url(URLConstants.URL_SET_SETTING)
                .addParams("uid", uid)
                .addParams("callCost", callmuch)
                .addParams("vedioCost", vediomuch)
                .addParams("friendOpen", f)
                .addParams("nofriendOpen", n)
                .addParams("freeBackOpen",freeback)
                .addParams("backOpen",backo)
                .build()
                .execute(new DialogCallback(this) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        showToast("网络异常");
                    }

                    @Override
                    public void onResponse(HttpResultBean bean) {
                        super.onResponse(bean);
                        if (bean.getIsError() == 0) {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putInt(Constants.USER_CALL_MUCH, callmuch);
                            editor.putInt(Constants.USER_VEDIO_MUCH, vediomuch);
                            settingBean.setCallCost(callmuch);
                            settingBean.setVedioCost(vediomuch);
                            editor.putInt(Constants.USER_FRIEND_OPEN, f);
                            settingBean.setFriendOpen(f);
                            editor.putInt(Constants.USER_NOFRIEND_OPEN, n);
                            settingBean.setNofriendopen(n);
                            editor.putInt(Constants.USER_FREE_BACK_OPEN, freeback);
                            editor.putInt(Constants.USER_BACK_OPEN, backo);
                            settingBean.setFreeBackOpen(freeback);
                            settingBean.setBackOpen(backo);
                            editor.apply();
                            showToast("设置成功");
                            // Tells the caller the settings changed, then closes the screen.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast(bean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Reuses one Toast instance, so a new message replaces the one on screen instead of queuing
     * behind it.
     */
    @Override
    public void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();

    }

    /**
     * Pushes the four flags to their toggles and sets the icons explicitly. setChecked fires the
     * listener only on a real change of state, so the icons are not set otherwise.
     */
    private void setCheke() {
        if (f_y == 0) {
            f_yuyin.setChecked(false);
            img_f_yuyin.setImageResource(R.drawable.icon_yuyin2);
        } else {
            f_yuyin.setChecked(true);
            img_f_yuyin.setImageResource(R.drawable.icon_yuyin);
        }
        if (f_s == 0) {
            f_shipin.setChecked(false);
            img_f_shipin.setImageResource(R.drawable.icon_vedio2);
        } else {
            f_shipin.setChecked(true);
            img_f_shipin.setImageResource(R.drawable.icon_vedio);
        }
        if (n_y == 0) {
            n_yuyin.setChecked(false);
            img_n_yuyin.setImageResource(R.drawable.icon_yuyin2);
        } else {
            n_yuyin.setChecked(true);
            img_n_yuyin.setImageResource(R.drawable.icon_yuyin);
        }
        if (n_s == 0) {
            n_shipin.setChecked(false);
            img_n_shipin.setImageResource(R.drawable.icon_vedio2);
        } else {
            n_shipin.setChecked(true);
            img_n_shipin.setImageResource(R.drawable.icon_vedio);
        }
    }


    /**
     * Appends a label for type 0, 1 or 2. Any other type leaves the text unchanged.
     */
    private void setTime(String start, String end, int type) {
        switch (type) {
            case 0:
                time_text.setText(getTimeString(start, end) + "   每天");
                break;
            case 1:
                time_text.setText(getTimeString(start, end) + "   工作日");
                break;
            case 2:
                time_text.setText(getTimeString(start, end) + "   周末");
                break;
        }
    }

    /**
     * If both strings are "00:00:00", or both are "00:00", the all-day label is used. Otherwise
     * only the hour and minute are kept: "08:30:00" and "22:00:00" give "08:30 - 22:00". In that
     * case each string must contain a colon.
     */
    private String getTimeString(String start, String end) {
        String s1;
        if ("00:00:00".equals(start) && "00:00:00".equals(end) ||
                "00:00".equals(start) && "00:00".equals(end)) {
            s1 = "全天";
        } else {
            String[] sss = start.split(":");
            String[] sss2 = end.split(":");
            s1 = sss[0] + ":" + sss[1] + " - " + sss2[0] + ":" + sss2[1];
        }
        return s1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 2:
                settingBean.setStartTime(sp.getString(Constants.USER_CALL_START_TIME, "00:00:00"));
                settingBean.setEndTime(sp.getString(Constants.USER_CALL_END_TIME, "00:00:00"));
                settingBean.setTimeType(sp.getInt(Constants.USER_TIME_TYPE, 0));
                setTime(settingBean.getStartTime(), settingBean.getEndTime(), settingBean.getTimeType());
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes codes 0 to 3 (0 none, 1 first only, 2 second only, 3 both) into the y and s flags.
     * Any other code leaves the flags at their previous values.
     */
    private void getSet(SettingBean bean) {
        switch (bean.getFriendOpen()) {
            case 0:
                f_y = 0;
                f_s = 0;
                break;
            case 1:
                f_y = 1;
                f_s = 0;
                break;
            case 2:
                f_y = 0;
                f_s = 1;
                break;
            case 3:
                f_y = 1;
                f_s = 1;
                break;
        }
        switch (bean.getNofriendopen()) {
            case 0:
                n_y = 0;
                n_s = 0;
                break;
            case 1:
                n_y = 1;
                n_s = 0;
                break;
            case 2:
                n_y = 0;
                n_s = 1;
                break;
            case 3:
                n_y = 1;
                n_s = 1;
                break;
        }
    }
}
