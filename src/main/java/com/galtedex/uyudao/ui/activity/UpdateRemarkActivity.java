/*
 * Sets a remark for another user, passed in as the serialized "UserData" extra. The field starts
 * with that user's existing remark, or their nickname when no remark is set. Confirm posts the
 * other user's oid, the current user's uid and the remark text to the remark endpoint. The
 * server's message is shown for every response, and only a success finishes with RESULT_OK.
 */
package com.galtedex.uyudao.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.util.URLConstants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class UpdateRemarkActivity extends Base2Activity {
    @BindView(R.id.remark_edit)
    EditText editText;
    UserData data,mydata;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // data is dereferenced just below, so the launching intent must carry this extra.
        data = (UserData) getIntent().getSerializableExtra("UserData");
        mydata = UserModel.getMyself(this);
        if(TextUtils.isEmpty(data.getUremark()))
            editText.setText(data.getNick());
        else
            editText.setText(data.getUremark());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_update_remark;
    }

    @OnClick(R.id.remark_activity_back_btn)
    public void backClick() {
        finish();
    }
    @OnClick(R.id.remark_sure_btn)
    public void confirmClick(){
        remark();
    }
    private void remark(){
        String remark = editText.getText().toString();
        // The checks run in order: empty text, then a missing own record, then a missing
        // other-user record. The first failure shows its toast and no request is sent.
        if(TextUtils.isEmpty(remark))
            showToast("请输出备注信息");
        else if(mydata==null)
            showToast("获取自己信息失败");
        else if(data==null)
            showToast("获取好友信息失败");
        else{
            Map<String, String> map = new HashMap<>();
            map.put("oid", "" + data.getOid());
            map.put("uid", "" + mydata.getUid());
            map.put("remark", remark);
            OkHttpUtils
                    .postJson()
                    .url(URLConstants.URL_REMARK)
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
                                // This message is shown for success and failure alike.
                                showToast(resultBean.getErrorMessage());
                            // Only isError of 0 closes the screen, so after a rejection the user
                            // can edit and retry.
                            if(resultBean.getIsError()==0) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });

        }
    }
}
