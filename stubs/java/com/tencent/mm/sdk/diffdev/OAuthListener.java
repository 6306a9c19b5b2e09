// Stand-in for OAuthListener of the WeChat open SDK (com.tencent.mm.sdk, not served): events of a
// QR-code sign-in. None is started here, so none is reported.
package com.tencent.mm.sdk.diffdev;

public interface OAuthListener {
    void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf);

    void onQrcodeScanned();

    void onAuthFinish(OAuthErrCode errCode, String authCode);
}
