package com.raltadex.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.raltadex.kouyu.LoggedIn;
import com.raltadex.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper of the tests part: the pupil logged in, waiting on the main looper, list rows. */
final class ExamRig {
    private ExamRig() {
    }

    /** Logs in demo1/student1 through the real login screen, the phone on Wi-Fi. */
    static Intent login() throws Exception {
        StubServer.shared();
        onWifi();
        devices();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(),
                1 << 20, 1 << 19, 1 << 19);
        return LoggedIn.login("demo1", "student1", "123456");
    }

    /**
     * The phone's media: a player knows each file's length (an mp3 by its frames, as the app's own
     * Commutil.checkMp3 reads it; a wav by its size; a raw prompt 2 s), and the microphone hears a
     * steady voice (a 440 Hz tone of amplitude 8000).
     */
    static void devices() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(lengthOf(source), 0));
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            private long sample;

            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2) {
                    short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * (sample++) / 16000.0));
                    buffer[offset + i] = (byte) v;
                    buffer[offset + i + 1] = (byte) (v >> 8);
                }
                return size & ~1;
            }
        });
    }

    private static int lengthOf(DataSource source) {
        String path = "";
        try {
            java.lang.reflect.Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            path = String.valueOf(f.get(source));
        } catch (ReflectiveOperationException e) {
            // not a path
        }
        java.io.File file = new java.io.File(path);
        if (path.endsWith(".mp3") && file.isFile()) {
            return (int) com.raltadex.accentz2.util.Commutil.checkMp3(path);
        }
        if (path.endsWith(".mp4") && file.isFile()) {
            return mp4Length(file);
        }
        if (path.endsWith(".wav") && file.isFile()) {
            return (int) Math.max(100, (file.length() - 44) / 32);
        }
        return 2000;
    }

    /** An mp4's length from its movie header (mvhd: timescale and duration). */
    private static int mp4Length(java.io.File file) {
        try {
            byte[] b = java.nio.file.Files.readAllBytes(file.toPath());
            for (int i = 4; i + 28 < b.length; i++) {
                if (b[i] == 'm' && b[i + 1] == 'v' && b[i + 2] == 'h' && b[i + 3] == 'd') {
                    java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(b, i + 4, b.length - i - 4);
                    int version = h.get() & 0xff;
                    h.position(h.position() + 3 + (version == 1 ? 16 : 8));
                    long scale = h.getInt() & 0xffffffffL;
                    long duration = version == 1 ? h.getLong() : h.getInt() & 0xffffffffL;
                    return (int) (duration * 1000 / scale);
                }
            }
        } catch (java.io.IOException e) {
            // unreadable: the default length
        }
        return 2000;
    }

    /** The phone's active network is Wi-Fi (Robolectric's default is a mobile network). */
    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Idles the main looper (real time passes for the worker threads) until done, or ms pass. */
    static boolean waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** Waits like {@link #waitFor} and fails with what the server was asked when done never holds. */
    static void await(String what, BooleanSupplier done, long ms) throws Exception {
        if (!waitFor(done, ms)) {
            throw new AssertionError(what + ": " + why());
        }
    }

    /** What the server was asked and the last toast: the message of a failed wait. */
    static String why() throws Exception {
        java.util.List<String> calls = StubServer.shared().calls();
        return "calls " + calls.subList(Math.max(0, calls.size() - 15), calls.size()) + ", toast "
                + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + threads();
    }

    private static String threads() {
        StringBuilder b = new StringBuilder();
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey().getName().contains("AsyncTask") || e.getKey().getName().contains("ModernAsync")) {
                b.append("\n").append(e.getKey().getName());
                for (int i = 0; i < e.getValue().length; i++) {
                    b.append("\n  ").append(e.getValue()[i]);
                }
            }
        }
        return b.toString();
    }

    /** Lets the screen's clock run on by ms (timers, delayed posts). */
    static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the screen that a started Intent names. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> start(Intent next) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup();
    }

    /** Every view under root with the id, in layout order (papers repeat an item layout per question). */
    static java.util.List<View> all(View root, int id) {
        java.util.List<View> out = new java.util.ArrayList<>();
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(all(g.getChildAt(i), id));
            }
        }
        return out;
    }

    /** Row position of a list, laid out so its views exist. */
    static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return row != null ? row : list.getAdapter().getView(position, null, list);
    }
}
