/*
 * Login screen that offers WeChat, Weibo, QQ and phone sign-in above a cover-flow strip of users
 * fetched from the server. Each third-party path ends in thirdLogin, which takes a credential and
 * a type code. It posts the credential with device details and stores the returned uid, account
 * and password in shared preferences. It then sets the global request header and opens either a
 * profile-setup screen or the main screen. WeChat codes are picked up from preferences in onResume
 * and exchanged for an openid in weixinLogin. QQ and Weibo results arrive through onActivityResult
 * and the WeiboAuthListener callbacks.
 */
package com.galtedex.uyudao.ui.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.sdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.sdk.diffdev.OAuthErrCode;
import com.tencent.mm.sdk.diffdev.OAuthListener;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.MyPhone;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.ui.adapter.LoginUserAdapter;
import com.galtedex.uyudao.util.ChannelUtil;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.DeviceUtils;
import com.galtedex.uyudao.util.DialogUtil;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.util.imageCach.cach.AbstractFileCache;
import com.galtedex.uyudao.util.imageCach.cach.FileCache;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostJsonBuilder;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 登录界面
 */
public class Login2Activity extends Base2Activity implements WeiboAuthListener, OAuthListener {

    @BindView(R.id.fancyCoverFlow)
    FancyCoverFlow fancyCoverFlow;

