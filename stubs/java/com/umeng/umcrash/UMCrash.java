// Stand-in for Umeng crash reporting (com.umeng.umcrash.UMCrash). No crash handler is installed.
package com.umeng.umcrash;

import android.content.Context;

public class UMCrash {

    public static void init(Context context, String appKey, String channel) {
    }
}
