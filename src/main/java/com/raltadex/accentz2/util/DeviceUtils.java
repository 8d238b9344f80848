/*
 * Provides a device id that stays fixed for this install. It uses ANDROID_ID when the system
 * returns a non-empty one; otherwise it uses a random UUID, made once, saved in the "device_utils"
 * preferences and read back on later calls.
 */
package com.raltadex.accentz2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device identity sent with logins.
 */
public class DeviceUtils {

    private static final String PREFS = "device_utils";
    private static final String KEY_UNIQUE_ID = "unique_id";

    /**
     * An id that stays the same for this install: the system's ANDROID_ID when it has one, or else
     * a random UUID made once and kept in the app's preferences.
     */
    public static String getUniqueId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // Any failure reading the setting is treated like a missing id, so the code falls
            // through to the stored UUID.
            androidId = null;
        }
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_UNIQUE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            // commit writes synchronously, so the new id is saved before it is returned and later
            // calls get the same value.
            sp.edit().putString(KEY_UNIQUE_ID, id).commit();
        }
        return id;
    }
}
