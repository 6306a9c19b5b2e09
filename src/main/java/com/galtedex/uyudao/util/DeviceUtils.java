/*
 * Collects screen metrics and device facts, and switches dark status-bar icons on two vendor
 * systems. getInfo builds a MyPhone from TelephonyManager values plus Build fields. The two
 * status-bar methods look up vendor-only members by reflection and return whether they applied, so
 * a caller can try one after the other.
 */
package com.galtedex.uyudao.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;

import com.galtedex.uyudao.entity.MyPhone;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DeviceUtils {

    public static int dipToPX(Context context, float dip) {
        // Adding 0.5 before the cast rounds positive results: 3 dp at density 1.5 is 4.5, giving 5
        // rather than 4.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Device facts sent with a login: device id, subscriber id, model, brand, phone number and
     * the Android release. Values the system withholds (no permission) stay empty.
     */
    public static MyPhone getInfo(Context context) {
        String imei = null;
        String imsi = null;
        String number = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // The three reads share one try in this order. Without the phone-state permission, a
            // SecurityException keeps any value already read and leaves the later ones null.
            try {
                imei = tm.getDeviceId();
                imsi = tm.getSubscriberId();
                number = tm.getLine1Number();
            } catch (SecurityException e) {
                LogUtil.i("DeviceUtils", "phone state not permitted");
            }
        }
        MyPhone phone = new MyPhone(imei, imsi, Build.MODEL, Build.BRAND, number);
        phone.setSdk(Build.VERSION.RELEASE);
        return phone;
    }

    /**
     * Dark status-bar icons on MIUI through its Window.setExtraFlags; false on other systems.
     */
    public static boolean miUISetStatusBarLightMode(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The flag is a static field, so the object passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Dark status-bar icons on Flyme through its WindowManager.LayoutParams flags; false on other
     * systems.
     */
    public static boolean flymeSetStatusBarLightMode(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // Reading with null needs a static field; if it is not static, the exception is caught
            // below and false is returned.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Only the dark-icon bit changes: with value 0b0110 and bit 0b0001, dark gives 0b0111
            // and light gives 0b0110.
            value = dark ? (value | bit) : (value & ~bit);
            meizuFlags.setInt(lp, value);
            // The edited params take effect only once they are written back with setAttributes.
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
