/*
 * Receives the results the WeChat SDK sends back after login authorization or sharing. onCreate
 * and onNewIntent both hand the launching intent to the IWXAPI, which calls onResp. onResp shows a
 * toast for the outcome and stores a successful login code with its timestamp in the default
 * shared preferences. The activity finishes in every case.
 */
package com.galtedex.uyudao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.ToastUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	private static final String TAG = "WXEntryActivity";
	private IWXAPI api;

	private int errorCode = 0;
	private Handler handler = new Handler();
	private SharedPreferences sp;


	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APPID);
        api.handleIntent(getIntent(), this);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
    }
	
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// The intent is updated so later getIntent calls see the newest intent, not the one that
    	// first launched the activity.
    	setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests started from WeChat are ignored.
     */
    @Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		/**
		 * errCode： 
			ERR_OK = 0(用户同意) 
			ERR_AUTH_DENIED = -4（用户拒绝授权） 
			ERR_USER_CANCEL = -2（用户取消）
		 */
        Log.e(TAG, "resp.errCode:" + resp.errCode + ",resp.errStr:" + resp.errStr + "---"
                + resp.getType() + "resp.openId:" + resp.openId);

        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
        	ToastUtils.showToast(this,"操作失败");
            finish();
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
        	ToastUtils.showToast(this,"操作取消");
            finish();
            break;
        case BaseResp.ErrCode.ERR_OK:
        	// A successful response that is not a SendAuth.Resp is treated as a completed share.
        	if(resp instanceof SendAuth.Resp) {
	            String code = ((SendAuth.Resp) resp).code;
	            Log.e(TAG, "state="+((SendAuth.Resp) resp).state+"country="+((SendAuth.Resp) resp).country+"url="+((SendAuth.Resp) resp).url+"lang="+((SendAuth.Resp) resp).lang);
	            SharedPreferences sp =PreferenceManager.getDefaultSharedPreferences(this);
	            // The code is saved together with the time it arrived; apply writes asynchronously
	            // without blocking.
	            sp.edit().putString("weixincode", code).putLong("weixincodetime",System.currentTimeMillis()).apply();
        	}else {
        		ToastUtils.showToast(this,"分享成功");
        	}
            finish();
            break;
        // Any other error code closes the activity without a message.
        default:
        	finish();
			break;
        }

	}

}
