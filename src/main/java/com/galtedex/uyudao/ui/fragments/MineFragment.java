/*
 * Shows the signed-in user's profile page inside the host activity, reading most displayed values
 * from the default SharedPreferences and turning row taps into launches of other activities. After
 * onCreateView sets up preferences and onViewCreated binds the views, refreshView1 fills the
 * labels. onActivityResult calls it again whenever an activity started for a result returns, so
 * values those screens stored in preferences show up. The do-not-disturb switch sends its new
 * state to the server through setCallOpen, which writes it to preferences only after the server
 * reports success and flips the switch back on failure. Logout clears session state and sends the
 * user to the login screen.
 */
package com.galtedex.uyudao.ui.fragments;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.ui.activity.AppraiseActivity;
import com.galtedex.uyudao.ui.activity.CallsettingsActivity;
import com.galtedex.uyudao.ui.activity.CertiPhoneActivity;
import com.galtedex.uyudao.ui.activity.CertiPhotoActivity;
import com.galtedex.uyudao.ui.activity.DepositActivity;
import com.galtedex.uyudao.ui.activity.FocusActivity;
import com.galtedex.uyudao.ui.activity.Login2Activity;
import com.galtedex.uyudao.ui.activity.MyDetailActivity;
import com.galtedex.uyudao.ui.activity.PresentActivity;
import com.galtedex.uyudao.ui.activity.PrivacySetActivity;
import com.galtedex.uyudao.ui.activity.RingSetActivity;
import com.galtedex.uyudao.ui.activity.SlidMenuActivity;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.InterfaceType;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;
import com.galtedex.uyudao.widget.SwitchButton;
import com.galtedex.uyudao.widget.YDDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

public class MineFragment extends Fragment {

    /**
     * Identity flag read from preferences in onViewCreated, defaulting to 0 when the key is
     * absent.
     */
    int isidentity;

