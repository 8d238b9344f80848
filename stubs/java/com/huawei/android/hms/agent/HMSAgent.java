// Stand-in for Huawei HMSAgent (com.huawei.android.hms.agent.HMSAgent). There are no HMS services
// here: init does nothing, connect answers at once that HMS is not available (isConnect stays
// false), and no push token is ever had.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {

    /** The code given when HMS is not on the device. */
    public static final int HMS_NOT_AVAILABLE = -1;

    public static boolean init(Application app) {
        return false;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        if (handler != null) {
            handler.onConnect(HMS_NOT_AVAILABLE);
        }
    }

    public static boolean isConnect() {
        return false;
    }

    public static final class Push {

        public static void getToken(GetTokenHandler handler) {
            if (handler != null) {
                handler.onResult(HMS_NOT_AVAILABLE, null);
            }
        }

        /**
         * Does nothing here; in HMSAgent it turns on or off the receiving of push notification
         * messages.
         */
        public static void enableReceiveNotifyMsg(boolean enable) {
        }
    }
}
