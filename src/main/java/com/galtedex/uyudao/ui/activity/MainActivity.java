/*
 * Acts as the launch screen. onCreate reads the saved first-run flag, uid, password and account,
 * fades in the root layout and requests five runtime permissions. Whether they are granted or
 * denied, a WHAT_DELAY message is posted three seconds later. The handler then either logs in in
 * the background, opens the guide screen on first run, or calls gotoLogin. gotoLogin chooses the
 * next screen from OkHttpUtils.HEADER and the saved birthday, then finishes this activity, and
 * both outcomes of the background login end there.
 */
package com.galtedex.uyudao.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.util.ChannelUtil;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.URLConstants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.List;

import okhttp3.Call;

public class MainActivity extends Activity {


    /**
     * Code of the delayed routing message; gotoLogin and onDestroy remove pending messages with
     * this code.
     */
    private static final int WHAT_DELAY =2 ;
    @BindView(R.id.first_login)
    ImageView but;
    @BindView(R.id.main_root)
    RelativeLayout rlRoot;

    /**
     * Overwritten in onCreate from Constants.IS_FIRST_RUNING and read only when no usable saved
     * credentials exist.
     */
    private boolean isFirstRunnig = true;
    private BaseApplicasion app;
    private int uid;
    private String psw;
    private String account;
    private SharedPreferences  sp;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case WHAT_DELAY:
                    // Background login needs both a nonzero uid and a non-empty password, so uid 0
                    // with any password falls to the guide or login branch.
                    if(uid!=0&&!TextUtils.isEmpty(psw))
                        loginInbackground();
                    else {
                        // On first run only the guide screen is started; gotoLogin is not called
                        // on this path.
                        if (isFirstRunnig)
                            startActivity(new Intent(MainActivity.this, GuideActivity.class));
                        else
                            gotoLogin();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        app  = (BaseApplicasion) getApplication();
        // Missing keys give true, 0 and empty strings, which steer the handler away from
        // background login.
        isFirstRunnig = sp.getBoolean(Constants.IS_FIRST_RUNING, true);
        uid = sp.getInt(Constants.USER_UID,0);
        psw = sp.getString(Constants.USER_PASSWORD,"");
        account = sp.getString(Constants.USER_ACCOUNT,"");
        rlRoot.setAnimation(AnimationUtils.loadAnimation(this, R.anim.my_alpha_action));
        String mtype = Build.MODEL+Build.MANUFACTURER;//手机型号
        LogUtil.i("版本", mtype);
        // Routing starts from the permission callbacks, so the three-second delay counts from when
        // the request resolves.
        checkPermission();
    }

    private void checkPermission() {
        String[] need = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO
        };
        AcpOptions options2 = new AcpOptions.Builder().setPermissions(need).build();
        // onGranted and onDenied post the same delayed message, so a denial does not stop startup.
        Acp.getInstance(this).request(options2, new AcpListener() {
            @Override
            public void onGranted() {
                handler.sendEmptyMessageDelayed(WHAT_DELAY, 3000);
            }
            @Override
            public void onDenied(List<String> permissions) {
                handler.sendEmptyMessageDelayed(WHAT_DELAY, 3000);
            }
        });
    }

    /**
     * Also runs when the first_login image is clicked. An empty HEADER cancels pending routing and
     * opens Login2Activity with flag 1. With a header set, an empty saved birthday opens
     * RegisterSetActivity with the uid, otherwise SlidMenuActivity opens at index 0.
     */
    @OnClick(R.id.first_login)
    public void gotoLogin(){
        // loginInbackground sets HEADER only on success, so after a failed background login this
        // branch opens the login screen.
        if (TextUtils.isEmpty(OkHttpUtils.HEADER)){
            handler.removeMessages(WHAT_DELAY);
            Intent intent = new Intent(this, Login2Activity.class);
            intent.putExtra("flag",1);
            startActivity(intent);
        }else{
            if (TextUtils.isEmpty(sp.getString(Constants.USER_BDAY,""))){
                Intent intent = new Intent(getApplicationContext(), RegisterSetActivity.class);
                intent.putExtra("uid",uid);
                startActivity(intent);
            }else {
                Intent intent = new Intent(getApplicationContext(), SlidMenuActivity.class);
                intent.putExtra("index",0);
                startActivity(intent);
            }
        }
        finish();
    }


    /**
     * Starts the WebRTC login on the application object, then posts the saved account, password
     * and channel (default "uyudao") to URL_LOGIN.
     */
    void loginInbackground(){
        app.loginWebRTC();
        OkHttpUtils.postJson()
                .url(URLConstants.URL_LOGIN)
                .addParams("cell",account)
                .addParams("password", psw)
                .addParams("source", ChannelUtil.getChannel(this, "uyudao"))
                .build()
                .execute(new DialogCallback(this, false) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Shows the login image, although gotoLogin finishes the activity right
                        // after.
                        but.setVisibility(View.VISIBLE);
                        gotoLogin();
                    }
                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        // isError 0 marks success. UserData is parsed from the data field, cached
                        // on the application, saved to file and used for the sign-in record and
                        // system messages.
                        if(resultBean.getIsError()==0) {
                            // Base64 of "account:password", as in HTTP Basic authentication. It is
                            // set before gotoLogin so that its HEADER check takes the logged-in
                            // branch.
                            OkHttpUtils.HEADER = StringUtills.stringToBase64(account + ":" + psw);
                            UserData userBean = JSONObject.parseObject(resultBean.getData(), UserData.class);
                            app.setUserData(userBean);
                            UserModel.saveUserTofile(MainActivity.this,userBean);
                            //友盟用户信息
                            MobclickAgent.onProfileSignIn(account);//用户帐号登录
                            UserModel.creatSystemMsg(userBean.getUid());
                            gotoLogin();
                        }else {
                            but.setVisibility(View.VISIBLE);
                            gotoLogin();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending routing message so the handler does not start screens after this
        // activity is destroyed.
        handler.removeMessages(WHAT_DELAY);
    }


}
