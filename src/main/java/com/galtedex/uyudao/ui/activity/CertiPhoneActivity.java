/*
 * Handles the phone step of a certification flow: the user types a phone number, requests an SMS
 * code, types the code and submits both. Two text watchers gate the buttons. The code button turns
 * on only for an 11-character number starting with "1", and the next button only once the code has
 * at least 4 characters. A successful SMS request starts a 90-second CountDownTimer that holds the
 * code button in its sent state, and onDestroy cancels that timer. A successful verification opens
 * CertiPhotoActivity with the phone and code as extras and closes this screen.
 */
package com.galtedex.uyudao.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.widget.SimpleTextWatcher;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import okhttp3.Call;

public class CertiPhoneActivity extends Base2Activity {


    @BindView(R.id.autodyne_et_phone)
    EditText etPhone;
    @BindView(R.id.autodyne_et_code)
    EditText etCode;
    @BindView(R.id.autodyne_bt_code)
    Button btCode;
    @BindView(R.id.autodyne_next)
    Button btNext;
    /**
     * Null until an SMS request succeeds. onDestroy uses the null check to know whether there is a
     * timer to cancel.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both buttons start grey. Each watcher below changes the color and the enabled state
        // together.
        btNext.setBackgroundColor(Color.parseColor("#cecece"));
        btCode.setBackgroundColor(Color.parseColor("#cecece"));
        etPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = etPhone.getText().toString();
                // Example: "12345678901" (11 characters, leading 1) enables the code button, while
                // "1234567890" (10 characters) disables it and greys it again.
                if (phone.startsWith("1") && phone.length() == 11) {
                    btCode.setEnabled(true);
                    btCode.setBackgroundResource(R.drawable.btn_blue);

                } else {
                    btCode.setEnabled(false);
                    btCode.setBackgroundColor(Color.parseColor("#cecece"));
                }
            }

        });
        etCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = etCode.getText().toString();
                // Example: "1234" enables Next. This branch also resets the label that codeClick
                // may have changed.
                if (code.length() >= 4) {
                    btNext.setEnabled(true);
                    btNext.setBackgroundResource(R.drawable.btn_blue);
                    btNext.setText("下一步");
                } else {
                    // The label is left as it is when Next is disabled; only the color and enabled
                    // state change.
                    btNext.setEnabled(false);
                    btNext.setBackgroundColor(Color.parseColor("#cecece"));

                }
            }

        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_certi_phone;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to the buttons of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    //下一步 校验手机验证码
    @OnClick(R.id.autodyne_next)
    public void nextClick() {
        // Sends uid, the phone number as cell_identification, and the code as JSON. An isError
        // value of 0 means the code was accepted.
        OkHttpUtils.postJson().url(URLConstants.URL_VERIFY).addParams("uid", UserModel.getMyUid(this))
                .addParams("cell_identification", etPhone.getText().toString())
                .addParams("code", etCode.getText().toString())
                .build()
                .execute(new DialogCallback(this) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络异常");
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        // DialogCallback's own handling runs first, before the result is checked.
                        super.onResponse(resultBean);
                        if (resultBean.getIsError() == 0) {
                            Intent intent = new Intent(CertiPhoneActivity.this, CertiPhotoActivity.class);
                            intent.putExtra("phone", etPhone.getText().toString());
                            intent.putExtra("code", etCode.getText().toString());
                            // The phone and code travel on to the photo step. finish() keeps Back
                            // from returning to this screen.
                            startActivity(intent);
                            finish();
                        } else {
                            showToast(resultBean.getErrorMessage());
                        }
                    }
                });
    }

    @OnClick(R.id.bt_back)
    public void backClick() {
        finish();
    }
    //发送验证码


    @OnClick(R.id.autodyne_bt_code)
    public void codeClick() {
        // Applies the same 11-character, leading-"1" rule as the phone watcher. An empty field and
        // a malformed number get separate toasts.
        String phoneStr = etPhone.getText().toString();
        if (TextUtils.isEmpty(phoneStr)) {
            showToast("请输入手机号码");
        } else if (phoneStr.length() == 11 && phoneStr.startsWith("1")) {
            // Next is relabelled as soon as a well-formed number is sent, before the server
            // answers.
            btNext.setText("提交认证");
            OkHttpUtils.get().url(URLConstants.URL_CELL_SMS)
                    .addParams("uid", UserModel.getMyUid(this))
                    .addParams("cell", phoneStr)
                    .build()
                    .execute(new DialogCallback(this) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showToast("网络异常");
                            // On a network error the code button is restored so the user can ask
                            // again right away.
                            btCode.setText("获取验证码");
                            btCode.setBackgroundResource(R.drawable.btn_blue);
                            btCode.setEnabled(true);
                        }

                        @Override
                        public void onResponse(HttpResultBean resultBean) {
                            super.onResponse(resultBean);
                            // Only a success starts the countdown. A server-side failure shows the
                            // server's message and restores the button.
                            if (resultBean.getIsError() == 0) {
                                showToast(resultBean.getErrorMessage());
                                starttime();
                            } else {
                                showToast(resultBean.getErrorMessage());
                                btCode.setText("获取验证码");
                                btCode.setBackgroundResource(R.drawable.btn_blue);
                                btCode.setEnabled(true);
                            }
                        }
                    });
        } else {
            showToast("请输入手机号");
        }

    }

    private void starttime() {
        // Disabling the button right away blocks a second request, and focus moves to the code
        // field.
        btCode.setEnabled(false);
        etCode.requestFocus();
        // Runs 90000 ms with 1000 ms ticks. The label shows whole seconds left, so a tick at 89500
        // ms shows 89.
        countDownTimer = new CountDownTimer(90000, 1000) {

            public void onTick(long millisUntilFinished) {
                btCode.setText("已发送(" + millisUntilFinished / 1000 + ")");
                // The grey background is reapplied on every tick, because the phone watcher can
                // turn the button blue while the number is being edited.
                btCode.setBackgroundColor(Color.parseColor("#cecece"));
            }

            // At the end the button returns to its original label, blue background and enabled
            // state.
            public void onFinish() {
                btCode.setText("获取验证码");
                btCode.setBackgroundResource(R.drawable.btn_blue);
                btCode.setEnabled(true);
            }
        }.start();
    }
}
