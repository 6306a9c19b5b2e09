/*
 * Lets the current user send a friend request with a short greeting to the user passed in the
 * starting intent. onCreate loads the current user and the target, then prefills the editable
 * greeting. Tapping add posts both users' details with the greeting as JSON and closes the screen
 * only when the server reports success; back closes it without sending.
 */
package com.galtedex.uyudao.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class ApplyFriendAcitivty extends Base2Activity
{
    /**
     * The user the request is sent to, read from the "bean" intent extra. addFreind reads its oid
     * and jid, so it must be non-null by then.
     */
    private UserData               bean;

    @BindView(R.id.zhaohu_tv)
    EditText contentTv;
    /**
     * The signed-in user, supplying uid, head and nick for both the greeting and the request.
     */
    private UserData               mydata;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mydata = UserModel.getMyself(this);
        bean = (UserData) getIntent().getSerializableExtra("bean");
        String content = "我是" + mydata.getNick();
        // contentTv is used right after super.onCreate, so the view must already be bound by then.
        // The cursor is moved to the end so typing continues the greeting.
        contentTv.setText(content);
        contentTv.setSelection(contentTv.length());
    }

    @Override
    protected int getContentView()
    {
        return R.layout.activity_applyfriend;
    }


    @OnClick(R.id.bt_back)
    public void backClick()
    {
        finish();
    }

    @OnClick(R.id.add_tv)
    public void addFreind()
    {
        String content = contentTv.getText().toString();
        Map<String, String> map = new HashMap<>();
        // Numeric ids are turned into strings by concatenation because the params map holds only
        // strings. pin carries the same value as uid.
        map.put("uid", mydata.getUid() + "");
        map.put("oid", bean.getOid() + "");
        map.put("to", bean.getJidWithNoTag());
        map.put("head", mydata.getHead());
        map.put("pin", mydata.getUid() + "");
        map.put("status", 1 + "");
        map.put("nick", mydata.getNick());
        map.put("description", content);
        OkHttpUtils.postJson().url(URLConstants.URL_FRIEND_ABOAT).params(map).build().execute(new DialogCallback(this)
        {
            @Override
            public void onError(Call request, Exception e, int id)
            {
                showToast("添加失败");
            }

            @Override
            public void onResponse(String response, int id)
            {
                // This local HttpResultBean shadows the bean field. The server message is toasted
                // whether or not the request succeeded, and only getIsError() == 0 finishes the
                // activity.
                HttpResultBean bean = new HttpResultBean(response);
                showToast(bean.getErrorMessage());
                if (bean.getIsError() == 0)
                {
                    finish();
                }
            }
        });
    }
}
