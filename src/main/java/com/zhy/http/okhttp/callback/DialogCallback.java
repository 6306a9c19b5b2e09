package com.zhy.http.okhttp.callback;

import android.app.Dialog;
import android.content.Context;

import com.galtedex.uyudao.util.DialogUtil;

import okhttp3.Request;

/**
 * Request callback of the app's screens: the answer arrives as an HttpResultBean (see
 * StringCallback), and while the request runs a progress dialog is shown unless the caller
 * passes false. The dialog is dismissed after onResponse or onError.
 */
public abstract class DialogCallback extends StringCallback {
    private final Context context;
    private final boolean showDialog;
    private Dialog dialog;

    public DialogCallback(Context context) {
        this(context, true);
    }

    public DialogCallback(Context context, boolean showDialog) {
        this.context = context;
        this.showDialog = showDialog;
    }

    @Override
    public void onBefore(Request request, int id) {
        if (showDialog) {
            dialog = DialogUtil.creatJustDialog(context, "加载中...");
            dialog.show();
        }
    }

    @Override
    public void onAfter(int id) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
