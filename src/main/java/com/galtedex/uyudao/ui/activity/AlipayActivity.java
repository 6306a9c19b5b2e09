/*
 * Sets up a withdrawal account by sending either a WeChat payment QR code or an Alipay real name
 * and account, together with an SMS code, to the server. Users of type 1 type their phone number;
 * all others use the cell number stored in preferences. In WeChat mode, the picker result (request
 * 9) sets a local path and remote name, the submit click uploads the compressed image to OSS, and
 * upload success posts message 119, which calls commit with paytype "3". In Alipay mode, commit is
 * called directly with paytype "1". A successful SMS-code request starts a 120-second countdown on
 * the code button.
 */
package com.galtedex.uyudao.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.helper.OSSManager;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.DialogUtil;
import com.galtedex.uyudao.util.FileUtils;
import com.galtedex.uyudao.util.PictureUtil;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.widget.SimpleTextWatcher;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostJsonBuilder;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * des:提现
 */

public class AlipayActivity extends Base2Activity {
    @BindView(R.id.alipay_homeName)
    EditText etName;
    @BindView(R.id.alipay_card)
    EditText etCard;
    @BindView(R.id.alipay_info)
    TextView tvInfo;
    @BindView(R.id.alipay_phone)
    EditText etPhone;
    @BindView(R.id.alipay_authcode)
    EditText etCode;
    @BindView(R.id.alipay_phone_t)
    TextView phone;
    @BindView(R.id.withdraw_name)
    TextView name;
    @BindView(R.id.withdraw_card)
    TextView card;
    @BindView(R.id.alipay_ll_account)
    LinearLayout llAccount;
    @BindView(R.id.alipay_ll_username)
    LinearLayout llUsername;
    @BindView(R.id.alipay_ll_weixincode)
    LinearLayout llWeixinCode;
    @BindView(R.id.alipay_weixincheck)
    ImageView ivWeixinCheck;
    @BindView(R.id.alipay_zfbcheck)
    ImageView ivZhifubaoCheck;
    @BindView(R.id.alipay_weixin)
    LinearLayout llWeixin;
    @BindView(R.id.alipay_zfb)
    LinearLayout llZhifubao;
    @BindView(R.id.alipay_getcode)
    TextView tvCode;
    @BindView(R.id.alipay_tv_codeinfo)
    TextView tvCodeInfo;
    @BindView(R.id.alipay_username_line)
    View usernameLine;
    @BindView(R.id.alipay_account_line)
    View accountLine;
    private int uid;
    /**
     * User type from preferences. The value 1 means the phone must be typed in, and after a
     * successful commit such a user is saved as type 2 with the entered cell.
     */
    int type;
    /**
     * Filled in by whichever validation path runs before a request; commit sends it as "cell", so
     * it must be set before commit is reached.
     */
    String phoneStr;
    boolean isWeixin = true;//是否是选择微信
    /**
     * Saved in weixinCommit so the handler can still send the code after the asynchronous upload
     * finishes.
     */
    private String codeStr;
    /**
     * Created in weixinCommit and dismissed in commit's callbacks only when isWeixin is true.
     */
    private Dialog dialog;
    /**
     * Remote object name and local image path from the picker; addUploadImage needs both to be
     * non-empty.
     */
    private String headurl, headpath;
    private File camrofile;
    /**
     * Non-null while a countdown runs, which stops a second timer from starting.
     */
    CountDownTimer countDownTimer;

