// Stand-in for BaseResp of the WeChat open SDK (com.tencent.mm.sdk, not served): WeChat's answer
// to a request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public static class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_USER_CANCEL = -2;
        public static final int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    public String openId;

    public abstract int getType();
}
