/*
 * Reports whether the device currently has an active network that is connected.
 */
package com.raltadex.ycode.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetHelper {
    public static boolean IsHaveInternet(Context context) {
        boolean netSataus = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService("connectivity");//Context.CONNECTIVITY_SERVICE
            // getActiveNetworkInfo gives null when no network is active; that case, or any
            // exception, leaves the result false.
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                netSataus = true;
            }
        } catch (Exception ignored) {
        }
        return netSataus;
    }
}
