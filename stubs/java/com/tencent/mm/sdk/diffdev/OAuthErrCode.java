// Stand-in for OAuthErrCode of the WeChat open SDK (com.tencent.mm.sdk, not served): the outcome
// of a QR-code sign-in. No such sign-in runs here, so no outcome is ever reported.
package com.tencent.mm.sdk.diffdev;

public enum OAuthErrCode {
}
