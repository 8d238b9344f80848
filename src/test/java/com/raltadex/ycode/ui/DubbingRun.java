package com.raltadex.ycode.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.raltadex.accentz2.HomeActivity;
import com.raltadex.kouyu.LoggedIn;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Test helper for the dubbing part's tests: logged in at home, waiting for replies, following started screens. */
public final class DubbingRun {
    private DubbingRun() {
    }

    /** Logs in as demo1/student1 (id 10001, class 301) through the real login and opens the home screen. */
    public static HomeActivity home() throws Exception {
        Intent toHome = LoggedIn.login("demo1", "student1", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        idle(500);
        return home;
    }

    /** Runs the main looper (and its clock) for ms of simulated time. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds (replies of the server stand-in come on other threads), at most ms of real time. */
    public static void waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that from started last, of class cls, created and resumed with the Intent from built. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The next screen that from started, of class cls, started for a result. */
    public static <T extends Activity> T nextForResult(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }
}