    /**
     * A Handler created without a looper argument runs on the thread that built the activity, so
     * the OSS upload result is handled there before commit shows toasts or dialogs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 119 is sent after a successful upload; it submits with an empty name and
            // account, paytype "3" and the uploaded remote path as the picture.
            if (msg.what == 119) {
                commit(codeStr, "", "", "3", headurl);
            } else if (msg.what == 118) {
                showToast("提交失败");
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = UserModel.getMyUid(this);
        // A missing preference defaults to 0 and is treated like any type other than 1.
        type = sp.getInt(Constants.USER_TYPE, 0);
        if (type != 1) {
            // Users other than type 1 see the stored cell, passed through StringUtills.getXinghao,
            // instead of an editable phone field.
            phone.setText(StringUtills.getXinghao(sp.getString(Constants.USER_CELL, "")));
            tvInfo.setText("验证码将发送至你的手机：" + StringUtills.getXinghao(sp.getString(Constants.USER_CELL, "")));
            etPhone.setVisibility(View.GONE);
            phone.setVisibility(View.VISIBLE);
        } else {
            tvInfo.setVisibility(View.GONE);
            phone.setVisibility(View.GONE);
            etPhone.setVisibility(View.VISIBLE);
        }
        // Copies the typed name into the name label as the user types, and the next watcher does
        // the same for the card field.
        etName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = etName.getText().toString();
                name.setText(text);
            }
        });

        etCard.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = etCard.getText().toString();
                card.setText(text);
            }
        });
        tvCodeInfo.setText(Html.fromHtml("<u>什么是微信收款二维码？</u>"));
        // Called last so the screen opens in WeChat mode with the Alipay fields and divider lines
        // hidden.
        weixinClick();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_alipay;
    }


    @OnClick(R.id.bt_back)
    public void backClick() {
        finish();
    }

    @OnClick(R.id.alipay_weixin)
    public void weixinClick() {
        // Besides switching visible fields, isWeixin decides the submit path and the flag given to
        // DialogCallback in commit.
        isWeixin = true;
        ivWeixinCheck.setImageResource(R.mipmap.rg_select);
        ivZhifubaoCheck.setImageResource(R.mipmap.rg_normal);
        llWeixinCode.setVisibility(View.VISIBLE);
        llUsername.setVisibility(View.GONE);
        llAccount.setVisibility(View.GONE);
        usernameLine.setVisibility(View.GONE);
        accountLine.setVisibility(View.GONE);
    }

    @OnClick(R.id.alipay_zfb)
    public void zhifubaoClick() {
        isWeixin = false;
        ivWeixinCheck.setImageResource(R.mipmap.rg_normal);
        ivZhifubaoCheck.setImageResource(R.mipmap.rg_select);
        llWeixinCode.setVisibility(View.GONE);
        llUsername.setVisibility(View.VISIBLE);
        llAccount.setVisibility(View.VISIBLE);
        usernameLine.setVisibility(View.VISIBLE);
        accountLine.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.alipay_ll_weixincode)
    public void weixincodeClick() {
        Intent intent = new Intent(this, LocalIamgActivity.class);
        intent.putExtra("isSiglSelect", true);
        // Request code 9 is the one onActivityResult checks for the picked QR image.
        startActivityForResult(intent, 9);

    }



    @OnClick(R.id.alipay_tv_codeinfo)
    public void weixinInfoClick() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", "http://manager.payout.example/theme/qrcode.html");
        intent.putExtra("title", "账户提现设置");
        startActivity(intent);
    }


    @OnClick(R.id.alipay_commit)
    public void commitClick() {
        if (isWeixin) {
            weixinCommit();
        } else {
            if (type == 1) {
                phoneStr = etPhone.getText().toString();
                if (TextUtils.isEmpty(phoneStr)) {
                    showToast("请输入手机号");
                    return;
                } else if (phoneStr.length() != 11 || !phoneStr.startsWith("1")) {
                    showToast("请输入正确的手机号");
                    return;
                }
            } else {
                phoneStr = sp.getString(Constants.USER_CELL, "");
            }
            String realname = etName.getText().toString();
            String cardStr = etCard.getText().toString();
            // This local codeStr hides the field of the same name, so the Alipay path never stores
            // the code in the field.
            String codeStr = etCode.getText().toString();

            // Checks run in order, so only the first empty field is reported.
            if (TextUtils.isEmpty(realname)) {
                showToast("请输入真实姓名");
            } else if (TextUtils.isEmpty(cardStr)) {
                showToast("请输入支付宝账号");
            } else if (TextUtils.isEmpty(codeStr)) {
                showToast("请输入验证码");
            } else {
                commit(codeStr, realname, cardStr, "1", "");
            }
        }
    }

    private void weixinCommit() {
        codeStr = etCode.getText().toString();
        if (type == 1) {
            phoneStr = etPhone.getText().toString();
            if (TextUtils.isEmpty(phoneStr)) {
                showToast("请输入手机号");
                return;
            } else if (phoneStr.length() != 11 || !phoneStr.startsWith("1")) {
                showToast("请输入正确的手机号");
                return;
            }
        } else {
            phoneStr = sp.getString(Constants.USER_CELL, "");
        }
        if (TextUtils.isEmpty(codeStr)) {
            showToast("请输入验证码");
        } else {
            dialog = DialogUtil.createProDialog(this, "正在加载...");
            dialog.dismiss();
            // Returns at once; the actual commit happens later, when the upload succeeds and
            // message 119 arrives.
            addUploadImage();
        }
    }

    /**
     * Builds the form from the arguments plus uid and phoneStr, with identno and bankname always
     * empty, and posts it as JSON to URL_ALIPAY2. On isError 0 it sets RESULT_OK, saves type 2 and
     * the cell for type-1 users, then finishes. Any other value shows the server's error message.
     */
    public void commit(String codeStr, String realname, String alipayno, String paytype, String picture) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", "" + uid);
        map.put("code", codeStr);
        map.put("realname", "" + realname);
        map.put("identno", "");
        map.put("alipayno", "" + alipayno);
        map.put("bankname", "");
        map.put("paytype", "" + paytype);
        map.put("cell", phoneStr);
        map.put("picture", picture);

