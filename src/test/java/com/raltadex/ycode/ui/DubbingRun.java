/*
 * Static helpers shared by the dubbing tests. phone() sets up the simulated device, and the login
 * and navigation methods build each screen from the intent the previous screen started. The wait
 * methods pump the paused main looper while StubServer replies arrive on other threads. Recording
 * relies on looper time and real time moving together: play() keeps them in step, the microphone
 * source sleeps to deliver data at a real rate, and clip() keeps media events close together. Call
 * phone() before a test's first screen; each next method takes the started intent it checks off
 * the list.
 */
package com.raltadex.ycode.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.dubbing.DubbingMaterialActivity;
import com.raltadex.kouyu.LoggedIn;
import com.raltadex.kouyu.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Test helper for the dubbing tests: the phone (network, card, microphone, players), logged
 * in at home, waiting for replies, following started screens, and the dubbing steps that several
 * tests share (a clip opened, its roles, each line recorded).
 */
public final class DubbingRun {
    /**
     * Never instantiated; all members are static.
     */
    private DubbingRun() {
    }

    /**
     * The phone the tests run on: on Wi-Fi, its SD card mounted, a microphone (Voice), and every
     * media source playing (6 s long, prepared at once) through Robolectric's MediaPlayer.
     * -Ddubbing.log=true prints the app's log.
     */
    public static void phone() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        // Every data source, whatever it is, is given the same 6 s clip.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> clip());
        org.robolectric.shadows.ShadowAudioRecord.setSource(new Voice());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Off unless the JVM is started with that system property set to true.
        if (Boolean.getBoolean("dubbing.log")) {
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
        // Empty events at 20, 40, and so on up to 5980 ms, 299 of them; they do nothing except
        // make Robolectric recompute its schedule from the current position.
        for (int t = 20; t < 6000; t += 20) {
            info.scheduleEventAtOffset(t, (mp, shadow) -> { });
        }
        return info;
    }

    /** The microphone: a pupil speaking (a 220 Hz tone, 16-bit), delivered at the pace of 22050 Hz mono. */
    static final class Voice implements org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource {
        /**
         * Sample index that runs on across reads, so the tone stays continuous from one call to
         * the next.
         */
        private long sample;

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            // 882 bytes is 441 16-bit samples, which is 20 ms at 22050 Hz; & ~1 rounds down to
            // whole samples, so a size of 1 reads 0 bytes.
            int n = Math.min(size, 882) & ~1; // 20 ms
            for (int i = 0; i < n; i += 2) {
                // Amplitude 9000 out of 32767, stored little-endian with the low byte first.
                short v = (short) (9000 * Math.sin(2 * Math.PI * 220 * sample++ / 22050.0));
                data[offset + i] = (byte) v;
                data[offset + i + 1] = (byte) (v >> 8);
            }
            try {
                // Sleeps as long as the data lasts in real time: 2 bytes times 22050 samples is
                // 44100 bytes a second, so 882 bytes take 20 ms.
                Thread.sleep(n * 1000L / 44100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return n;
        }
    }

    /** Lets ms of playing time pass: the main looper's clock and real time (the recorder's) go on together. */
    public static void play(long ms) throws InterruptedException {
        // Runs in 20 ms steps that each advance the looper clock and then sleep the same real
        // time; ms is rounded up to a multiple of 20, so 30 runs two steps.
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Logs in as demo1/student1 (id 10001, class 301) through the real login and opens the home screen. */
    public static HomeActivity home() throws Exception {
        // LoggedIn.login supplies the intent the login would start; HomeActivity is built from it,
        // and half a second of looper time lets its first loads run.
        Intent toHome = LoggedIn.login("demo1", "student1", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        idle(500);
        return home;
    }

    /** Logged in as demo1's user alias, at home, then the dubbing home (the home's dubbing entry). */
    public static DubbingActivity dubbingHome(String alias, String password) throws Exception {
        Intent toHome = LoggedIn.login("demo1", alias, password);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        idle(500);
        home.findViewById(R.id.rl_home_video_dubbing).performClick();
        return next(home, DubbingActivity.class);
    }

    /** Logged in as student1, at the dubbing home. */
    public static DubbingActivity dubbingHome() throws Exception {
        return dubbingHome("student1", "123456");
    }

    /** Runs the main looper (and its clock) for ms of simulated time. */
    public static void idle(long ms) {
        // Advances the clock by ms, then runs whatever is due at the new time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds (replies of the server stand-in come on other threads), at most ms of real time. */
    public static void waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        // The limit is real time, not looper time; the final idle runs work posted by the reply
        // that made done true, and a timeout returns without failing.
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that from started last, of class cls, created and resumed with the Intent from built. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the started intent off the list so it cannot be returned again, and fails if there
        // is none or if it names another class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** How many requests the server stand-in has answered under label (see StubServer.calls()). */
    public static int calls(String label) throws java.io.IOException {
        int n = 0;
        for (String c : com.raltadex.stubserver.StubServer.shared().calls()) {
            n += c.equals(label) ? 1 : 0;
        }
        return n;
    }

    /** The showing alert dialog whose message is text, or null. */
    public static android.app.AlertDialog dialogSaying(String text) {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.AlertDialog && d.isShowing()
                    && text.equals(String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage()))) {
                return (android.app.AlertDialog) d;
            }
        }
        return null;
    }

