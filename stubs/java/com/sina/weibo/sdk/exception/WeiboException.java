// Stand-in for WeiboException of the Weibo SDK (com.sina.weibo.sdk, not served): a failed Weibo
// sign-in.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
