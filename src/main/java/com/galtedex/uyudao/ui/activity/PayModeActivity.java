/*
 * Pays for a coin top-up described by the PayBean in the "pay" extra, through Alipay or WeChat.
 * onCreate registers the WeChat API, shows the price and coin count and picks a background from
 * the package id. It also asks the resource endpoint whether to show the WeChat option and records
 * the device IP. Clicking either option posts an order to URL_TOPUP_INDENT. The reply's additional
 * field is then run through the Alipay SDK on a worker thread, or base64-decoded into WeChat pay
 * parameters. Alipay results return to mHandler and are shown as toasts.
 */
package com.galtedex.uyudao.ui.activity;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.PayBean;
import com.galtedex.uyudao.entity.PayResult;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PayModeActivity extends Base2Activity {
    /**
     * Created and registered with Constants.WX_APPID in onCreate; WXpay sends pay requests through
     * it.
     */
    private  IWXAPI api;
    @BindView(R.id.pay_mode_rmb)
    TextView RMB_text;
    @BindView(R.id.pay_mode_yd)
    TextView YD_text;
    @BindView(R.id.pay_mode_bg)
    FrameLayout flBg;
    @BindView(R.id.pay_mode_weixin)
    FrameLayout flWeixin;
    @BindView(R.id.pay_mode_zhifubao)
    FrameLayout flZhifubao;

    /**
     * Device IPv4 address as text, set in onCreate and sent with every order request.
     */
    private String ip;
    /**
     * Its id picks the background and is sent as exid with each order.
     */
    private PayBean bean;
    /**
     * SDK_PAY_FLAG carries the Alipay result string; SDK_CHECK_FLAG carries the Boolean from
     * check.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Created with the activity on its thread, so the worker threads in pay and check post results
     * here before any toast or finish.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only the parsed status code decides which toast is shown.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        finish();
                    } else if(TextUtils.equals(resultStatus, "8000")){
                        showToast("支付结果确认中");
                    }else if(TextUtils.equals(resultStatus, "6001")){
                        showToast("取消支付");
                    }else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        showToast("支付失败");
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // msg.obj is a Boolean, so the toast reads true or false.
                    showToast("检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this,  Constants.WX_APPID);
        api.registerApp( Constants.WX_APPID);
        bean = (PayBean) getIntent().getSerializableExtra("pay");
        if(bean!=null){
            RMB_text.setText("花费人民币"+bean.getMoney()+"元");
            YD_text.setText(bean.getCoin()+"遇豆");
        }
        // Ids 1 to 7 map to topup_1 to topup_7; any other id, e.g. 9, also uses topup_7.
        switch (bean.getId()){
            case 1:
                flBg.setBackgroundResource(R.mipmap.topup_1);
                break;
            case 2:
                flBg.setBackgroundResource(R.mipmap.topup_2);
                break;
            case 3:
                flBg.setBackgroundResource(R.mipmap.topup_3);
                break;
            case 4:
                flBg.setBackgroundResource(R.mipmap.topup_4);
                break;
            case 5:
                flBg.setBackgroundResource(R.mipmap.topup_5);
                break;
            case 6:
                flBg.setBackgroundResource(R.mipmap.topup_6);
                break;
            case 7:
                flBg.setBackgroundResource(R.mipmap.topup_7);
                break;
            default:
                flBg.setBackgroundResource(R.mipmap.topup_7);
                break;
        }
        // The visibility request runs asynchronously, and the IP lookup below does not wait for
        // it.
        getdata();
        //请求ip
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        // With Wi-Fi off the address comes from Tools.getLocalIpAddress. With Wi-Fi on, the IPv4
        // address that WifiInfo packs into an int is formatted by Tools.intToIp.
        if (!wifiManager.isWifiEnabled()) {
            ip = Tools.getLocalIpAddress();
        } else {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            ip = Tools.intToIp(ipAddress);
        }
    }
    @Override
    protected int getContentView() {
        return R.layout.activity_pay_mode;
    }

    /**
     * Requests resource code 171 and hides the WeChat option when its val is "0", otherwise shows
     * it. A request error or non-zero isError leaves the layout's visibility as it is.
     */
    private void getdata() {
        OkHttpUtils.get().url(URLConstants.URL_GET_RESOURCE)
                .addParams("code",171)
                .build()
                .execute(new DialogCallback(this,false) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);
                        if (resultBean.getIsError() == 0) {
                            try {
                                // A reply without a val string throws JSONException, which is only
                                // printed, so visibility stays unchanged.
                                if(new JSONObject(resultBean.getData()).getString("val").equals("0"))
                                    flWeixin.setVisibility(View.GONE);
                                else flWeixin.setVisibility(View.VISIBLE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @OnClick(R.id.title_left)
    public void backClick(){
        finish();
    }

    @OnClick(R.id.pay_mode_zhifubao)
    public void payZhifubaoClick() {
        // Every order is for one unit (num 1) of the current package.
        getZhifubaoInfor(Constants.PAY_TYPE_ALIPAY,ip,bean.getId(),1);
    }


    @OnClick(R.id.pay_mode_weixin)
    public void payWeixinClick() {
        getZhifubaoInfor(Constants.PAY_TYPE_WXPAY,ip,bean.getId(),1);
    }


    /**
     * call alipay sdk pay. 调用SDK支付
     */
    public void pay(final String payInfo) {
        // Runs PayTask.pay on a new thread instead of the UI thread, and hands its result string
        // to mHandler as SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayModeActivity.this);
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Places orders for both pay types. It posts the saved uid (-1 if none), paytype, IP, package
     * id as text, quantity and systype 1. On success the additional field goes to pay unchanged
     * for Alipay; for any other paytype it is base64-decoded and passed to WXpay. A server error
     * shows the server's message, and a network failure shows a generic toast.
     */
    private void getZhifubaoInfor(final int paytype, String ip, final int exid, int num) {
        OkHttpUtils.postJson()
                .url(URLConstants.URL_TOPUP_INDENT)
                .addParams("uid", sp.getInt(Constants.USER_UID, -1))
                .addParams("paytype", paytype)
                .addParams("ip", ip)
                .addParams("exid", exid + "")
                .addParams("num", num)
                .addParams("systype", 1)
                .build()
                .execute(new DialogCallback(this) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络异常");
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);
                        if (resultBean.getIsError() == 0) {
                            if (paytype == Constants.PAY_TYPE_ALIPAY) {
                                // 根据订单信息开始进行支付
                                pay(resultBean.getAdditional());
                            }else {
                                WXpay(StringUtills.getFromBase64(resultBean.getAdditional()));
                            }
                        } else {
                            showToast(resultBean.getErrorMessage());
                        }
                    }
                });
    }
    /**
     * check whether the device has authentication alipay account.</br>
     * 查询终端设备是否存在支付宝认证账户
     */
    public void check() {
        // Queries checkAccountIfExist on a new thread and posts the Boolean to mHandler as
        // SDK_CHECK_FLAG for a toast.
        Runnable checkRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(PayModeActivity.this);
                // 调用查询接口，获取查询结果
                boolean isExist = payTask.checkAccountIfExist();

                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                msg.obj = isExist;
                mHandler.sendMessage(msg);
            }
        };

        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();

    }

    /**
     * 微信支付逻辑
     */
    public void WXpay(String content) {
        // content is the decoded JSON from the order reply, logged in full before parsing.
        Log.i("get server pay params:", content);
        try {
            JSONObject json = new JSONObject(content);
            // A retcode key marks an error reply, whose retmsg is logged and shown. Otherwise the
            // seven signed fields are copied into a PayReq.
            if(!json.has("retcode") ){
                PayReq req  = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId  = json.getString("prepayid");
                req.nonceStr  = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");
                req.extData  = "app data";
                LogUtil.i("内容",req.appId+"#"+req.partnerId+"$"+req.packageValue);
                // A false return from sendReq is reported as WeChat not being installed.
                if (!api.sendReq(req)){
                    ToastUtils.showToast(this,"未安装微信应用");
                }
            } else {
                Log.d("PAY_GET", "返回错误"+json.getString("retmsg"));
                showToast("返回错误"+json.getString("retmsg"));
            }
        } catch (JSONException e) {
            // A missing field ends parsing here with only a stack trace, so no request is sent and
            // no toast appears.
            e.printStackTrace();
        }
    }
}