    /** Like next, but hands back the controller (for window focus, pause, results). */
    public static <T extends Activity> org.robolectric.android.controller.ActivityController<T> nextController(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The controller is returned so callers can drive later lifecycle steps such as window
        // focus.
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** The next screen that from started, of class cls, started for a result. */
    public static <T extends Activity> T nextForResult(Activity from, Class<T> cls) {
        // A start for a result is kept both in its own list and in the list of all starts; both
        // entries are taken so a later next() does not see this start again.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).getNextStartedActivity(); // the same start, in the list of all starts
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Home -> dubbing home (its books) -> a book's clips -> the clip's player. */
    public static VideoPlayerActivity openClip(DubbingActivity dubbing, int book, int clip) throws Exception {
        GridView books = (GridView) dubbing.findViewById(R.id.dubbing_book_gridView);
        // Each grid fills when the server's reply arrives, so every step waits for its adapter
        // before clicking; book and clip are positions in those grids.
        waitFor(() -> books.getAdapter().getCount() > 0, 10000);
        books.performItemClick(null, book, 0);
        DubbingMaterialActivity material = next(dubbing, DubbingMaterialActivity.class);
        GridView lessons = (GridView) material.findViewById(R.id.dubbing_lesson_gridView);
        waitFor(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() > 0, 10000);
        lessons.performItemClick(null, clip, 0);
        VideoPlayerActivity player = next(material, VideoPlayerActivity.class);
        ListView sentences = (ListView) player.findViewById(R.id.listview);
        waitFor(() -> sentences.getAdapter() != null, 10000);
        return player;
    }

    /** The player's "dubbing": the clip's video and background sound are fetched, then the roles. */
    public static SelectActorsActivity toRoles(VideoPlayerActivity player) throws Exception {
        player.findViewById(R.id.go_voice).performClick();
        // Fetching the video and the sound comes before the role screen starts, hence the longer
        // 15 s wait.
        waitFor(() -> shadowOf(player).peekNextStartedActivity() != null, 15000);
        return next(player, SelectActorsActivity.class);
    }

    /** Records each of the lines in turn (the guide closed first), then finishes: the review. */
    public static ReviewRecordYPActivity recordEachLine(SelectActorsActivity actors) throws Exception {
        actors.findViewById(R.id.go_next).performClick();
        org.robolectric.android.controller.ActivityController<RecordYPActivity> rc = nextController(actors, RecordYPActivity.class);
        RecordYPActivity record = rc.get();
        // setup() does not give the window focus, so focus is signalled by hand here.
        rc.windowFocusChanged(true);
        play(2000); // the first line plays once
        record.findViewById(R.id.guide_map).performClick();
        TextView left = (TextView) record.findViewById(R.id.tvt_finish_num);
        // The finish counter shows how many lines are left; read once, it sets how many lines are
        // recorded, and after each line it must drop by one, for example 2, then 1, then 0.
        int lines = Integer.parseInt(left.getText().toString());
        for (int line = 0; line < lines; line++) {
            record.findViewById(R.id.btn_record_start).performClick();
            play(2000); // said along with the muted clip
            play(2000); // and heard back
            assertEquals(String.valueOf(lines - line - 1), left.getText().toString());
            // Moves to the next line after every line but the last.
            if (line < lines - 1) {
                record.findViewById(R.id.btn_toright).performClick();
                play(2000);
            }
        }
        record.findViewById(R.id.ibtn_finish_record).performClick();
        ReviewRecordYPActivity review = nextForResult(record, ReviewRecordYPActivity.class);
        @SuppressWarnings("unchecked")
        java.util.List<com.raltadex.ycode.bean.RecordPart> parts = (java.util.List<com.raltadex.ycode.bean.RecordPart>) review.getIntent().getSerializableExtra("my_record_list");
        assertEquals(lines, parts.size());
        for (com.raltadex.ycode.bean.RecordPart part : parts) {
            // 22050 bytes is half a second of 16-bit mono sound at 22050 Hz.
            assertTrue(part.getFilePath(), new java.io.File(part.getFilePath()).length() > 22050); // over half a second of voice
            assertTrue("scored " + part.score, part.score > 10); // 10: the scorer gave nothing
        }
        return review;
    }

}
