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

    /**
     * The phone the tests run on: on Wi-Fi, its SD card mounted, a microphone (Voice), every media source plays (6 s long, prepared at
     * once) through Robolectric's MediaPlayer.
     */
    public static void phone() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> clip());
        org.robolectric.shadows.ShadowAudioRecord.setSource(new Voice());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        if (true) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
    }

    /**
     * A 6 s clip, prepared at once. Its playback events come every 20 ms: Robolectric schedules the
     * next event from the position before a seek that has not completed yet (a seek while paused,
     * then start at once, as the dubbing screens do), so a completion could come early; with
     * events this close, each one puts the schedule back in step with the position.
     */
    static org.robolectric.shadows.ShadowMediaPlayer.MediaInfo clip() {
        org.robolectric.shadows.ShadowMediaPlayer.MediaInfo info = new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(6000, 0);
        for (int t = 20; t < 6000; t += 20) {
            info.scheduleEventAtOffset(t, (mp, shadow) -> { });
        }
        return info;
    }

    /** The microphone: a pupil speaking (a 220 Hz tone, 16-bit), delivered at the pace of 22050 Hz mono. */
    static final class Voice implements org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource {
        private long sample;

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            int n = Math.min(size, 882) & ~1; // 20 ms
            for (int i = 0; i < n; i += 2) {
                short v = (short) (9000 * Math.sin(2 * Math.PI * 220 * sample++ / 22050.0));
                data[offset + i] = (byte) v;
                data[offset + i + 1] = (byte) (v >> 8);
            }
            try {
                Thread.sleep(n * 1000L / 44100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return n;
        }
    }

    /** Lets ms of playing time pass: the main looper's clock and real time (the recorder's) go on together. */
    public static void play(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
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

    /** Like next, but hands back the controller (for window focus, pause, results). */
    public static <T extends Activity> org.robolectric.android.controller.ActivityController<T> nextController(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** The next screen that from started, of class cls, started for a result. */
    public static <T extends Activity> T nextForResult(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).getNextStartedActivity(); // the same start, in the list of all starts
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }
}
