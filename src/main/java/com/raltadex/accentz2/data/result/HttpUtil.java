/*
 * Reports whether any network is connected, using the application context's ConnectivityManager
 * and its active network info.
 */
package com.raltadex.accentz2.data.result;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state check used before a request is sent.
 */
public class HttpUtil {

    /**
     * @return true when the device has a connected network, false when it has none (the screens
     * then show their "no network" notice instead of sending the request).
     */
    public static boolean checkNetworkConnectionState(Context context) {
        // A null context and a missing service both count as offline, so callers skip the request
        // rather than crash.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // An active network must exist and be connected, so a network that is still connecting
        // gives false.
        return info != null && info.isConnected();
    }
}
