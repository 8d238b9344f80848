/*
 * Static helpers that prepare the Robolectric phone and walk the app's screens for the exam tests.
 * login sets up what a fresh app start needs, in this order: the shared server, ButterKnife
 * clicks, cleared singletons, Wi-Fi, media and microphone, and a mounted card with free space.
 * Only then does it log in for real through LoggedIn. bookPapers builds on login to reach a book's
 * paper list, starting each screen itself from the Intent the previous screen recorded. There are
 * two kinds of waiting: waitFor and await spend wall-clock time while idling the main looper so
 * worker threads can finish, while run advances only the looper's clock. The score helpers read
 * the server's "tests.scores" state and its upload directory.
 */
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

/**
 * Test helper of the exam tests: the phone (Wi-Fi, a memory card, media player lengths, a microphone
 * that hears a voice), the pupil logged in, waiting on the main looper and the clock, list rows,
 * dialog buttons, and what the server stand-in scored.
 */
public final class ExamRig {
    private ExamRig() {
    }

    /** Logs in demo1/student1 through the real login screen, the phone on Wi-Fi. */
    public static Intent login() throws Exception {
        return login("demo1");
    }

    /** Logs in student1 (123456) of the school domain, as {@link #login()} does. */
    public static Intent login(String domain) throws Exception {
        // freshStatics must run before LoggedIn.login so the singletons are rebuilt for this
        // test's application, and clicksEnabled must run before any tap in the test.
        StubServer.shared();
        clicksEnabled();
        freshStatics();
        onWifi();
        devices();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The Robolectric call registers 1<<20 total blocks with 1<<19 free and 1<<19 available
        // (1048576 and 524288), so the card reports half of its space free.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(),
                1 << 20, 1 << 19, 1 << 19);
        return LoggedIn.login(domain, "student1", "123456");
    }

    /**
     * The pupil's way to a book's papers: logs in, opens home, taps its test entry (rl_home_test),
     * the listening tab when asked (the speaking tab shows first), the first book row, and starts
     * TestDownLoadActivity from the Intent each tap started; returns it with its two papers listed.
     */
    public static TestDownLoadActivity bookPapers(boolean listening) throws Exception {
        Activity home = start(login()).get();
        // A half-second wall-clock wait lets home's start-up work run before the test entry is
        // tapped.
        waitFor(() -> false, 500);
        click(home.findViewById(com.raltadex.kouyu.R.id.rl_home_test));
        // Robolectric only records started Intents and does not build the screens, so each next
        // screen is created here with start from its Intent.
        TestActivity tests = ExamRig.<TestActivity>start(next(home, TestActivity.class)).get();
        if (listening) {
            click(tests.findViewById(com.raltadex.kouyu.R.id.btn_test_listener));
        }
        // The listening tab's books are in lv_ts and the speaking tab's in lv_ts1.
        ListView books = (ListView) tests.findViewById(listening ? com.raltadex.kouyu.R.id.lv_ts : com.raltadex.kouyu.R.id.lv_ts1);
        await("books", () -> books.getAdapter() != null && books.getAdapter().getCount() > 0, 10000);
        books.performItemClick(row(books, 0), 0, 0);
        TestDownLoadActivity papers = ExamRig.<TestDownLoadActivity>start(next(tests, TestDownLoadActivity.class)).get();
        ListView list = (ListView) papers.findViewById(com.raltadex.kouyu.R.id.downlistlistciew);
        // The wait asks for exactly two rows, so a list with any other count fails after 10 s.
        await("paper list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000);
        return papers;
    }

    /** The first Intent that from started for the screen cls (others it started are passed over). */
    private static Intent next(Activity from, Class<?> cls) {
        Intent next;
        // Intents are taken off the queue until one matches, so any skipped ones are gone for
        // later checks. An empty queue fails with both screen names.
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (cls.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(from.getClass().getSimpleName() + " did not start " + cls.getSimpleName());
    }

    /**
     * The phone's media: a player knows each file's length (an mp3 by its frames, as the app's own
     * Commutil.checkMp3 reads it; a wav by its size; a raw prompt 2 s), and the microphone hears a
     * steady voice (a 440 Hz tone of amplitude 8000).
     */
    public static void devices() {
        // lengthOf gives each source's duration in ms, and the 0 is the preparation delay, so
        // preparing a player needs no extra clock time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(lengthOf(source), 0));
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            // The sample counter lives across reads, so the tone carries on from one buffer into
            // the next without a jump.
            private long sample;

            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // Each pair of bytes is one 16-bit little-endian sample at 16000 samples per
                // second, low byte first. For example, sample 10 is 8000*sin(2π·440·10/16000) =
                // 8000*sin(1.728) ≈ 7901, written as 0xDD then 0x1E.
                for (int i = 0; i + 1 < size; i += 2) {
                    short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * (sample++) / 16000.0));
                    buffer[offset + i] = (byte) v;
                    buffer[offset + i + 1] = (byte) (v >> 8);
                }
                // The size is rounded down to whole samples, matching what the loop wrote: a size
                // of 7 writes and returns 6.
                return size & ~1;
            }
        });
    }

    /**
     * The path is read from DataSource's private dataSource field. If that field is missing, the
     * path stays "" and the length falls back to 2000 ms. A null field becomes the text "null".
     */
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
            // A wav is taken as a 44-byte header followed by 32 bytes per millisecond, and never
            // less than 100 ms. For example, a file of 320044 bytes gives 10000 ms.
            return (int) Math.max(100, (file.length() - 44) / 32);
        }
        // Any other source, including a named file that does not exist, gets 2000 ms.
        return 2000;
    }

    /** An mp4's length from its movie header (mvhd: timescale and duration). */
    private static int mp4Length(java.io.File file) {
        try {
            byte[] b = java.nio.file.Files.readAllBytes(file.toPath());
            // The first occurrence of the bytes "mvhd" anywhere after the first four bytes is
            // taken as the movie header.
            for (int i = 4; i + 28 < b.length; i++) {
                if (b[i] == 'm' && b[i + 1] == 'v' && b[i + 2] == 'h' && b[i + 3] == 'd') {
                    java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(b, i + 4, b.length - i - 4);
                    // After the version byte come three flag bytes, then the creation and
                    // modification times. Those times are 4 bytes each in version 0 and 8 bytes
                    // each in version 1, which gives the skip of 3+8 or 3+16. The timescale and
                    // then the duration follow.
                    int version = h.get() & 0xff;
                    h.position(h.position() + 3 + (version == 1 ? 16 : 8));
                    long scale = h.getInt() & 0xffffffffL;
                    long duration = version == 1 ? h.getLong() : h.getInt() & 0xffffffffL;
                    // The duration is in timescale units per second, converted to ms. For example,
                    // a timescale of 600 and a duration of 3000 give 5000 ms.
                    return (int) (duration * 1000 / scale);
                }
            }
        } catch (java.io.IOException e) {
            // unreadable: the default length
        }
        return 2000;
    }

    /**
     * ButterKnife's click listeners ignore a click until the frame after the last one (a static
     * switch, turned back on by a post to the main looper). A test that ends right after a click
     * drops that post with its looper, and the next test's clicks would all be ignored: turn it on.
     */
    public static void clicksEnabled() {
        try {
            // The field is static, so setBoolean takes null as its target. If the field is
            // missing, an IllegalStateException stops the test at once rather than letting every
            // click fail silently.
            java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each test is a fresh start of the app, but the app's own singletons outlive it in the JVM and
     * would keep the previous start's databases and preferences: forget them, as a new process does.
     */
    public static void freshStatics() {
        forget("com.raltadex.test.model.ExamInfoManage", "sExamInfoManage");
        forget("com.raltadex.im.db.DbManage", "instance");
        forget("com.velranex.etesttool.db.ScoreRecordDBManage", "dbManage");
        forget("com.velranex.etesttool.db.ScoreRecordDBManage", "dbHelper");
        forget("com.velranex.etesttool.util.MySharedPreferences", "loginSp");
        forget("com.velranex.etesttool.util.MySharedPreferences", "userSp");
        forget("com.velranex.etesttool.util.MySharedPreferences", "settingSp");
        // After its three preference fields are cleared, MySharedPreferences is initialised again
        // with this test's application.
        com.velranex.etesttool.util.MySharedPreferences.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Sets a static field to null by reflection. A renamed class or field throws
     * IllegalStateException instead of letting stale state through.
     */
    private static void forget(String cls, String field) {
        try {
            java.lang.reflect.Field f = Class.forName(cls).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone's active network is Wi-Fi (Robolectric's default is a mobile network). */
    public static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are the detailed state, the network type, a subtype of 0, available true
        // and the state, so the active network is a connected, available Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Idles the main looper (real time passes for the worker threads) until done, or ms pass. */
    public static boolean waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        // The deadline is on the wall clock. Each 30 ms sleep gives background threads real time,
        // and idle then runs what they posted to the main looper. The last idle and check run even
        // after the deadline, so a condition met at the final moment still counts. Given a
        // condition that is never true, this is a plain timed pause, and the tests use it that
        // way.
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** The shared server stand-in (started on first use). */
    public static StubServer server() {
        // An IOException from starting the server is turned into an unchecked exception so callers
        // need not declare it.
        try {
            return StubServer.shared();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits like {@link #waitFor} and fails with what the server was asked when done never holds. */
    public static void await(String what, BooleanSupplier done, long ms) throws Exception {
        if (!waitFor(done, ms)) {
            throw new AssertionError(what + ": " + why());
        }
    }

    /** The stand-in's latest score record of an uploaded paper (by its name), or null before an upload. */
    public static com.google.gson.JsonObject scoreOf(String examName) {
        java.util.List<com.google.gson.JsonObject> all = scores(examName);
        // The latest record is the last match in the server's list order.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** How many uploads of a paper (by its name) the stand-in has scored. */
    public static int scoreCount(String examName) {
        return scores(examName).size();
    }

    @SuppressWarnings("unchecked")
    private static java.util.List<com.google.gson.JsonObject> scores(String examName) {
        java.util.List<com.google.gson.JsonObject> out = new java.util.ArrayList<>();
        Object list;
        try {
            // A missing "tests.scores" entry means nothing has been uploaded yet and gives an
            // empty list. Otherwise the loop walks a copy of the list taken in one step.
            list = StubServer.shared().data().state.get("tests.scores");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        if (list != null) {
            for (com.google.gson.JsonObject s : new java.util.ArrayList<>((java.util.List<com.google.gson.JsonObject>) list)) {
                if (examName.equals(s.get("examName").getAsString())) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    /** The file names in the answer zip that a score record was made from. */
    public static java.util.List<String> zipNames(com.google.gson.JsonObject record) throws java.io.IOException {
        java.util.List<String> names = new java.util.ArrayList<>();
        // A record's "file" names a zip inside the server's upload directory.
        java.io.File zip = new java.io.File(StubServer.shared().data().uploadDir(), record.get("file").getAsString());
        try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(zip)) {
            for (java.util.zip.ZipEntry e : java.util.Collections.list(z.entries())) {
                // Only the last part of each entry path is kept, so folders inside the zip do not
                // affect the name checks.
                names.add(new java.io.File(e.getName()).getName());
            }
        }
        return names;
    }

    /** What the server was asked and the last toast: the message of a failed wait. */
    public static String why() throws Exception {
        java.util.List<String> calls = StubServer.shared().calls();
        // At most the last 15 calls are listed, or fewer when the server has had fewer.
        return "calls " + calls.subList(Math.max(0, calls.size() - 15), calls.size()) + ", toast "
                + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + threads();
    }

    private static String threads() {
        StringBuilder b = new StringBuilder();
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            // Threads whose names contain AsyncTask or ModernAsync get their full stacks appended,
            // showing where background work stood when the wait gave up.
            if (e.getKey().getName().contains("AsyncTask") || e.getKey().getName().contains("ModernAsync")) {
                b.append("\n").append(e.getKey().getName());
                for (int i = 0; i < e.getValue().length; i++) {
                    b.append("\n  ").append(e.getValue()[i]);
                }
            }
        }
        return b.toString();
    }

    /** A tap: the view's click, then the main looper idled (a next tap comes in a later frame). */
    public static void click(View view) {
        view.performClick();
        // Idling runs what the click posted, including ButterKnife's re-enable post, so the next
        // tap is accepted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Speaking into the microphone for ms of the screen's clock: the recorder writes what the
     * microphone hears as real time passes (a little wall-clock time is let pass first), then the
     * screen's timers run on.
     */
    public static void speak(long ms) throws InterruptedException {
        // speak(10500) therefore costs about 0.3 s of real time but moves the screen's clock by
        // 10.5 s.
        waitFor(() -> false, 300);
        run(ms);
    }

    /** Lets the screen's clock run on by ms (timers, delayed posts). */
    public static void run(long ms) {
        // The paused looper's clock moves forward and every task due within ms runs, without any
        // real time passing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the screen that a started Intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> start(Intent next) throws ClassNotFoundException {
        // The cast to T is unchecked, so a wrong type argument fails only where the result is used
        // as T. setup takes the screen from creation through to visible.
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup();
    }

    /** Every view under root with the id, in layout order (papers repeat an item layout per question). */
    public static java.util.List<View> all(View root, int id) {
        java.util.List<View> out = new java.util.ArrayList<>();
        // The walk is depth-first, checking each node before its children, so the matches come
        // back in layout order.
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

    /** Clicks the view under root that shows text (a dialog's button, found by its label). */
    public static void clickText(View root, String text) {
        View v = withText(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        // Unlike click, this does not idle the main looper afterwards.
        v.performClick();
    }

    public static View withText(View root, String text) {
        // The match is on the full text, and the first hit in depth-first order wins.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Row position of a list, laid out so its views exist. */
    public static View row(ListView list, int position) {
        // Measuring at exactly 720x1280 and laying out makes the ListView create the row views
        // that fit on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // A row that is off screen is not a child, so the adapter builds a detached view for it
        // with no view to reuse.
        return row != null ? row : list.getAdapter().getView(position, null, list);
    }
}
