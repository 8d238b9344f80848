// Stand-in for xUtils 2 (com.lidroid.xutils): its log helper, writing to android.util.Log with the
// calling class's simple name as the tag.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static boolean allowI = true;
    public static boolean allowV = true;

    private LogUtils() {
    }

    private static String tag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length > 2) {
            String cls = trace[2].getClassName();
            // Class name only; the xUtils tag also adds the caller's method and line number.
            return cls.substring(cls.lastIndexOf('.') + 1);
        }
        return "LogUtils";
    }

    public static void i(String content) {
        if (allowI) Log.i(tag(), String.valueOf(content));
    }

    public static void v(String content) {
        if (allowV) Log.v(tag(), String.valueOf(content));
    }
}
