// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk.Logger): keeps the app's log adapter. The push
// stand-ins write nothing to it.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {

    private static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
    }
}
