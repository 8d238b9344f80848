// Stand-in for Umeng push (com.umeng.message.UmengNotificationClickHandler). The app overrides
// dealWithCustomAction; as no push service runs here, no notification ever reaches it.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /** Called for a notification whose click action is the app's own ("custom"). */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
