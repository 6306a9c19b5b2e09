/*
 * Callback that hands a ResultBean to its listener.
 */
package com.galtedex.uyudao.widget;

import com.galtedex.uyudao.entity.ResultBean;

public interface OnResultCallback {
    public void onCallback(ResultBean bean);
}
