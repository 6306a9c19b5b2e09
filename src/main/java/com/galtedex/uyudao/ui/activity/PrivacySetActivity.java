/*
 * Edits three privacy options: data, dynamic and message. Each option holds a value of 0, 1 or 2,
 * shown as a row of three radio-style images. On create it fetches the current values from the
 * server. Taps only change local fields and images. The title's right button sends all three
 * values at once, and on success saves them to SharedPreferences and closes the screen. The "type"
 * extra decides which rows are visible: type 0 hides layout3, and any other value hides layout1
 * and layout2.
 */
package com.galtedex.uyudao.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.SettingBean;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.widget.TitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import okhttp3.Call;

public class PrivacySetActivity extends Base2Activity {
    @BindView(R.id.title)
    TitleBar title;
    @BindView(R.id.data_0_image)
    ImageView img_data0;
    @BindView(R.id.data_1_image)
    ImageView img_data1;
    @BindView(R.id.data_2_image)
    ImageView img_data2;
    @BindView(R.id.dynamic_0_image)
    ImageView img_dynamic0;
    @BindView(R.id.dynamic_1_image)
    ImageView img_dynamic1;
    @BindView(R.id.dynamic_2_image)
    ImageView img_dynamic2;
    @BindView(R.id.mes_0_image)
    ImageView img_mes0;
    @BindView(R.id.mes_1_image)
    ImageView img_mes1;
    @BindView(R.id.mes_2_image)
    ImageView img_mes2;
    @BindView(R.id.layout_1)
    LinearLayout layout1;
    @BindView(R.id.layout_2)
    LinearLayout layout2;
    @BindView(R.id.layout_3)
    LinearLayout layout3;
    int type;
    int uid;
    /**
     * The three option values start at 2 and are replaced by the server's values once getDataSafe
     * succeeds.
     */
    int datasafe = 2;
    int dynamicsafe = 2;
    int messagesafe = 2;
    /**
     * Becomes true only after a successful fetch, and stays true from then on.
     */
    boolean loaded = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        uid = sp.getInt(Constants.USER_UID, 0);
        title.setRightText("完成");
        title.setTitle("消息设置");
        title.setOnTitleClickLishener(new TitleBar.OnTitleClickLishener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {
                // Until the settings have loaded, pressing the button fetches them again instead
                // of saving. This keeps the default 2s from being sent over the server's values.
                if (!loaded) {
                    getDataSafe();
                    return;
                }
                setDataSafe(datasafe, dynamicsafe, messagesafe);
            }
        });
        // Only the rows are hidden; all three values are still sent when saving.
        if (type == 0) {
            layout3.setVisibility(View.GONE);
        } else {
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
        }
        getDataSafe();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_privacyset;
    }


    /**
     * Each of the nine click handlers below passes one fixed index to its row's setter. Nothing is
     * sent until the right title button is pressed.
     */
    @OnClick(R.id.privacy_set_data_0)
    public void set0Click() {
        setDataChoice(0);
    }

    @OnClick(R.id.privacy_set_data_1)
    public void set1Click() {
        setDataChoice(1);
    }

    @OnClick(R.id.privacy_set_data_2)
    public void set2Click() {
        setDataChoice(2);
    }

    @OnClick(R.id.privacy_set_dynamic_0)
    public void dynamic0Click() {
        setDynamicChoice(0);
    }

    @OnClick(R.id.privacy_set_dynamic_1)
    public void dynamic1Click() {
        setDynamicChoice(1);
    }

    @OnClick(R.id.privacy_set_dynamic_2)
    public void dynamic2Click() {
        setDynamicChoice(2);
    }

    @OnClick(R.id.privacy_set_mes_0)
    public void message0Click() {
        setMesChoice(0);
    }

    @OnClick(R.id.privacy_set_mes_1)
    public void message1Click() {
        setMesChoice(1);
    }

    @OnClick(R.id.privacy_set_mes_2)
    public void message2Click() {
        setMesChoice(2);
    }

    /**
     * Maps 0, 1 or 2 to the not-public, private or public string; any other value leaves the text
     * unchanged.
     */
    public void setText(TextView text, int data) {
        switch (data) {
            case 0:
                text.setText(getResources().getString(R.string.privacy_notpublic));
                break;
            case 1:
                text.setText(getResources().getString(R.string.privacy_private));
                break;
            case 2:
                text.setText(getResources().getString(R.string.privacy_public));
                break;
        }
    }

    /**
     * 设置资料私密
     */
    public void setDataSafe(final int infoOpen, final int postOpen, final int messOpen) {
        // Sends all three values in one JSON post, using the uid read in onCreate.
        OkHttpUtils.postJson().url(URLConstants.URL_SET_SETTING).addParams("uid", uid)
                .addParams("infoOpen", infoOpen)
                .addParams("postOpen", postOpen)
                .addParams("messOpen", messOpen)
                .build().execute(new DialogCallback(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("网络异常");
            }

            @Override
            public void onResponse(HttpResultBean response) {
                // The parent callback runs before the result is checked.
                super.onResponse(response);
                if (response.getIsError() == 0) {
                    showToast("设置成功");
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt(Constants.USER_INFO_OPEN, infoOpen);
                    editor.putInt(Constants.USER_POST_OPEN, postOpen);
                    editor.putInt(Constants.USER_MESSAGE_OPEN, messOpen);
                    editor.apply();
                    // The preferences are written and the screen closes only when isError is 0. On
                    // failure the screen stays open so the user can retry.
                    finish();
                } else {
                    showToast(response.getErrorMessage());
                }

            }
        });
    }

    /**
     * 获得资料私密设置
     */
    public void getDataSafe() {
        // The uid is read from preferences again here rather than taken from the uid field.
        OkHttpUtils.get().url(URLConstants.URL_GET_SETTING).addParams("uid", sp.getInt(Constants.USER_UID, 0)).build().execute(new DialogCallback(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("网络异常");
            }

            @Override
            public void onResponse(HttpResultBean response) {
                super.onResponse(response);
                if (response.getIsError() == 0) {
                    // The data must be a JSON array with at least one element; only the first
                    // element is used.
                    SettingBean settingBean = JSONObject.parseArray(response.getData(), SettingBean.class).get(0);
                    datasafe = settingBean.getInfoOpen();
                    dynamicsafe = settingBean.getPostOpen();
                    messagesafe = settingBean.getMessOpen();
                    // Set before the setters run; the setters store the same values back into the
                    // three fields.
                    loaded = true;
                    setDataChoice(datasafe);
                    setDynamicChoice(dynamicsafe);
                    setMesChoice(messagesafe);
                    // Caches the server's values in the same preference keys that a successful
                    // save writes.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt(Constants.USER_INFO_OPEN, datasafe);
                    editor.putInt(Constants.USER_POST_OPEN, dynamicsafe);
                    editor.putInt(Constants.USER_MESSAGE_OPEN, messagesafe);
                    editor.apply();
                } else {
                    showToast(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Stores the value and marks the matching image as chosen. Example: 1 shows yes on img_data1
     * and no on the other two. A value outside 0 to 2 is stored, but the images stay as they were.
     */
    private void setDataChoice(int type) {
        datasafe = type;
        switch (type) {
            case 0:
                img_data0.setImageResource(R.drawable.callsetting_choice_yes);
                img_data1.setImageResource(R.drawable.callsetting_choice_no);
                img_data2.setImageResource(R.drawable.callsetting_choice_no);
                break;
            case 1:
                img_data0.setImageResource(R.drawable.callsetting_choice_no);
                img_data1.setImageResource(R.drawable.callsetting_choice_yes);
                img_data2.setImageResource(R.drawable.callsetting_choice_no);
                break;
            case 2:
                img_data0.setImageResource(R.drawable.callsetting_choice_no);
                img_data1.setImageResource(R.drawable.callsetting_choice_no);
                img_data2.setImageResource(R.drawable.callsetting_choice_yes);
                break;
        }
    }

    /**
     * Same as setDataChoice, but for the dynamic row and dynamicsafe.
     */
    private void setDynamicChoice(int type) {
        dynamicsafe = type;
        switch (type) {
            case 0:
                img_dynamic0.setImageResource(R.drawable.callsetting_choice_yes);
                img_dynamic1.setImageResource(R.drawable.callsetting_choice_no);
                img_dynamic2.setImageResource(R.drawable.callsetting_choice_no);
                break;
            case 1:
                img_dynamic0.setImageResource(R.drawable.callsetting_choice_no);
                img_dynamic1.setImageResource(R.drawable.callsetting_choice_yes);
                img_dynamic2.setImageResource(R.drawable.callsetting_choice_no);
                break;
            case 2:
                img_dynamic0.setImageResource(R.drawable.callsetting_choice_no);
                img_dynamic1.setImageResource(R.drawable.callsetting_choice_no);
                img_dynamic2.setImageResource(R.drawable.callsetting_choice_yes);
                break;
        }
    }

    /**
     * Same as setDataChoice, but for the message row and messagesafe.
     */
    private void setMesChoice(int type) {
        messagesafe = type;
        switch (type) {
            case 0:
                img_mes0.setImageResource(R.drawable.callsetting_choice_yes);
                img_mes1.setImageResource(R.drawable.callsetting_choice_no);
                img_mes2.setImageResource(R.drawable.callsetting_choice_no);
                break;
            case 1:
                img_mes0.setImageResource(R.drawable.callsetting_choice_no);
                img_mes1.setImageResource(R.drawable.callsetting_choice_yes);
                img_mes2.setImageResource(R.drawable.callsetting_choice_no);
                break;
            case 2:
                img_mes0.setImageResource(R.drawable.callsetting_choice_no);
                img_mes1.setImageResource(R.drawable.callsetting_choice_no);
                img_mes2.setImageResource(R.drawable.callsetting_choice_yes);
                break;
        }
    }
}
