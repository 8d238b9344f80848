/*
 * Subclasses open a private preferences file with getSharedPre and pass it to each typed getter or
 * setter. The subclass chooses the file name, and every value lives under a string key.
 */
package com.raltadex.velranex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of the preference helpers: reads and writes values of one SharedPreferences file that the
 * subclass opens with getSharedPre.
 */
public class SharedPreferencesUtil {

    protected SharedPreferences getSharedPre(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected void setStringValue(SharedPreferences sp, String key, String value) {
        // apply writes to disk in the background and returns at once; a read right after already
        // sees the new value.
        sp.edit().putString(key, value).apply();
    }

    /**
     * The default is returned only for a missing key; a key stored with another type throws
     * ClassCastException.
     */
    protected String getStringValue(SharedPreferences sp, String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    protected void setBooleanValue(SharedPreferences sp, String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    protected boolean getBooleanValue(SharedPreferences sp, String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    protected void setIntValue(SharedPreferences sp, String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    protected int getIntValue(SharedPreferences sp, String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    protected void remove(SharedPreferences sp, String key) {
        sp.edit().remove(key).apply();
    }

    protected void clear(SharedPreferences sp) {
        sp.edit().clear().apply();
    }
}
