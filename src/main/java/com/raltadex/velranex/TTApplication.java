/*
 * Sets up the process at start and then serves as the shared access point for app-wide services.
 * attachBaseContext installs MultiDex first, and onCreate records the single instance and
 * initialises the e-test preferences with it. Other code then reaches it through getInstance for
 * screen size, the installed version and a main database that is opened lazily and shared.
 */
package com.raltadex.velranex;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;

import com.raltadex.accentz2.util.DatabaseHelper;

import java.util.Map;

import net.sourceforge.simcpux.MyLog;

/**
 * Base of the app's Application: MultiDex, the one instance, the e-test tool's preferences, the
 * screen size, the installed version and the app's main database.
 */
public class TTApplication extends Application {

    /**
     * Countdowns of the verification-code buttons (TimeButton2 reads and writes it as
     * AccentZApplication.map): remaining time and when it was stored, so a countdown goes on
     * after its screen is left. Null until a button first stores one.
     */
    public static Map<String, Long> map;

    /**
     * Set in onCreate and never cleared, so it stays valid for the rest of the process once the
     * app has started.
     */
    private static TTApplication instance;
    private SQLiteDatabase database;

    /**
     * MultiDex.install has to run here, before onCreate and before any class from a secondary dex
     * file is loaded.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the preferences are initialised, so code run during that step can
        // already reach the application through getInstance.
        instance = this;
        // the e-test tool's screens keep their user and area in its preferences, which need the
        // application's context before first use
        com.velranex.etesttool.util.MySharedPreferences.getInstance().init(this);
    }

    /** The running application, or null before it is created. */
    public static TTApplication getInstance() {
        return instance;
    }

    /** Screen width in pixels. */
    public int getWidth() {
        // Read on each call, so the value follows the current orientation: a 1080 x 1920 portrait
        // screen reports a width of 1920 after it turns to landscape.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /** Screen height in pixels. */
    public int getHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** versionCode of the installed package (0 if it cannot be read). */
    public int getAppVersionCode() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            MyLog.e("TTApplication", "version code not read: " + e);
            return 0;
        }
    }

    /** versionName of the installed package ("" if it cannot be read). */
    public String getAppVersionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The app's main database (DatabaseHelper's accentz_zh_data), opened once and kept open. */
    public synchronized SQLiteDatabase getDatabase() {
        // Reopens when the cached handle is missing or was closed elsewhere; the method is
        // synchronized so two threads calling at once share one handle.
        if (database == null || !database.isOpen()) {
            database = DatabaseHelper.getDatabaseHelper(this);
        }
        return database;
    }
}
