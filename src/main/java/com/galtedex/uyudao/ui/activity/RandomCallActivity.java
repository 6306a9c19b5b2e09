/*
 * Shows one user's avatar, nickname and per-minute chat rate, and lets the viewer open that user's
 * details, ask the server for another random match, or start a voice call. The first user, a flag
 * and an expenses string come from the launching Intent. changeOtherClick replaces bean with the
 * server's match and keeps the whole reply in randomCalldata. callClick builds its CallActivity
 * extras one way or the other depending on whether that reply exists. Both call paths set
 * BaseApplicasion.iscallIng and finish this screen.
 */
package com.galtedex.uyudao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.CallData;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.RandomCalldata;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;
import com.zhy.http.okhttp.callback.DialogCallback;

import okhttp3.Call;

public class RandomCallActivity extends Activity{
    @BindView(R.id.randomcall_costinfo)
    TextView costTv;
    @BindView(R.id.randomcall_avater)
    ImageView headImg;
    @BindView(R.id.randomcall_nick)
    TextView tvNick;
    /**
     * User currently on screen. It must come non-null from the "user" extra, because initView
     * reads it straight away, and each successful change request replaces it.
     */
    private UserData bean;
    private boolean isShow;
    private String express;
    /**
     * Starts as "0" and only changes to the code of the first call-data entry of a fetched match,
     * which is then sent as the "isfriend" extra.
     */
    private String isFriend = "0";
    /**
     * Stays null until a change request succeeds; callClick uses null to mean the Intent's user is
     * still shown.
     */
    RandomCalldata randomCalldata;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_call);
        // Binding must happen before initView, which writes to the bound views.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        bean = (UserData) intent.getSerializableExtra("user");
        isShow = intent.getBooleanExtra("isShow", false);
        express = intent.getStringExtra("expenses");
        initView();
    }

    private void initView() {
        // initView is called again after every successful change, so it rewrites all three views
        // from whatever bean holds at that moment.
        ImageCacheManager.displayImageAvater(bean.getHead(),headImg);
        costTv.setText("聊天标准 " + bean.getCallcost() + " 遇豆/分钟");
        tvNick.setText(bean.getNick());
    }

    @OnClick(R.id.randomcall_avater)
    public void avaterClick() {
        Intent intent=new Intent(this,YudaoDetailsActivity.class);
        intent.putExtra("user", bean);
        startActivity(intent);
    }

    @OnClick(R.id.radom_back)
    public void backClick() {
        finish();
    }

    @OnClick(R.id.randomcall_other)
    public void changeOtherClick() {
        UserModel.getRandomNumber(this, new DialogCallback(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(RandomCallActivity.this, "网络异常，请重试！");
            }

            @Override
            public void onResponse(HttpResultBean resultBean) {
                super.onResponse(resultBean);
                if (resultBean.getErrorCode() == 0) {
                    randomCalldata = JSON.parseObject(resultBean.getData(), RandomCalldata.class);
                    bean = randomCalldata.getUser();
                    // Reads only the first call-data entry, so a successful reply needs at least
                    // one; its numeric code is turned into a string, for example 1 becomes "1".
                    isFriend =randomCalldata.getCallData().get(0).getCode()+"";
                    initView();
                } else {
                    ToastUtils.showToast(RandomCallActivity.this, resultBean.getErrorMessage());
                }
            }
        });
    }

    @OnClick(R.id.randomcall_comfirm)
    public void callClick() {
        // No match fetched yet: call the user from the Intent as calling type 1, pass the Intent's
        // expenses string through, and send isfriend as "0".
        if (randomCalldata == null) {
            //聊天
            Intent intent = new Intent(this, CallActivity.class);
            intent.putExtra("org.appspot.apprtc.ROOMID",bean.getUid());
            intent.putExtra("org.appspot.apprtc.VIDEO_CALL", false);
            intent.putExtra("com.uyudao.initator", "");
            intent.putExtra("extra_userdata", bean);
            intent.putExtra("charge", true);
            intent.putExtra("chargeCallingType", 1);
            intent.putExtra("expenses", express);
            intent.putExtra("isfriend", "0");
            startActivity(intent);
            BaseApplicasion.iscallIng = true;
        } else {
            String minsStr = "";
            // Every entry whose type is not 1 overwrites minsStr, so the last such entry wins; if
            // there is none, an empty expenses string is sent. Such an entry with a nonzero code
            // also sets isShow.
            for (CallData da : randomCalldata.getCallData()) {
                if (da.getType() != 1) {
                    minsStr = "剩余  " + da.getStringmins() + "分钟";
                    if (da.getCode() != 0) {
                        isShow = true;
                    }
                }
            }
            //聊天
            UserData userBean=randomCalldata.getUser();
            // The user attached as extra_userdata has its callcost set to 0 before the Intent is
            // built, and calling type 2 is used for this path.
            userBean.setCallcost(0);
            bean=randomCalldata.getUser();
            Intent intent = new Intent(this, CallActivity.class);
            intent.putExtra("org.appspot.apprtc.ROOMID", userBean.getUid());
            intent.putExtra("org.appspot.apprtc.VIDEO_CALL", false);
            intent.putExtra("com.uyudao.initator", "");
            intent.putExtra("extra_userdata", userBean);
            intent.putExtra("charge", true);
            intent.putExtra("chargeCallingType", 2);
            intent.putExtra("expenses", minsStr);
            intent.putExtra("isfriend", isFriend);
            startActivity(intent);
            BaseApplicasion.iscallIng = true;
        }
        // Runs after either branch, so this screen is gone when the call starts.
        finish();
    }
}
