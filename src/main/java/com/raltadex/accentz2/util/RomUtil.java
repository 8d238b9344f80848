/*
 * Guesses the phone vendor for choosing a push channel. Each check first reads a vendor-specific
 * system property through reflection on android.os.SystemProperties. If that is empty, it falls
 * back to a substring match on Build.MANUFACTURER. getPhoneType turns the checks into the string
 * sent to the server at login.
 */
package com.raltadex.accentz2.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 判断手机系统（华为 EMUI、OPPO ColorOS、小米），推送渠道据此选择。
 */
public class RomUtil {

    private static final String KEY_EMUI = "ro.build.version.emui";
    private static final String KEY_OPPO = "ro.build.version.opporom";
    private static final String KEY_MIUI = "ro.miui.ui.version.name";

    /** 华为（EMUI） */
    public static boolean isEmui() {
        // Either signal is enough: a non-empty property, or the manufacturer containing "huawei"
        // or "honor".
        return !TextUtils.isEmpty(getProp(KEY_EMUI)) || manufacturerIs("huawei") || manufacturerIs("honor");
    }

    /** OPPO（ColorOS） */
    public static boolean isOppo() {
        return !TextUtils.isEmpty(getProp(KEY_OPPO)) || manufacturerIs("oppo");
    }

    /** 小米（MIUI） */
    public static boolean isMiui() {
        return !TextUtils.isEmpty(getProp(KEY_MIUI)) || manufacturerIs("xiaomi");
    }

    /** 登录时告诉服务器的手机类型：xiaomi、huawei、oppo 或 other */
    public static String getPhoneType() {
        // Order decides ties: isMiui is checked before isEmui and isOppo, so a device matching
        // more than one reports the first match.
        if (isMiui()) {
            return "xiaomi";
        } else if (isEmui()) {
            return "huawei";
        } else if (isOppo()) {
            return "oppo";
        }
        return "other";
    }

    private static boolean manufacturerIs(String name) {
        String m = Build.MANUFACTURER;
        // Lower-casing with Locale.US keeps the comparison independent of the device language.
        return m != null && m.toLowerCase(Locale.US).contains(name);
    }

    /** 读系统属性；读不到时为空串 */
    private static String getProp(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object v = get.invoke(null, key);
            return v == null ? "" : v.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