    @BindView(R.id.mine_t_sign)
    TextView myDiscrible;
    @BindView(R.id.mine_tglSound)
    SwitchButton togbut;
    /**
     * Maps the switch position to the server's callOpen value: checked sends 0 and unchecked sends
     * 1, the same encoding refreshView1 reads from USER_CALL_OPEN, where 1 (the default) means
     * calls are allowed. The revert paths in setCallOpen detach this listener and re-attach this
     * same instance, so it has to be a single shared field.
     */
    private final SwitchButton.OnCheckedChangeListener callOpenListener = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            if (isChecked) {
                setCallOpen(0);
            } else {
                setCallOpen(1);
            }
        }
    };
    @BindView(R.id.mine_t_cares)
    TextView text_cares;
    @BindView(R.id.mine_t_careds)
    TextView text_careds;
    @BindView(R.id.mine_t_name)
    TextView name_text;
    @BindView(R.id.mine_t_constellation)
    TextView constellation_text;
    @BindView(R.id.mine_t_age)
    TextView age_text;
    @BindView(R.id.mine_i_sex)
    ImageView sex;
    @BindView(R.id.mine_t_id)
    TextView tvId;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.mine_t_audiorice)
    TextView tvAudioRice;
    @BindView(R.id.mine_t_videorice)
    TextView tvVideoRice;
    @BindView(R.id.mine_i_head)
    ImageView headimg;
    @BindView(R.id.mine_ll_icamera)
    LinearLayout llCamera;
    @BindView(R.id.mine_ll_appraise)
    LinearLayout llAppraise;
    @BindView(R.id.mine_info)
    TextView tvInfo;

    /**
     * Default preferences of the host activity, assigned in onCreateView; refreshView1, the click
     * handlers and setCallOpen all dereference it, so none of them may run before onCreateView.
     */
    private SharedPreferences sp;
    /**
     * The cast throws ClassCastException if this fragment is attached to any other activity type.
     */
    SlidMenuActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_two, container, false);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        activity = (SlidMenuActivity) getActivity();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before refreshView1, whose guard on headimg would otherwise return
        // without filling anything.
        ButterKnife.bind(this, view);
        refreshView1();
        // The listener is attached only after refreshView1 has set the switch from preferences, so
        // that initial setChecked does not pass through callOpenListener and send a request.
        togbut.setOnCheckedChangeListener(callOpenListener);
        // The label appends the app's version name from Tools to a fixed prefix.
        tvVersion.setText("遇到2017 版本 v" + Tools.getAppVersionName(getContext()));
        isidentity = sp.getInt(Constants.USER_ISIDENTITY, 0);
    }

    /**
     * Copies stored profile fields into the bound views and can be called repeatedly, as
     * onActivityResult does. It returns at once while headimg is null, which is the case before
     * ButterKnife.bind has run or after the bindings are cleared.
     */
    public void refreshView1() {
        if (headimg == null)
            return;
        ImageCacheManager.displayImageAvater(sp.getString(Constants.USER_HEAD, ""), headimg);
        int uid = sp.getInt(Constants.USER_UID, 0);
        tvId.setText("ID:" + uid);
        constellation_text.setText(sp.getString(Constants.USER_ZSIGN, ""));
        name_text.setText(sp.getString(Constants.USER_NICK, ""));
        // The no_sign text is used only when the key is absent; a stored empty string still shows
        // as empty.
        myDiscrible.setText(sp.getString(Constants.USER_SIGN, getResources().getString(R.string.no_sign)));
        text_cares.setText(sp.getInt(Constants.USER_CARES, 0) + "");
        text_careds.setText(sp.getInt(Constants.USER_CAREDS, 0) + "");
        // Both per-minute prices fall back to 5 when the key has never been written.
        tvAudioRice.setText(sp.getInt(Constants.USER_CALL_MUCH, 5) + "遇豆/分钟");
        tvVideoRice.setText(sp.getInt(Constants.USER_VEDIO_MUCH, 5) + "遇豆/分钟");
        int age = sp.getInt(Constants.USER_AGE, 0);
        LogUtil.i("age", age);
        // A stored age of 0 means none is cached, so the age is derived from the birthday and
        // written back. With no stored birthday, parsing the empty string throws, the catch logs
        // it and the label shows 0; a derived age of 0 is stored as 0 and so is derived again on
        // the next refresh.
        if (age == 0) {
            String bday = sp.getString(Constants.USER_BDAY, "");
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = df.parse(bday);
                if (date != null) {
                    age = Tools.getAge(date);
                    sp.edit().putInt(Constants.USER_AGE, age).apply();
                    LogUtil.i("age", age);
                }
            } catch (Exception e) {
                LogUtil.e("age err");
            }
        }
        age_text.setText(age + "岁");
        // Only the exact value "f" selects the first icon; a missing key or any other value gets
        // the second.
        if ("f".equals(sp.getString(Constants.USER_SEX, ""))) {
            sex.setImageResource(R.mipmap.my_mfeale);
        } else {
            sex.setImageResource(R.mipmap.my_mfeale_1);
        }
        // USER_CALL_OPEN of 1, or an absent key, means calls are allowed and the switch is
        // unchecked; any other value checks it and shows the do-not-disturb text.
        if (sp.getInt(Constants.USER_CALL_OPEN, 1) == 1) {
            togbut.setChecked(false);
            tvInfo.setText("你已关闭免打扰模式，别人可以对你发起呼叫");
        } else {
            togbut.setChecked(true);
            tvInfo.setText("你已开启免打扰模式，别人将无法对你发起呼叫");
        }
    }

    @OnClick(R.id.mine_ll_wallet)
    public void depositClick() {
        // Request code 777 is never inspected; any return refreshes the page through
        // onActivityResult.
        startActivityForResult(new Intent(getActivity(), DepositActivity.class), 777);

    }
    @OnClick(R.id.mine_i_head)
    public void avaterClick() {
        startActivityForResult(new Intent(getContext(), MyDetailActivity.class), 1);
    }
    @OnClick(R.id.title_but)
    public void editClick() {
        startActivityForResult(new Intent(getContext(), MyDetailActivity.class), 1);
    }
    /**
     * Routes by the stored USER_IDENTIFICATION: 2 opens the photo certification screen, 1 only
     * shows an in-progress toast, and 0, an absent key or any other value opens the phone
     * certification screen.
     */
    @OnClick(R.id.mine_ll_icamera)
    public void icamera() {
        int identification = sp.getInt(Constants.USER_IDENTIFICATION, 0);
        if(identification == 2){
            Intent intent = new Intent(getActivity(), CertiPhotoActivity.class);
            startActivity(intent);
        }else if (identification == 1){
            ToastUtils.showToast(getActivity(),"认证中");
        }else {
        Intent intent = new Intent(getActivity(), CertiPhoneActivity.class);
        startActivity(intent);
    }
    }
    @OnClick(R.id.mine_ll_appraise)
    public void appraiseClick() {
        Intent intent = new Intent(getActivity(), AppraiseActivity.class);
        // Passes the current user's model under the "user" extra.
        intent.putExtra("user", UserModel.getMyself(getContext()));
        startActivity(intent);
    }
    @OnClick(R.id.mine_ll_safesetting)
    public void safeSettingClick() {
    }
    @OnClick(R.id.mine_ll_gift)
    public void presentClick() {
            Intent intent = new Intent(getActivity(), PresentActivity.class);
            Bundle bundle = new Bundle();
            // The "present" flag is passed as true through an explicit Bundle; request code 11
            // matters only in that the return triggers a refresh.
            bundle.putBoolean("present", true);
            intent.putExtras(bundle);
            startActivityForResult(intent, 11);

    }
    @OnClick(R.id.mine_ll_exit)
    public void logoutClick() {
        new YDDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("是否退出登录?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitLogin();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Tears down the session in order: analytics sign-off, Tools.deleteAll and the application's
     * exitLogin, then launches the login screen with flag 1 and CLEAR_TOP, calls
     * BaseApplicasion.finishall, cancels all notifications this app has posted and finishes the
     * host activity.
     */
    private void exitLogin() {
        MobclickAgent.onProfileSignOff();
        Tools.deleteAll();
        BaseApplicasion.getInstance().exitLogin();

        Intent intent = new Intent(getActivity(), Login2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("flag", 1);
        startActivity(intent);
        BaseApplicasion.finishall();

        NotificationManager mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
        getActivity().finish();//退出整个应用
    }

    @OnClick(R.id.mine_t_cares_but)
    public void focusonmeClick() {
        Intent intent = new Intent(getActivity(), FocusActivity.class);
        // Both follower lists open the same activity and differ only in the type extra; request
        // code 5 is not inspected.
        intent.putExtra("type", InterfaceType.FOCUS_ON_ME);
        startActivityForResult(intent, 5);
    }
    @OnClick(R.id.mine_t_careds_but)
    public void myfocusClick() {

        Intent intent = new Intent(getActivity(), FocusActivity.class);
        intent.putExtra("type", InterfaceType.MY_FOCUS);
        startActivityForResult(intent, 5);

    }
    @OnClick(R.id.mine_ll_ringsetting)
    public void ringSettingClick() {
        startActivity(new Intent(getContext(), RingSetActivity.class));
    }
    @OnClick(R.id.mine_ll_safesetting)
    public void privacySetting() {
        Intent intent = new Intent(getContext(), PrivacySetActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }
    @OnClick(R.id.mine_ll_callsetting)
    public void callSettingClick() {
        // The call, audio and video rows all open the same settings screen with request code 1, so
        // returning from it refreshes the per-minute prices.
        startActivityForResult(new Intent(getContext(), CallsettingsActivity.class), 1);
    }
    @OnClick(R.id.mine_ll_audio)
    public void audioSettingClick() {
        startActivityForResult(new Intent(getContext(), CallsettingsActivity.class), 1);
    }
    @OnClick(R.id.mine_ll_video)
    public void videoSettingClick() {
        startActivityForResult(new Intent(getContext(), CallsettingsActivity.class), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("sadasdasda", "!!!!!!!!!!!!!!!!");
        // Refreshes for every request and result code, cancelled results included, because neither
        // is read.
        refreshView1();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends uid and the requested callOpen (0 = do not disturb, 1 = calls allowed) as JSON to the
     * settings endpoint. Preferences and the info text change only when the server answers with
     * isError 0, so a failed request leaves the stored value untouched. Example: turning the
     * switch on calls setCallOpen(0); if the network fails, onError sets checked to (0 == 1),
     * which is false, so the switch goes back to off.
     */
    public void setCallOpen(final int callOpen) {
        OkHttpUtils
                .postJson()
                .url(URLConstants.URL_SET_SETTING)
                .addParams("uid", sp.getInt(Constants.USER_UID, 0))
                .addParams("callOpen", callOpen)
                .build()
                .execute(new DialogCallback(getContext()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(MineFragment.this.getContext(), "网络异常");
                        // revert the switch without triggering another request
                        togbut.setOnCheckedChangeListener(null);
                        togbut.setChecked(callOpen == 1);
                        togbut.setOnCheckedChangeListener(callOpenListener);
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);
                        if (resultBean.getIsError() == 0) {
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putInt(Constants.USER_CALL_OPEN, callOpen);
                            edit.apply();
                            if (callOpen == 0) {
                                tvInfo.setText("你已开启免打扰模式，别人将无法对你发起呼叫");
                            } else {
                                tvInfo.setText("你已关闭免打扰模式，别人可以对你发起呼叫");
                            }
                        } else {
                            ToastUtils.showToast(MineFragment.this.getContext(), resultBean.getErrorMessage());
                            // revert the switch without triggering another request
                            togbut.setOnCheckedChangeListener(null);
                            // callOpen 1 was requested by unchecking, so the switch goes back to
                            // checked; callOpen 0 came from checking, so it goes back to
                            // unchecked, matching the onError branch.
                            if (callOpen == 1) {
                                togbut.setChecked(true);
                            } else {
                                togbut.setChecked(false);
                            }
                            togbut.setOnCheckedChangeListener(callOpenListener);
                        }
                    }
                });
    }
}
