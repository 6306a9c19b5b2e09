package com.galtedex.uyudao.widget;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size helpers for the widgets and the screens that lay out feed pictures and wheel rows.
 */
public class Utils {

    /**
     * Scales a size given in density-independent units to device pixels, e.g. 50 becomes 150 at
     * density 3. The wheel rows use it for their height.
     */
    public static float pixelToDp(Context context, float val) {
        float density = context.getResources().getDisplayMetrics().density;
        return val * density;
    }

    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
