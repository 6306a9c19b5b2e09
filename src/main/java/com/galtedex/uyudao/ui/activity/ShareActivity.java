/*
 * Loads the user's uid, share code and stored inviter code from sp, then showInviter decides
 * whether the inviter form is editable. Submitting posts the uid and code to URL_INVITE. On
 * success the code is written back to sp under USER_SPREADUID and the form locks, so the next
 * visit starts locked too. The share buttons build a plain-text send intent restricted to one
 * app's package.
 */
package com.galtedex.uyudao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.URLConstants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import okhttp3.Call;

/**
 * Invite screen: shows my own share code, lets me enter the code of the user who invited me
 * (once), shares my code to WeChat or Weibo, and opens the list of users I invited.
 */
public class ShareActivity extends Base2Activity {

    @BindView(R.id.share_code)
    EditText edit_code;
    @BindView(R.id.share_minecode)
    TextView textView;
    @BindView(R.id.share_issq)
    TextView share_issq;
    @BindView(R.id.share_tijiao)
    Button button;

    /**
     * 0 when no uid is stored; it is sent as is with the invite request.
     */
    private int uid;

    @Override
    protected int getContentView() {
        return R.layout.activity_share;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = sp.getInt(Constants.USER_UID, 0);
        textView.setText(sp.getString(Constants.USER_SHARE, ""));
        showInviter(sp.getString(Constants.USER_SPREADUID, ""));
    }

    /**
     * An inviter code can be entered only once: after that it is shown and can't be changed.
     */
    private void showInviter(String spread) {
        // An empty or a null spread both count as no inviter yet.
        if (TextUtils.isEmpty(spread)) {
            share_issq.setText("未填写邀请码");
            edit_code.setEnabled(true);
            button.setEnabled(true);
        } else {
            share_issq.setText("已填写邀请码");
            edit_code.setText(spread);
            edit_code.setEnabled(false);
            button.setEnabled(false);
        }
    }

    @OnClick(R.id.share_tijiao)
    public void commitClick() {
        final String code = edit_code.getText().toString().trim();
        // Input that is only whitespace trims to empty, so no request is sent for it.
        if (TextUtils.isEmpty(code)) {
            showToast("请输入邀请码");
            return;
        }
        OkHttpUtils.postJson().url(URLConstants.URL_INVITE)
                .addParams("uid", uid)
                .addParams("sharecode", code)
                .build()
                .execute(new DialogCallback(this) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure leaves the form as it was, so the user can submit again.
                        showToast("网络异常");
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);
                        // An isError of 0 means the code was accepted; any other value shows the
                        // server's errorMessage and leaves the form open.
                        if (resultBean.getIsError() == 0) {
                            // Saved before the form is locked, so reopening the screen shows the
                            // same locked state.
                            sp.edit().putString(Constants.USER_SPREADUID, code).apply();
                            showInviter(code);
                            showToast("提交成功");
                        } else {
                            showToast(resultBean.getErrorMessage());
                        }
                    }
                });
    }

    @OnClick(R.id.cancel)
    public void backClick() {
        finish();
    }

    @OnClick(R.id.title_right)
    public void shareDetailClick() {
        startActivity(ShareListActivity.class);
    }

    @OnClick(R.id.share_weixin)
    public void weixinClick() {
        shareTo("com.tencent.mm", "未安装微信应用");
    }

    @OnClick(R.id.share_friend)
    public void friendClick() {
        // Same package and message as weixinClick, so both buttons open the same share.
        shareTo("com.tencent.mm", "未安装微信应用");
    }

    @OnClick(R.id.share_sina)
    public void sinaClick() {
        shareTo("com.sina.weibo", "未安装微博应用");
    }

    /**
     * Hands the invitation text with my share code to the given app; if it isn't installed, says
     * so.
     */
    private void shareTo(String packageName, String notInstalled) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Uses the code currently shown in textView, which onCreate filled from sp.
        intent.putExtra(Intent.EXTRA_TEXT, "注册时填写我的邀请码：" + textView.getText() + "，一起来聊天吧");
        intent.setPackage(packageName);
        // With no matching activity, startActivity would throw ActivityNotFoundException, so the
        // toast replaces the launch.
        if (intent.resolveActivity(getPackageManager()) == null) {
            showToast(notInstalled);
            return;
        }
        startActivity(intent);
    }
}
