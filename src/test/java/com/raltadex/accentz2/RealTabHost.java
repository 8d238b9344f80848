/*
 * Robolectric shadows that let the framework's own TabHost and TabSpec run in place of
 * Robolectric's, plus one switch-off of a platform check, so that tab activities really start in
 * tests.
 */
package com.raltadex.accentz2;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: tab hosts (TabActivity with a TabHost whose tabs are activities) run as on a phone.
 * Robolectric's own TabHost shadow keeps a list of tabs and never starts their activities; with
 * {@code @Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})} the framework's TabHost runs, so each tab's activity
 * is started by the host's LocalActivityManager and its window shows in the tab content.
 * Call {@link #allowTabActivities()} before the host is built.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * ActivityThread.startActivityNow (which LocalActivityManager uses) first asks whether the intent
     * is an SDK-sandbox activity, through a system context that Robolectric's ActivityThread lacks;
     * the app has no sandbox activities, so that check (the sandbox_activity_sdk_based_context flag)
     * is turned off.
     */
    public static void allowTabActivities() {
        // The replacement flags object answers false for every flag name, not only the sandbox
        // one, and the field is static, so the change holds for every host built after this call.
        ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS",
                new com.android.sdksandbox.flags.CustomFeatureFlags((name, flag) -> false));
    }

    /** The framework's TabSpec (its indicator and content), in place of Robolectric's. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
