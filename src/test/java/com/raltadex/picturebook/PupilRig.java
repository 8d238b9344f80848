/*
 * Sets up the emulated phone for the picture-book and related tests and drives their screens under
 * Robolectric's paused main looper. phone installs shadows for network, storage, player length and
 * microphone, and home logs in through LoggedIn and opens home. The other methods let time pass,
 * wait for the server's replies, and build each screen the previous one started. Two clocks
 * matter. One is the looper's, moved by idle, play and spin. The other is real time, which the
 * microphone and network threads run on, so play and spin also sleep.
 */
package com.raltadex.picturebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltadex.accentz2.BlackBoardActivity;
import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.WorkIndexActivity;
import com.raltadex.kouyu.LoggedIn;
import com.raltadex.kouyu.R;
import com.raltadex.stubserver.StubServer;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Test helper of the picture-book, dialogue, photo-and-speak and correction-assistant tests: the
 * phone (network, SD card, players, microphone), the pupil logged in at home, waiting for the
 * server stand-in's replies and following the screens the app starts.
 */
public final class PupilRig {
    private PupilRig() {
    }

    /** How long the pupil speaks into each recording (ms); then silence. 0: the pupil says nothing. */
    private static volatile long speech = 1200;

    /** The pupil speaks ms into each recording from now on (0: says nothing). */
    public static void speaks(long ms) {
        speech = ms;
    }

