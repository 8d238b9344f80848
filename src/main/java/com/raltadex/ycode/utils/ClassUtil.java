/*
 * Keeps static references to activities so they can be finished from elsewhere: a list filled by
 * saveActivity and emptied by deleteAllActivity, and a single cover activity that
 * deleteCoverActivity finishes and then forgets. Every access to the list is guarded by locking
 * the list itself, while the cover field has no lock. isApplicationBroughtToBackground asks the
 * ActivityManager for the top running task and compares that task's package with the caller's
 * package.
 */
package com.raltadex.ycode.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens of one flow (the dubbing screens) so they can all be closed together when
 * the flow ends, and the cover screen so the login can close it.
 */
public class ClassUtil {

    /**
     * Static, so the saved activities stay referenced until deleteAllActivity clears the list. The
     * list object is also the lock for every read and write.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();
    private static Activity coverActivity;

    /** remembers a screen of the dubbing flow (once) */
    public static void saveActivity(Activity activity) {
        synchronized (activities) {
            // contains compares by equals, so saving the same instance twice keeps only one entry.
            if (activity != null && !activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    /** closes every screen saved with saveActivity and forgets them */
    public static void deleteAllActivity() {
        List<Activity> copy;
        synchronized (activities) {
            // Copying and clearing happen under the lock, and finishing happens outside it. The
            // loop therefore walks a snapshot that a concurrent or later saveActivity call cannot
            // change.
            copy = new ArrayList<Activity>(activities);
            activities.clear();
        }
        for (Activity activity : copy) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** remembers the cover (splash) screen */
    public static void saveCoveryActivity(Activity activity) {
        coverActivity = activity;
    }

    /** closes the cover screen if it is still open */
    public static void deleteCoverActivity() {
        if (coverActivity != null) {
            if (!coverActivity.isFinishing()) {
                coverActivity.finish();
            }
            // Cleared after finishing, so a second call finds null and does nothing.
            coverActivity = null;
        }
    }

    /**
     * Whether the app is in the background: the task on top belongs to another app.
     */
    @SuppressWarnings("deprecation")
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Asks for at most one task, the top one. A null or empty list falls through to false.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (topActivity != null && !topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
