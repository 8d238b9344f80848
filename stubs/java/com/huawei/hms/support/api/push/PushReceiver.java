// Stand-in for Huawei HMS push (com.huawei.hms.support.api.push.PushReceiver): the receiver the app
// extends to get its push token, messages and notification events. Only the HMS push service,
// absent here, sends it anything, so onReceive ignores its broadcasts; the callbacks do nothing
// unless overridden.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    /** Returns true when the app handled the message itself. */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onPushState(Context context, boolean pushState) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
