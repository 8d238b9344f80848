/*
 * Reads the active network from ConnectivityManager, either as a connected yes or no, or as its
 * type code.
 */
package com.velranex.etesttool.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	public static boolean checkNetworkConnection(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
		// A network can be active while still connecting, so isConnected is also required.
		if (activeInfo != null && activeInfo.isConnected()) {
			return true;
		}
		return false;
	}
	
	
	public static int getNetWorkState(Context context) {

		// 得到连接管理器对象
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivityManager.getActiveNetworkInfo();//获取网络的连接情况

        // -2 means no active network; otherwise the ConnectivityManager type is returned, such as
        // TYPE_WIFI.
        int typeFlag = -2;
        if(info != null){
            typeFlag = info.getType();
        }

		return typeFlag;
	}
}
