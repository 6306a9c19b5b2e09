package com.galtedex.uyudao.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log; values of any type are logged through String.valueOf.
 */
public class LogUtil {
    private static final String TAG = "uyudao";

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
