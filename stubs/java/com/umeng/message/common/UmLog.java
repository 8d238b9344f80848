// Stand-in for Umeng push logging (com.umeng.message.common.UmLog): writes to android.util.Log while LOG is on.
package com.umeng.message.common;

import android.util.Log;

public class UmLog {

    public static boolean LOG = false;

    public static void i(String tag, String msg) {
        if (LOG) {
            Log.i(tag, msg);
        }
    }
}
