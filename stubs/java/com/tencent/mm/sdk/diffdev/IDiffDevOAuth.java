// Stand-in for IDiffDevOAuth of the WeChat open SDK (com.tencent.mm.sdk, not served): sign-in by
// QR code on another device. The app only obtains it; no sign-in is started.
package com.tencent.mm.sdk.diffdev;

public interface IDiffDevOAuth {
}
