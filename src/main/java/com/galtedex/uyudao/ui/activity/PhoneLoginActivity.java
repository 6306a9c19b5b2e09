/*
 * Logs a user in with a phone number and an SMS code. codeClick checks the number and asks the
 * server for a code; on success it starts a 90-second countdown on the code button. loginClick
 * posts the number, the code and device details. On success it stores the session in preferences,
 * sets the shared request header and saves the user, then opens either RegisterSetActivity or
 * SlidMenuActivity. countDownTimer is shared between starttime and onDestroy.
 */
package com.galtedex.uyudao.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.MyPhone;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.util.ChannelUtil;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.DeviceUtils;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import okhttp3.Call;

public class PhoneLoginActivity extends Base2Activity {
    @BindView(R.id.login_phone) EditText etPhone;
    @BindView(R.id.login_pword) EditText etCode;
    @BindView(R.id.register_getcode) Button tvCode;
    @BindView(R.id.login_login) Button btLogin;
    /**
     * Error code from a successful login response; -998 sends the user to RegisterSetActivity
     * instead of the main screen.
     */
    private int errorCode;
    private UserData userBean;
    /**
     * Created by starttime and cancelled in onDestroy, so its callbacks stop touching the views of
     * a destroyed activity.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the ten digits are accepted as typed characters, so the trimmed text holds digits
        // only; the input type stays plain text.
        etPhone.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] array1 = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0' };
                return array1;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_phone_login;
    }

    @OnClick(R.id.back) public void backClick() {
        finish();
    }

    @OnClick(R.id.register_getcode)public void codeClick() {
        // Needs exactly 11 characters beginning with "1": a 10-digit entry, or one starting with
        // "2", shows the prompt and sends nothing.
        final String phoneStr = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            showToast("请输入手机号");
            return;
        }
        if (phoneStr.length() != 11 || !phoneStr.startsWith("1")) {
            showToast("请输入手机号");
            return;
        }
        // Disabled before the request so a second tap cannot send another one. Every failure path
        // re-enables it, and on success starttime keeps it disabled.
        tvCode.setEnabled(false);
        OkHttpUtils.get().url(URLConstants.URL_GETCODE).addParams("cell", phoneStr).build()
                .execute(new DialogCallback(this, false) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure restores the idle label, colour, background and
                        // enabled state of the code button.
                        tvCode.setText("获取验证码");
                        tvCode.setTextColor(Color.parseColor("#7a8fac"));
                        tvCode.setBackgroundResource(R.drawable.icon_code);
                        tvCode.setEnabled(true);
                        showToast("获取验证码失败");
                    }

                    @Override
                    public void onResponse(HttpResultBean response) {
                        // The server's message is shown for both outcomes; isError 0 means the
                        // code was sent.
                        showToast(response.getErrorMessage());
                        if (response.getIsError() == 0) {
                            starttime();
                        } else {
                            tvCode.setText("获取验证码");
                            tvCode.setTextColor(Color.parseColor("#7a8fac"));
                            tvCode.setBackgroundResource(R.drawable.icon_code);
                            tvCode.setEnabled(true);
                        }
                    }
                });
    }

    private void starttime() {
        tvCode.setEnabled(false);
        etCode.requestFocus();
        // 90000 ms in total with a tick every 1000 ms. The label shows whole seconds left by
        // integer division, so 45500 ms shows as 45.
        countDownTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCode.setText("(" + millisUntilFinished / 1000 + ")重新获取验证码");
                tvCode.setTextColor(Color.parseColor("#8e9091"));
                tvCode.setBackgroundColor(0);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button returns to the same idle look used after a
                // failed request.
                tvCode.setText("获取验证码");
                tvCode.setTextColor(Color.parseColor("#7a8fac"));
                tvCode.setBackgroundResource(R.drawable.icon_code);
                tvCode.setEnabled(true);
            }

        }.start();

    }

    @OnClick(R.id.login_login)public void loginClick() {
        final String phoneStr = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            showToast("请输入手机号");
            return;
        }
        // Same length and prefix check as codeClick, with a more specific prompt.
        if (phoneStr.length() != 11 || !phoneStr.startsWith("1")) {
            showToast("请输入正确的手机号");
            return;
        }

        final String codeStr = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(codeStr)) {
            showToast("请输入验证码");
            return;
        }
        // Device details for the request body come from DeviceUtils; the imei, sdk and mtyb values
        // are sent as did, sver and firm.
        MyPhone myphone = DeviceUtils.getInfo(this);
        // The login button stays disabled until the response or error arrives, which blocks
        // duplicate login requests.
        btLogin.setEnabled(false);
        OkHttpUtils.postJson().url(URLConstants.URL_LOGIN)
                .addParams("code", codeStr)
                .addParams("cell", phoneStr)
                .addParams("did", myphone.getImei())
                .addParams("dev", "")
                .addParams("plat", "android")
                .addParams("sys", "androidphone")
                .addParams("sver", myphone.getSdk())
                .addParams("ver", "android")
                .addParams("firm", myphone.getMtyb())
                .addParams("mart", "android")
                .addParams("token", "")
                .addParams("ip", Tools.getIp(this))
                .addParams("source", ChannelUtil.getChannel(this, "uyudao"))
                .build()
                .execute(new DialogCallback(this) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("登录失败");
                        btLogin.setEnabled(true);
                    }

                    @Override
                    public void onResponse(HttpResultBean response) {
                        btLogin.setEnabled(true);
                        // An empty additional value counts as failure even when isError is 0,
                        // because the header and the stored password are built from it.
                        if (TextUtils.isEmpty(response.getAdditional())) {
                            showToast("登录失败");
                        } else {
                            if (response.getIsError() == 0) {
                                errorCode = response.getErrorCode();
                                // The shared OkHttpUtils.HEADER becomes the Base64 of the number,
                                // a colon and the additional value.
                                OkHttpUtils.HEADER = StringUtills.stringToBase64(phoneStr+":"+response.getAdditional());
                                userBean = JSONObject.parseObject(response.getData(), UserData.class);
                                // A stored uid of 0 (the default when none is saved), or any other
                                // uid that differs from the new user's, triggers Tools.deleteAll
                                // before the new uid is written.
                                if (userBean.getUid() != sp.getInt(Constants.USER_UID, 0)) {
                                    Tools.deleteAll();
                                }
                                // The uid must be compared before this write, because the write
                                // replaces the value the comparison reads.
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putInt(Constants.USER_UID, userBean.getUid());
                                editor.putString(Constants.USER_ACCOUNT, phoneStr);
                                editor.putString(Constants.USER_PASSWORD, response.getAdditional());
                                editor.apply();
                                app.setUserData(userBean);
                                UserModel.saveUserTofile(PhoneLoginActivity.this, userBean);
                                MobclickAgent.onProfileSignIn(phoneStr); // 友盟统计>登陆
                                UserModel.creatSystemMsg(userBean.getUid());

                                app.loginWebRTC();
                                // The editor is applied twice; the second apply stores the
                                // first-login and logout flags.
                                editor.putBoolean(Constants.IS_FIRST_LOGIN, false);
                                editor.putInt(Constants.OUT_LOGIN, 1);
                                editor.apply();

                                showToast(R.string.login_in_sucess);
                                // Every SlidMenuActivity in BaseApplicasion.activitylist is
                                // finished before a new one may be started below.
                                for (int i = 0; i < BaseApplicasion.activitylist.size(); i++) {
                                    if (BaseApplicasion.activitylist.get(i) instanceof SlidMenuActivity) {
                                        BaseApplicasion.activitylist.get(i).finish();
                                    }
                                }

                                // With -998 this activity stays open under RegisterSetActivity;
                                // otherwise the main screen opens at index 0 and this activity
                                // finishes.
                                if (errorCode == -998) {
                                    Intent intent = new Intent(getApplicationContext(), RegisterSetActivity.class);
                                    startActivity(intent);
                                } else {

                                    Intent intentGroupList = new Intent(PhoneLoginActivity.this, SlidMenuActivity.class);
                                    intentGroupList.putExtra("index", 0);
                                    startActivity(intentGroupList);
                                    finish();
                                }

                            } else {
                                // The server rejected the login; its message is shown and nothing
                                // is stored.
                                showToast(response.getErrorMessage());
                            }
                        }
                    }

                });
    }
}
