// Stand-in for xUtils 2 (com.lidroid.xutils): its log helper, writing to android.util.Log with the
// calling class's simple name as the tag.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static boolean allowD = true;
    public static boolean allowE = true;
    public static boolean allowI = true;
    public static boolean allowV = true;
    public static boolean allowW = true;

    private LogUtils() {
    }

    private static String tag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length > 2) {
            String cls = trace[2].getClassName();
            cls = cls.substring(cls.lastIndexOf('.') + 1);
            return cls;
        }
        return "LogUtils";
    }

    public static void d(String content) {
        if (allowD) Log.d(tag(), String.valueOf(content));
    }

    public static void e(String content) {
        if (allowE) Log.e(tag(), String.valueOf(content));
    }

    public static void e(String content, Throwable tr) {
        if (allowE) Log.e(tag(), String.valueOf(content), tr);
    }

    public static void i(String content) {
        if (allowI) Log.i(tag(), String.valueOf(content));
    }

    public static void v(String content) {
        if (allowV) Log.v(tag(), String.valueOf(content));
    }

    public static void w(String content) {
        if (allowW) Log.w(tag(), String.valueOf(content));
    }
}
