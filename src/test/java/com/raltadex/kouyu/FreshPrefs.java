/*
 * Gives each Robolectric test the app's preferences and click state as if the process were new, by
 * clearing static fields through reflection.
 */
package com.raltadex.kouyu;

import com.raltadex.accentz2.util.AccentZSharedPreferences;

import java.lang.reflect.Field;

/** Test helper: preferences of this test's application, not of an earlier test's. */
public final class FreshPrefs {
    private FreshPrefs() {
    }

    /**
     * AccentZSharedPreferences keeps the SharedPreferences it first opened in static fields, so in
     * one test JVM every later test would read and write the first test's application's values.
     * Call this before a test touches the app (LoggedIn.login calls it) to point it at this test's.
     * It also turns ButterKnife's clicks back on: after a click they stay off until a post to the
     * main looper runs, and a test that ends right after a click drops that post.
     */
    public static void reset() throws Exception {
        // Both cached stores are set to null so the next access opens them again against the
        // current RuntimeEnvironment application. getDeclaredField throws if either name no longer
        // exists.
        for (String cached : new String[]{"mSharedPreferences", "mSharedPreferences2"}) {
            Field f = AccentZSharedPreferences.class.getDeclaredField(cached);
            f.setAccessible(true);
            // A static field takes null as its target object.
            f.set(null, null);
        }
        Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
    }
}
