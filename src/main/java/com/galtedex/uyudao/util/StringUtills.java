package com.galtedex.uyudao.util;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;

import com.galtedex.uyudao.entity.SongliBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtills {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * True for null, "" and the literal text "null" (as some server fields arrive).
     */
    public static boolean isNULL(String str) {
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str.trim());
    }

    /** UTF-8 text to Base64 on one line (used for message bodies and the Basic header). */
    public static String stringToBase64(String str) {
        if (str == null) {
            return "";
        }
        return Base64.encodeToString(str.getBytes(UTF8), Base64.NO_WRAP);
    }

    /** Base64 (from stringToBase64) back to UTF-8 text; "" when it is empty or not Base64. */
    public static String getFromBase64(String str) {
        return decode(str, Base64.NO_WRAP);
    }

    /** UTF-8 text to Base64 with line breaks (used for posted feed and comment content). */
    public static String stringToBase64_2(String str) {
        if (str == null) {
            return "";
        }
        return Base64.encodeToString(str.getBytes(UTF8), Base64.DEFAULT);
    }

    /** Base64 (from stringToBase64_2) back to UTF-8 text; "" when it is empty or not Base64. */
    public static String getFromBase64_2(String str) {
        return decode(str, Base64.DEFAULT);
    }

    private static String decode(String str, int flags) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            return new String(Base64.decode(str, flags), UTF8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * The password sent to the signal server: the MD5 of the stored one, as lowercase hex.
     */
    public static String toPassword(String password) {
        return md5(password == null ? "" : password);
    }

    static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Masks the middle of a name, phone number or account: "张三" gives "张*",
     * "13812345678" gives "138****5678".
     */
    public static String getXinghao(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        int len = str.length();
        if (len <= 2) {
            return str.charAt(0) + "*";
        }
        if (len <= 7) {
            StringBuilder sb = new StringBuilder().append(str.charAt(0));
            for (int i = 1; i < len - 1; i++) {
                sb.append('*');
            }
            return sb.append(str.charAt(len - 1)).toString();
        }
        return str.substring(0, 3) + "****" + str.substring(len - 4);
    }

    /**
     * "需要 N 遇豆" for the selected gift (unit price times count), the number in orange.
     */
    public static SpannableString getPresentMuch(SongliBean bean, Activity context) {
        String much = String.valueOf(bean.getMuch() * bean.getNum());
        String prefix = "需要 ";
        SpannableString ss = new SpannableString(prefix + much + " 遇豆");
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8A00")), prefix.length(),
                prefix.length() + much.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String getString(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        return new String(out.toByteArray(), UTF8);
    }

    /**
     * "HH:mm-HH:mm" from two "HH:mm:ss" times, for example "09:00-18:30".
     */
    public static String getTime(String start, String end) {
        return shortTime(start) + "-" + shortTime(end);
    }

    private static String shortTime(String time) {
        return time.length() > 5 ? time.substring(0, 5) : time;
    }

    /**
     * A number of minutes as text: 45 gives "45分钟", 130 gives "2小时10分钟".
     */
    public static String getTimeText(int minutes) {
        if (minutes < 60) {
            return minutes + "分钟";
        }
        int rest = minutes % 60;
        return (minutes / 60) + "小时" + (rest == 0 ? "" : rest + "分钟");
    }
}
