// Stand-in for DiffDevOAuthFactory of the WeChat open SDK (com.tencent.mm.sdk, not served).
package com.tencent.mm.sdk.diffdev;

public class DiffDevOAuthFactory {
    private static final IDiffDevOAuth OAUTH = new IDiffDevOAuth() {
    };

    public static IDiffDevOAuth getDiffDevOAuth() {
        return OAUTH;
    }
}
