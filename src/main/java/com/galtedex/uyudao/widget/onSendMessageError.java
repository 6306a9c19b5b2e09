/*
 * Callback that reports a message that failed to send, with an integer code.
 */
package com.galtedex.uyudao.widget;

import com.galtedex.uyudao.entity.MyMessagebean;

public interface onSendMessageError {
	public void onError(MyMessagebean msg, int code);
}
