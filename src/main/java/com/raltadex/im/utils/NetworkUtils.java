package com.raltadex.im.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * This method is to check availablity of network . It returns true if
     * network is available. otherwise it returns false.
     *
     * @param context
     * @return True if Network is available else False.
     */
    public static boolean checkNetworkConnection(final Context context) {

        final ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at all.
        final NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();

        if (activeInfo != null && activeInfo.isConnected()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns the ConnectivityManager type of the active network, such as TYPE_MOBILE (0) or
     * TYPE_WIFI (1), or -2 when there is none. The starting 0 is always overwritten.
     */
    public static int getNetWorkState(Context context) {
        int netWorkState = 0;
        ConnectivityManager mConnectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        if (info != null) {
            netWorkState = info.getType();
        } else {
            netWorkState = -2;
        }
        return netWorkState;
    }
}
