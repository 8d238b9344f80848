// Stand-in for QQ Connect (com.tencent.tauth.Tencent). QQ is not installed here: a share answers
// the listener with onError at once, and no result ever comes back from QQ to an activity.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.open.utils.Global;

public class Tencent {

    /** The error code given when QQ is not there to take the request. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        Global.setContext(context);
        return new Tencent(appId);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
        }
    }

    /** Hands an activity result from QQ to the listener; false when it is not one (always, here). */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** Reads QQ's answer from the result intent; with no answer in it the share counts as cancelled. */
    public static void handleResultData(Intent data, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