    /**
     * The phone: on Wi-Fi, its SD card mounted; a player knows each file's length (a WAV by its
     * header, anything else 1.2 s); the microphone hears a pupil who speaks (a 220 Hz tone) for
     * 1.2 s of each recording (see {@link #speaks}), then nothing, at the pace of the recording's rate.
     * The app's singletons (databases) start afresh, as in a new process.
     */
    public static void phone() {
        com.raltadex.test.ExamRig.freshStatics(); // the app's singletons of an earlier test forgotten
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network info is set as the active network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Every player gets its length from lengthOf, with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(lengthOf(source), 0));
        // Reset to 1.2 s so a speaks call from an earlier test does not carry over.
        speaks(1200);
        // Weak keys let a finished recording's source go with it. The map is synchronized since
        // recordings may be read on different threads.
        java.util.Map<android.media.AudioRecord, ShadowAudioRecord.AudioRecordSource> sources =
                java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
        ShadowAudioRecord.setSourceProvider(record -> sources.computeIfAbsent(record, r -> new ShadowAudioRecord.AudioRecordSource() {
            // The recording's sample rate, or 8000 when it reports none.
            private final int rate = r.getSampleRate() > 0 ? r.getSampleRate() : 8000;
            // The number of samples produced so far for this recording; it keeps counting across
            // reads.
            private long sample;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // At 8000 Hz that is 8000 / 50 = 160 samples, or 320 bytes. & ~1 keeps the count
                // even so no sample is split.
                int n = Math.min(size, rate / 50 * 2) & ~1; // 20 ms, 16-bit mono
                for (int i = 0; i < n; i += 2) {
                    // With speech 1200 at 8000 Hz, the first 9600 samples are voiced. speech is
                    // read for each sample, so a speaks call during a recording takes effect at
                    // once.
                    boolean voiced = sample < speech * rate / 1000;
                    // A 220 Hz sine at amplitude 9000 out of 32767, or 0 for silence.
                    short v = voiced ? (short) (9000 * Math.sin(2 * Math.PI * 220 * sample / rate)) : 0;
                    sample++;
                    // Little-endian: low byte first.
                    data[offset + i] = (byte) v;
                    data[offset + i + 1] = (byte) (v >> 8);
                }
                try {
                    // Sleeps 20 ms to match the 20 ms of audio returned, so recording runs at
                    // real-time pace.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return n;
            }
        })); // one source a recording: Robolectric asks for it at each read
    }

    /**
     * Reads the path behind Robolectric's DataSource by reflection. A file over 44 bytes that
     * starts with RIFF is timed by its header; anything else, or any failure, gets 1200 ms.
     */
    private static int lengthOf(DataSource source) {
        try {
            java.lang.reflect.Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            File file = new File(String.valueOf(f.get(source)));
            if (file.isFile() && file.length() > 44) {
                try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                    byte[] h = new byte[44];
                    in.readFully(h);
                    if (h[0] == 'R' && h[1] == 'I' && h[2] == 'F' && h[3] == 'F') {
                        // The little-endian int at offset 28 of a canonical WAV header is the byte
                        // rate. For example, a 32044-byte file at 16000 bytes/s gives 32000 × 1000
                        // / 16000 = 2000 ms. The result is never under 100 ms.
                        int rate = (h[28] & 0xff) | (h[29] & 0xff) << 8 | (h[30] & 0xff) << 16 | (h[31] & 0xff) << 24;
                        return (int) Math.max(100, (file.length() - 44) * 1000L / Math.max(1, rate));
                    }
                }
            }
        } catch (Exception e) {
            // not a file: the default length
        }
        return 1200;
    }

    /** Logs in as demo1/student1 (id 10001, class 301) through the real login and opens the home screen. */
    public static HomeActivity home() throws Exception {
        return home("student1");
    }

    /** The same as demo1's pupil alias (password 123456). */
    public static HomeActivity home(String alias) throws Exception {
        StubServer.shared();
        // The server is started before phone, and phone runs before login, so the login sees the
        // network and fresh singletons.
        phone();
        Intent toHome = LoggedIn.login("demo1", alias, "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        // Half a second of looper time lets home's own timers and posts run after it opens.
        idle(500);
        return home;
    }

    /** Home's 作业 entry: the homework board as that tap starts it. */
    public static BlackBoardActivity board(HomeActivity home) throws Exception {
        while (shadowOf(home).getNextStartedActivity() != null) { // what home started by itself
        }
        home.findViewById(R.id.rl_home_homework).performClick();
        return next(home, BlackBoardActivity.class);
    }

    /** Home's 作业, then the board's 全部作业: the homework index (WorkIndexActivity) as those taps start it. */
    public static WorkIndexActivity workIndex(HomeActivity home) throws Exception {
        BlackBoardActivity board = board(home);
        board.findViewById(R.id.all_text).performClick();
        return next(board, WorkIndexActivity.class);
    }

    /** The shared server stand-in (started on first use). */
    public static StubServer server() {
        // Wraps the checked IOException, so callers such as lambdas need not declare it.
        try {
            return StubServer.shared();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets ms of the main looper's clock pass (timers, delayed posts). */
    public static void idle(long ms) {
        // idleFor runs the tasks due within ms and moves the clock on. idle then runs whatever is
        // due at the new time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets ms of playing time pass: the main looper's clock and real time (the recorder's) go on together. */
    public static void play(long ms) throws InterruptedException {
        // Steps of 20 ms, rounded up: play(250) runs 13 steps, 260 ms.
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Lets ms of playing time pass a main-loop pass at a time: the clock moves on 1 ms after each
     * task the main looper runs (as on a phone, where a pass takes time), so a screen that reposts
     * a task at once while it watches the clock sees the time go on; real time goes on with it.
     */
    public static void spin(long ms) throws InterruptedException {
        // Needs the paused looper mode, since only ShadowPausedLooper can run one task at a time.
        org.robolectric.shadows.ShadowPausedLooper main = (org.robolectric.shadows.ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long end = android.os.SystemClock.uptimeMillis() + ms;
        long nextRest = android.os.SystemClock.uptimeMillis() + 20;
        while (android.os.SystemClock.uptimeMillis() < end) {
            long now = android.os.SystemClock.uptimeMillis();
            long next = main.getNextScheduledTaskTime().toMillis();
            // A next time of 0 is taken as nothing scheduled.
            if (next != 0 && next <= now) {
                main.runOneTask();
                org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            } else {
                // With no task due, the clock jumps to whichever comes first: the next task, the
                // end, or 20 ms on, and always by at least 1 ms.
                long to = Math.min(end, Math.min(now + 20, next == 0 ? end : next));
                org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(1, to - now)));
            }
            // Real time sleeps 20 ms for every 20 ms of clock, so the recorder keeps pace.
            if (android.os.SystemClock.uptimeMillis() >= nextRest) {
                Thread.sleep(20);
                nextRest += 20;
            }
        }
    }

    /** Idles the main looper until done holds (replies come on other threads); fails after ms of real time. */
    public static void await(String what, BooleanSupplier done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        // Polls every 30 ms of real time, idling the looper on each pass.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        // One last idle and check after the deadline, so a reply that arrived at the very end
        // still counts.
        shadowOf(Looper.getMainLooper()).idle();
        if (!done.getAsBoolean()) {
            java.util.List<String> calls = StubServer.shared().calls();
            // The failure message lists the last 12 calls the server recorded and the latest
            // toast.
            throw new AssertionError(what + ": calls " + calls.subList(Math.max(0, calls.size() - 12), calls.size())
                    + ", toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Waits until from has started a screen, then creates and resumes it: it must be of class cls. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        await(from.getClass().getSimpleName() + " starts " + cls.getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null, 15000);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Set before the screen is built, so code that checks the top task during setup sees this
        // screen.
        onTop(intent.getComponent());
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Hands what child finished with back to from, which started it for a result. */
    public static void returnResult(Activity from, Activity child) {
        // Takes from's oldest start for result not yet taken. The looper is then idled so the
        // result's handling runs.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's task list: the screen just started is on top (Robolectric's list is empty). */
    public static void onTop(android.content.ComponentName screen) {
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = screen;
        task.baseActivity = screen;
        // Replaces the whole task list with this single task.
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));
    }

    /** The showing dialog one of whose views shows text, or null. */
    public static Dialog dialogShowing(String text) {
        // Returns the first showing dialog, in the order Robolectric recorded them.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null && find(d.getWindow().getDecorView(), text) != null) {
                return d;
            }
        }
        return null;
    }

    /** Clicks the view showing text in the showing dialog that has it. */
    public static void clickInDialog(String text) {
        Dialog d = dialogShowing(text);
        assertNotNull("no dialog shows " + text, d);
        find(d.getWindow().getDecorView(), text).performClick();
        // Idled so the click's effects run before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible view under root that shows exactly text (or contains it, for longer texts), or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView) {
            String shown = ((TextView) root).getText().toString();
            // A text over 4 characters also matches as a substring of a longer label. Shorter
            // ones, such as a button label, must match exactly.
            if (shown.equals(text) || (text.length() > 4 && shown.contains(text))) {
                return root;
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Depth-first: the first match in child order wins.
                View v = find(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
