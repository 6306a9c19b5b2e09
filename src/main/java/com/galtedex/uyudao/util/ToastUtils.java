/*
 * Shows short messages in a custom centred toast. The int-resource and default-duration overloads
 * all funnel into the four-argument String version, which inflates the view_toast layout, styles
 * its toast_text view and displays it. showToastS builds the same toast with a short duration and
 * returns it.
 */
package com.galtedex.uyudao.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.uyudao.R;

public class ToastUtils {

    public static void showToast(Context context, int idRes) {
        showToast(context, Toast.LENGTH_SHORT, idRes);
    }

    public static void showToast(Context context, String text) {
        showToast(context, Toast.LENGTH_SHORT, text);
    }

    public static void showToast(Context context, int duration, int idRes) {
        // The string is resolved here, so context must be non-null; only the String overload
        // checks for null.
        showToast(context, duration, context.getString(idRes));
    }

    public static void showToast(Context context, int duration, String text) {
        // A null context makes the call a silent no-op rather than an error.
        if (context != null) {
            Toast toast = new Toast(context.getApplicationContext());
            View toastView = View.inflate(context, R.layout.view_toast, null);
            TextView tvToastMessage = (TextView) toastView.findViewById(R.id.toast_text);
            tvToastMessage.setGravity(Gravity.CENTER);
            tvToastMessage.setTextColor(Color.parseColor("#ffffff"));
            tvToastMessage.setText(text);
            toast.setView(toastView);
            // Places the toast in the middle of the screen with zero x and y offsets, instead of
            // the platform's default position.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(duration);
            toast.show();
        }
    }
    public static Toast showToastS(Context context, String text) {

            Toast toast = new Toast(context.getApplicationContext());
            View toastView = View.inflate(context, R.layout.view_toast, null);
            TextView tvToastMessage = (TextView) toastView.findViewById(R.id.toast_text);
            tvToastMessage.setGravity(Gravity.CENTER);
            tvToastMessage.setTextColor(Color.parseColor("#ffffff"));
            tvToastMessage.setText(text);
            toast.setView(toastView);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
            // The toast is returned after show(), so the caller can keep the reference and cancel
            // it early.
            return toast;

    }
}
