/*
 * Stores SDK string settings in one private preferences file through a lazily created singleton.
 */
package com.minobex.blepenlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地设置 (上次连接的笔等)
 */
public class SharedPreferencesUtil {

    private static final String SP_NAME = "blepen_sp";
    private static SharedPreferencesUtil instance;
    private SharedPreferences sp;

    private SharedPreferencesUtil(Context context) {
        // The application context is kept, so the singleton does not hold the first caller's
        // activity. Contexts passed in later calls are ignored.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesUtil(context);
        }
        return instance;
    }

    public void putSP(String key, String value) {
        // apply writes in the background, and a read right after it in this process sees the new
        // value.
        sp.edit().putString(key, value).apply();
    }

    public String getSP(String key) {
        // Returns null when the key was never stored.
        return sp.getString(key, null);
    }
}
