// Stand-in for QQ Connect (com.tencent.open.utils.Global): the app context the QQ SDK works in.
// Until a QQ call sets it, the running Application is used.
package com.tencent.open.utils;

import android.content.Context;

public class Global {

    private static Context context;

    public static void setContext(Context c) {
        if (c != null) {
            context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        }
    }

    public static Context getContext() {
        if (context == null) {
            try {
                // android.app.ActivityThread.currentApplication(): hidden API, reached by reflection.
                setContext((Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null));
            } catch (Exception e) {
                return null;
            }
        }
        return context;
    }

    /** The app's package name, or null when there is no context. */
    public static String getPackageName() {
        Context c = getContext();
        return c == null ? null : c.getPackageName();
    }
}
