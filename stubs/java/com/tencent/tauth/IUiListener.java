// Stand-in for IUiListener of the QQ connect SDK (com.tencent.tauth, not served): the answer to a
// QQ sign-in.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