        OkHttpUtils.postJson().url(URLConstants.URL_ALIPAY2)
                .params(map)
                .build()
                .execute(new DialogCallback(this, !isWeixin) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("提交失败");
                        if (isWeixin) {
                            AlipayActivity.this.dialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(HttpResultBean response) {
                        if (isWeixin) {
                            AlipayActivity.this.dialog.dismiss();
                        }
                        if (response.getIsError() == 0) {
                            showToast("获取成功");
                            setResult(RESULT_OK);
                            if (type == 1) {
                                SharedPreferences.Editor e = sp.edit();
                                e.putInt(Constants.USER_TYPE, 2);
                                e.putString(Constants.USER_CELL, phoneStr);
                                e.apply();
                            }
                            finish();
                        } else {
                            showToast(response.getErrorMessage());
                        }
                    }
                });
    }

    @OnClick(R.id.alipay_getcode)
    public void getCodeClick() {
        if (type == 1) {
            phoneStr = etPhone.getText().toString();
            if (TextUtils.isEmpty(phoneStr)) {
                showToast("请输入手机号");
                return;
            } else if (phoneStr.length() != 11 || !phoneStr.startsWith("1")) {
                showToast("请输入正确的手机号");
                return;
            }
        } else {
            phoneStr = sp.getString(Constants.USER_CELL, "");
        }
        OkHttpUtils.get()
                .url(URLConstants.URL_SET_A_CODE2)
                .addParams("uid", uid)
                .addParams("cell", phoneStr)
                .build()
                .execute(new DialogCallback(this) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络异常");
                    }

                    @Override
                    public void onResponse(HttpResultBean response) {
                        showToast(response.getErrorMessage());
                        if (response.getIsError() == 0) {
                            starttime();
                        }
                    }
                });
    }

    /**
     * Greys the button, then counts down 120000 ms in 1000 ms ticks. The label shows whole seconds
     * by integer division, so 59400 ms left shows "59秒".
     */
    private void starttime() {
        tvCode.setBackgroundResource(R.drawable.icon_ract_gray);
        tvCode.setTextColor(Color.parseColor("#aaaaaa"));
        // Only one timer runs at a time; onFinish clears the field so a later successful request
        // can start a new one.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(120000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvCode.setText((millisUntilFinished / 1000) + "秒");
                    tvCode.setEnabled(false);
                    tvCode.setTextColor(Color.parseColor("#aaaaaa"));
                }

                @Override
                public void onFinish() {

                    tvCode.setText("重新获取验证码");
                    tvCode.setEnabled(true);
                    tvCode.setBackgroundResource(R.drawable.icon_ract_orign);
                    tvCode.setTextColor(Color.parseColor("#F8804C"));
                    // Cleared so the next starttime call builds a fresh timer.
                    countDownTimer = null;
                }
            };
            countDownTimer.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled so no tick or finish callback touches the views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 9) {

            // The picker returns its choice as the "selectedList" extra, and only its first entry
            // is used.
            List<String> abum = (List<String>) data.getExtras().get("selectedList");
            if (abum != null && abum.size() > 0) {
                // A new remote path is generated from a fresh file name; only its first element
                // becomes headurl.
                List<String> remotepath = Tools.getImageRemotePath(this, Constants.IMAGE, FileUtils.generatePicFileName(), "");
                // Both fields change only when the first path is non-empty, so otherwise an
                // earlier pick stays in place.
                if (StringUtills.isNotEmpty(abum.get(0))) {
                    headurl = remotepath.get(0);
                    headpath = abum.get(0);
                }
            }
        }
    }

    /**
     * Compresses the chosen image with PictureUtil.compressImage (limit 300), builds the OSS put
     * request for headurl and uploads it asynchronously. Success hands off to the handler with
     * 119, and failure only shows a toast.
     */
    void addUploadImage() {
        if (!TextUtils.isEmpty(headpath) && !TextUtils.isEmpty(headurl)) {
            byte[] bytes = PictureUtil.compressImage(headpath, 300);
            PutObjectRequest put = OSSManager.getImageOSSdata(bytes, headurl);

            OSSManager.getInstance().getOssService().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    handler.sendEmptyMessage(119);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    showToast("提交失败");

                }
            });

        } else {
            // Reached when no QR image has been picked yet, so nothing is uploaded or submitted.
            showToast("请上传微信二维码");
        }
    }


}
