/*
 * Edits the user's signature. The text box starts with the value stored in preferences under
 * USER_SIGN, and a watcher caps its length. Send posts the text with the user's uid to the
 * change-user-data endpoint. On a success response the new signature is written back to
 * preferences and the activity finishes with RESULT_OK. Any other response shows the server's
 * error message and keeps the screen open.
 */
package com.galtedex.uyudao.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class UpdateMyselfDiscribtionsActivity extends Base2Activity{
    @BindView(R.id.deliver_activity_edit_text)
    EditText edite;
    UserData mydata;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mydata = UserModel.getMyself(this);
        edite.setText(sp.getString(Constants.USER_SIGN,""));
        // Moves the cursor to the end of the prefilled text.
        edite.setSelection(edite.length());
        edite.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            // Reaching 30 characters cuts the text to its first 29 and moves the cursor to the
            // end. The setText call re-enters this watcher, but at 29 characters the branch is
            // skipped, so it does not loop. For example, pasting 35 characters leaves 29.
            if (s.length()>=30) {
                showToast("最多输入30个文字");
                edite.setText(s.subSequence(0, 29));
                edite.setSelection(edite.getText().length());
            }

            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.update_mydiscribtion;
    }

    @OnClick(R.id.sendButton)
    public void sendClick()
    {
        String sign = edite.getText().toString();
        // Without the user's own record there is no uid to send, so no request is made.
        if(mydata==null)
            ToastUtils.showToast(this,"获取自己信息失败");
        else
            updateSign(sign);
    }
    @OnClick(2131558691)
    public void backClick() {
        // Hides the soft keyboard before the activity closes.
        Tools.hideSoftKeyboard(this);
        finish();
    }
    void updateSign(final String sign) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", "" + mydata.getUid());
        map.put("sign",sign);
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

                        // isError of 0 means success. Only then is the stored signature replaced,
                        // so preferences keep the old value when the server rejects the change.
                        if (resultBean.getIsError() == 0) {
                            showToast("修改成功");
                            sp.edit().putString(Constants.USER_SIGN,sign).apply();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast(resultBean.getErrorMessage());
                        }
                    }
                });
    }
}
