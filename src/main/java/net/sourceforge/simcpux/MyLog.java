/*
 * Static wrappers over android.util.Log, gated by one shared flag. The tag-less overloads delegate
 * to the tagged ones, so the flag is checked in one place per level.
 */
package net.sourceforge.simcpux;

import android.util.Log;

/**
 * App-wide log switch: every call goes to android.util.Log while {@link #DEBUG} is true.
 * The one-argument forms log under {@link #TAG}. A null message is logged as "null".
 */
public class MyLog {
    public static final String TAG = "kouyu";
    /**
     * Public and not final, so any code can turn logging off at runtime for every caller,
     * including the subclass in the tool package.
     */
    public static boolean DEBUG = true;

    private static String text(Object msg) {
        return String.valueOf(msg);
    }

    public static void v(String tag, String msg) {
        if (DEBUG) Log.v(tag, text(msg));
    }

    public static void d(String tag, String msg) {
        if (DEBUG) Log.d(tag, text(msg));
    }

    public static void i(String tag, String msg) {
        if (DEBUG) Log.i(tag, text(msg));
    }

    public static void w(String tag, String msg) {
        if (DEBUG) Log.w(tag, text(msg));
    }

    public static void e(String tag, String msg) {
        if (DEBUG) Log.e(tag, text(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (DEBUG) Log.e(tag, text(msg), tr);
    }

    /**
     * Only e, i and d have tag-less forms; v and w always need a tag.
     */
    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }
}
