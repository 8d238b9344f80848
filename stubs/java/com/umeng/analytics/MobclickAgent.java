// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent). Nothing is collected or sent:
// every call only returns, so the app's page and event tracking calls run without the SDK.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    /** How pages are counted; the app asks for manual page counting. */
    public enum PageMode {
        LEGACY_MANUAL
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void reportError(Context context, String error) {
    }

    public static void onKillProcess(Context context) {
    }
}
