/*
 * Starts KeepAliveService on every broadcast this receiver gets, whatever the intent's action is.
 */
package com.raltadex.accentz2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltadex.accentz2.service.KeepAliveService;

/**
 * 收到广播后启动 KeepAliveService
 */

public class KeepAliveServiceOfReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent arg1) {
        context.startService(new Intent(context,
                KeepAliveService.class));
    }
}
