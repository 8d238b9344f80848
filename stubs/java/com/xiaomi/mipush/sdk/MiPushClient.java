// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk.MiPushClient). There is no Xiaomi push service
// here: registering and setting an alias do nothing, and no command result or message is ever
// delivered to the app's PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void unsetAlias(Context context, String alias, String category) {
    }
}
