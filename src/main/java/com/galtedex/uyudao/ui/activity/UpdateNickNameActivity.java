/*
 * Edits the user's nickname. The field is prefilled from the USER_NICK preference. Commit
 * validates the trimmed text, then posts it with the stored uid to the change-user-data endpoint.
 * Empty input and input with disallowed characters are rejected with a toast, and no request is
 * sent. On success the nickname is saved back under USER_NICK and the activity finishes with
 * RESULT_OK; otherwise the server's error message is shown.
 */
package com.galtedex.uyudao.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.URLConstants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class UpdateNickNameActivity extends Base2Activity {

    @BindView(R.id.nick_edit)
    EditText nickEditText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String contxet = sp.getString(Constants.USER_NICK, "");
        nickEditText.setText(contxet);
        nickEditText.setSelection(nickEditText.length());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_update_nickname;
    }

    @OnClick(R.id.commit_text_btn)
    public void commitClick() {
        // The text is trimmed first, so leading and trailing spaces never reach the check or the
        // server.
        String nick = nickEditText.getText().toString().trim();
        if (!StringUtills.isNULL(nick)) {

            //去掉非法字符
            Pattern p = Pattern.compile("[^A-Za-z0-9\u4e00-\u9fa5\\.\\@_\\-~#]+");
            // The pattern matches runs of anything other than ASCII letters, digits, common CJK
            // ideographs and the characters . @ _ - ~ #. One match is enough to reject: "ab cd"
            // fails on the space, while "ab_cd#1" passes.
            Matcher m = p.matcher(nick);
            StringBuffer sb = new StringBuffer();
            boolean result = m.find();
            boolean deletedIllegalChars = false; // 出现下述非法字符则设置标志变量
            while (result) {
                deletedIllegalChars = true;
                m.appendReplacement(sb, "");
                result = m.find();
            }
            m.appendTail(sb);
            // Any match stops the commit. The nickname sent is the trimmed input as typed, not the
            // rebuilt buffer.
            if (deletedIllegalChars) {
                ToastUtils.showToast(this,"包含非法字符");
                return;
            }

            setData(nick);
        } else {
            ToastUtils.showToast(this,"请输入昵称");
        }
    }

    @OnClick(2131558879)
    public void backClick() {
        finish();
    }

    void setData(final String nick) {
        Map<String, String> map = new HashMap<>();
        // The uid comes from preferences and defaults to 0 when none is stored.
        map.put("uid", "" + sp.getInt(Constants.USER_UID,0));
        map.put("nick", nick);
        OkHttpUtils.postJson()
                .url(URLConstants.URL_CHANGE_USER_DATA)
                .params(map)
                .build()
                .execute(new DialogCallback(this) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络异常");
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);

                        // isError of 0 means success. The local nickname is changed only in that
                        // case.
                        if (resultBean.getIsError() == 0) {
                            ToastUtils.showToast(UpdateNickNameActivity.this,"修改成功");
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString(Constants.USER_NICK, nick);
                            editor.apply();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast(resultBean.getErrorMessage());
                        }
                    }
                });
    }
}