    /**
     * Holds the server error code from the last successful third-party login; -998 routes the user
     * to RegisterSetActivity instead of the main screen.
     */
    private int errorCode = -1;
    private UserData userBean;
    private IWXAPI api;
    private AuthInfo mAuthInfo;
    private SsoHandler ssoHandler;
    public AbstractFileCache fileCache;
    private LoginUserAdapter adapter;
    private Tencent tencent;
    /**
     * Set only in qqClick; onActivityResult hands it to the QQ SDK, so qqClick must have run
     * before a QQ result comes back.
     */
    private IUiListener loginLishener;
    /**
     * Shared progress dialog; each path that shows it relies on the thirdLogin or weixinLogin
     * callbacks to dismiss it.
     */
    private Dialog mDialog;
    private IDiffDevOAuth oauth;
    @BindView(R.id.voice_layout)
    RelativeLayout record_layout;
    private MediaPlayer mMediaPlayer;
    private boolean isPlay = false;
    int conte = 0;
    /**
     * The same list object is handed to the adapter in onCreate, so loadData only appends to it
     * and notifies the adapter.
     */
    List<UserData> users = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The WeChat API must be created and registered with the app id before weixinClick can
        // send an auth request.
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APPID);

        oauth = DiffDevOAuthFactory.getDiffDevOAuth();

        api.registerApp(Constants.WX_APPID);

        tencent = Tencent.createInstance(Constants.QQAPPID, this);

        // 创建授权认证信息
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // Used by weiboClick to start Weibo authorization and by onActivityResult to route its
        // result back to this activity as the WeiboAuthListener.
        ssoHandler = new SsoHandler(this, mAuthInfo);

        TextView tvXieyi = (TextView) findViewById(R.id.login_xieyi);
        tvXieyi.setText(Html.fromHtml("如果你选择使用本软件将默认同意" + "<font color='#1595eb'>《用户协议》</font>"));
        tvXieyi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login2Activity.this, WebActivity.class);
                intent.putExtra("url", "http://www.loginapp.example/useragreement.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        });

        mDialog = DialogUtil.creatJustDialog(this, "登录中...");

        fileCache = new FileCache(this);

        // Unselected items are drawn at 40% opacity, without color and at a fifth of their size. A
        // negative spacing of 30dp makes neighbours overlap, and rotation is off, so the strip
        // reads as a flat carousel.
        adapter = new LoginUserAdapter(this, users);
        fancyCoverFlow.setAdapter(adapter);
        fancyCoverFlow.setUnselectedAlpha(0.4f);
        fancyCoverFlow.setUnselectedSaturation(0.0f);
        fancyCoverFlow.setUnselectedScale(0.2f);
        fancyCoverFlow.setSpacing(DeviceUtils.dipToPX(this, -30));
        fancyCoverFlow.setMaxRotation(0);
        fancyCoverFlow.setScaleDownGravity(0.5f);

        fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.e("onItemSelected", "position: " + position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Runs last because its response handler uses the adapter and cover flow set up above.
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A WeChat code is used only if it was stored under weixincode less than 1000 ms before
        // this resume. For example, a code stored at T and resumed at T+400 logs in, while one
        // resumed at T+1500 is ignored, so an old code left in preferences is not reused.
        String weixincode = sp.getString("weixincode", "");
        long weixincodetime = sp.getLong("weixincodetime", 0);
        if (!TextUtils.isEmpty(weixincode) && weixincodetime != 0 && System.currentTimeMillis() - weixincodetime < 1000) {
            weixinLogin(weixincode);
        }
    }

    private void loadData() {
        // Appends the server's user list and selects its middle item; with 5 or 4 users the
        // selection is index 2. A nonzero isError leaves the list unchanged.
        OkHttpUtils.get().url(URLConstants.URL_LOGINUSERS).build().execute(new DialogCallback(Login2Activity.this, false) {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                showToast("加载失败");
            }

            @Override
            public void onResponse(HttpResultBean resultBean) {
                super.onResponse(resultBean);
                if (resultBean.getIsError() == 0) {
                    List<UserData> list = JSONObject.parseArray(resultBean.getData(), UserData.class);
                    Login2Activity.this.users.addAll(list);
                    Login2Activity.this.adapter.notifyDataSetChanged();
                    Login2Activity.this.fancyCoverFlow.setSelection(Login2Activity.this.users.size() / 2);
                }
            }
        });
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_login2;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void initWindow() {
        // On API 19 and later the status bar gets a fully transparent tint. Dark status-bar icons
        // are requested first through the two vendor-specific helpers in DeviceUtils. Only if both
        // report failure does it fall back to SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on API 23 and later.
        if (Build.VERSION.SDK_INT >= 19) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(false);
            tintManager.setStatusBarTintColor(0);// 全透明
            if (!DeviceUtils.miUISetStatusBarLightMode(getWindow(), true) && !DeviceUtils.flymeSetStatusBarLightMode(getWindow(), true)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.i("ttt", "initWindow: " + Login2Activity.this.getClass().getName());
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }

    }

    @OnClick(R.id.iv_weibo)
    public void weiboClick() {
        ssoHandler.authorize(this);
    }

    @OnClick(R.id.iv_weixin)
    public void weixinClick() {
        // Requests the snsapi_userinfo scope; a false return from sendReq is treated as WeChat not
        // being installed, so only a toast is shown.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        if (!api.sendReq(req)) {
            ToastUtils.showToast(this, "未安装微信应用");
        }
    }

    @OnClick(R.id.iv_phone)
    public void phoneClick() {
        startActivity(PhoneLoginActivity.class);
    }

    @OnClick(R.id.iv_qq)
    public void qqClick() {
        loginLishener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // The string form of the QQ response is parsed as JSON, and its access_token
                // becomes the credential sent with type 3.
                JSONObject jsonObject = JSONObject.parseObject(o.toString());
                thirdLogin(jsonObject.getString("access_token"), 3);
            }

            @Override
            public void onError(UiError uiError) {
                showToast("授权失败");
            }

            @Override
            public void onCancel() {
                showToast("取消授权");
            }
        };
        tencent.login(this, "all", loginLishener);
    }


    /**
     * Posts the third-party credential plus device details to URL_THIRD_LOGIN. The credential is
     * sent both as appid and as token, and yzt is derived from it by Tools.getCheckMsg.
     */
    private void thirdLogin(final String token, final int type) {
        // 1：微信 2：新浪 3：QQ
        if (type == 2 || type == 3) {
            mDialog.show();
        }

        MyPhone myPhone = DeviceUtils.getInfo(Login2Activity.this);
        String sdk = myPhone.getSdk();
        String mtyb = myPhone.getMtyb();
        String ip;
        String did;
        did = myPhone.getImei();
        // The reported IP comes from the Wi-Fi connection while Wi-Fi is enabled, otherwise from
        // Tools.getLocalIpAddress.
        final WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            ip = Tools.getLocalIpAddress();
        } else {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            ip = Tools.intToIp(ipAddress);
        }
        // Null device fields are replaced so every value in the request map is a non-null string;
        // a missing device id becomes ten zeros.
        if (ip == null) {
            ip = "";
        }
        if (did == null) {
            did = "0000000000";
        }
        if (sdk == null) {
            sdk = "";
        }
        if (mtyb == null) {
            mtyb = "";
        }

        Map<String, String> map = new HashMap<>();
        map.put("appid", token);
        map.put("type", type + "");
        map.put("did", did);
        map.put("dev", "");
        map.put("plat", "android");
        map.put("sys", "androidphone");
        map.put("sver", sdk);
        map.put("ver", "android");
        map.put("firm", mtyb);
        map.put("mart", "android");
        map.put("token", token);
        map.put("ip", ip);
        map.put("source", ChannelUtil.getChannel(Login2Activity.this, "loginapp"));
        map.put("yzt", Tools.getCheckMsg(token));

        ((PostJsonBuilder) OkHttpUtils.postJson().url(URLConstants.URL_THIRD_LOGIN)).params(map).build().execute(new DialogCallback(Login2Activity.this, false) {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                showToast("登录失败");
                mDialog.dismiss();
            }

            @Override
            public void onResponse(HttpResultBean resultBean) {
                // Dismissed first so the dialog closes whatever the server answers.
                mDialog.dismiss();
                if (resultBean.getIsError() == 0) {
                    userBean = JSONObject.parseObject(resultBean.getData(), UserData.class);
                    String[] da = resultBean.getAdditional().split("\\|");           //additional  账号+"|"+密码
                    String call = da[0];
                    String passw = da[1];
                    // The stored uid defaults to 0, so with nothing stored Tools.deleteAll runs
                    // unless the returned uid is also 0.
                    if (userBean.getUid() != sp.getInt(Constants.USER_UID, 0)) {
                        Tools.deleteAll();
                    }
                    // Saves the uid together with the account and password taken from the
                    // additional field. apply writes asynchronously, while the in-memory user, the
                    // user file and the request header are set right after.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt(Constants.USER_UID, userBean.getUid());
                    editor.putString(Constants.USER_ACCOUNT, call);
                    editor.putString(Constants.USER_PASSWORD, passw);
                    editor.apply();
                    app.setUserData(userBean);
                    UserModel.saveUserTofile(Login2Activity.this, userBean);
                    MobclickAgent.onProfileSignIn(call);
                    UserModel.creatSystemMsg(userBean.getUid());
                    // Later OkHttpUtils requests can carry the Base64 of account:password; for
                    // account a and password b that is the encoding of a:b.
                    OkHttpUtils.HEADER = StringUtills.stringToBase64(call + ":" + passw);
                    errorCode = resultBean.getErrorCode();
                    app.loginWebRTC();
                    // -998 opens RegisterSetActivity and leaves this screen on the stack; any
                    // other code opens SlidMenuActivity at index 0 and finishes this screen.
                    if (errorCode == -998) {
                        Intent intent = new Intent(getApplicationContext(), RegisterSetActivity.class);

                        startActivity(intent);
                    } else {
                        Intent intentGroupList = new Intent(Login2Activity.this, SlidMenuActivity.class);
                        intentGroupList.putExtra("index", 0);
                        startActivity(intentGroupList);
                        finish();
                    }
                } else {
                    showToast(resultBean.getErrorMessage());
                }
            }
        });
    }


    @Override
    public void onComplete(Bundle bundle) {
        // A missing or invalid Weibo token is dropped without feedback; a valid one sends the
        // Weibo uid, not the access token, as the credential with type 2.
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(bundle);
        if (token == null || !token.isSessionValid()) {
        } else {
            thirdLogin(token.getUid(), 2);
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        showToast("授权失败");
    }

    @Override
    public void onCancel() {
        showToast("取消授权");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 11101 belong to the QQ login and are passed on only when
        // resultCode is -1 (RESULT_OK). Every other request code goes to the Weibo SSO handler.
        if (requestCode == 11101) {
            // QQ 登录回调
            if (resultCode == -1) {
                Tencent.handleResultData(data, loginLishener);


            }
        } else {
            // SSO 授权回调
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAuthGotQrcode(String s, byte[] bytes) {

    }

    @Override
    public void onQrcodeScanned() {

    }

    @Override
    public void onAuthFinish(OAuthErrCode oAuthErrCode, String code) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void weixinLogin(String code) {
        mDialog.show();
        // Exchanges the authorization code at WeChat's OAuth token endpoint and passes the
        // returned openid to thirdLogin as type 1. The dialog shown here stays open into
        // thirdLogin, which dismisses it; an error or an empty response closes it here instead.
        OkHttpUtils.get().url("https://api.weixin.qq.com/sns/oauth2/access_token").addParams("appid", Constants.WX_APPID).addParams("secret", Constants.WX_APPSECRET).addParams("code", code).addParams("grant_type", "authorization_code").build().execute(new DialogCallback(Login2Activity.this, false) {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("登录失败");
                mDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (!TextUtils.isEmpty(response)) {
                    JSONObject object = JSONObject.parseObject(response);
                    String openid = object.getString("openid");
                    thirdLogin(openid, 1);
                } else {
                    mDialog.dismiss();
                }
            }
        });

    }

}
