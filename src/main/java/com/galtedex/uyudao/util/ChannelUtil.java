/*
 * Reads the channel name from this app's own manifest meta-data through PackageManager. It falls
 * back to a caller value when the key is absent or blank; the one-argument form falls back to an
 * empty string.
 */
package com.galtedex.uyudao.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The distribution channel, read from the manifest's application meta-data UMENG_CHANNEL.
 */
public class ChannelUtil {
    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    public static String getChannel(Context context) {
        return getChannel(context, "");
    }

    /**
     * Falls back to defaultChannel when the manifest names none.
     */
    public static String getChannel(Context context, String defaultChannel) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                // get returns the stored object as is, so a number-like value that the manifest
                // stores as an Integer still comes back as text through toString, e.g. 360 gives
                // "360".
                Object channel = meta.get(CHANNEL_KEY);
                if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultChannel;
    }
}
