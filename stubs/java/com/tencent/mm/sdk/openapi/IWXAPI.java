// Stand-in for IWXAPI of the WeChat open SDK (com.tencent.mm.sdk, not served): the app's handle
// on the WeChat app. See WXAPIFactory: WeChat is not installed here.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Returns false when the request could not be handed to WeChat. */
    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
