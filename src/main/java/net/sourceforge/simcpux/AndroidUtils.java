/*
 * Reads the active network from ConnectivityManager and reduces it to a yes/no check or one of
 * three int codes. Both public methods go through activeNetwork, which returns null for a null
 * context or a missing service. Both treat that null as no connection.
 */
package net.sourceforge.simcpux;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state helpers.
 */
public class AndroidUtils {

    /** No connection. */
    public static final int NETWORK_NONE = -1;
    /** Wi-Fi (or any other unmetered link such as ethernet): ConnectivityManager.TYPE_WIFI. */
    public static final int NETWORK_WIFI = ConnectivityManager.TYPE_WIFI;
    /** Mobile data: ConnectivityManager.TYPE_MOBILE (callers ask "== 0" for "not on Wi-Fi"). */
    public static final int NETWORK_MOBILE = ConnectivityManager.TYPE_MOBILE;

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** True when a network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The connected network as ConnectivityManager types: 0 on mobile data, 1 on Wi-Fi (or
     * ethernet), -1 when there is no connection.
     */
    public static int getNetWorkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is still connecting has info but is not connected, so it counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_MOBILE;
        }
        // Every connected type other than TYPE_MOBILE falls through to NETWORK_WIFI (1), not only
        // Wi-Fi and ethernet.
        return NETWORK_WIFI;
    }
}
