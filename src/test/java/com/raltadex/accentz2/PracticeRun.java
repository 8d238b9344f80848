/*
 * Shared helpers for the practice tests, built on Robolectric's paused main looper and its
 * shadows. home() resets process-wide state, fakes storage, network and permissions, runs
 * CoverActivity until it stores the version code, then logs in and builds HomeActivity. Work
 * posted from the stub server's threads runs only when waitFor or run idles the looper, so the
 * other helpers and every test call one of them before reading the screen. next and tab follow the
 * screens an activity started, and row lays lists out so their rows can be clicked.
 * speakAsTheTeacher and resampled feed a wav file to the recorder, while english, texts and count
 * read stub data, screens and call lists.
 */
package com.raltadex.accentz2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.velranex.CoverActivity;
import com.raltadex.kouyu.LoggedIn;
import com.raltadex.kouyu.R;
import com.raltadex.stubserver.StubServer;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Test helper of the practice tests: the pupil logged in at home through the real login,
 * waiting for the server stand-in's replies, following the screens the app starts, tab hosts'
 * tabs and list rows.
 */
public final class PracticeRun {
    /**
     * No instances: every helper is static.
     */
    private PracticeRun() {
    }

    /**
     * The app as a pupil has it after starting it and logging in: on a phone on wifi whose storage
     * card is mounted with free space (lessons are kept there), the start's CoverActivity sets the app up
     * (its tables, the prompts and models copied from the assets), then demo1/student1 (id 10001)
     * logs in through the real login screen and the home screen opens.
     */
    public static HomeActivity home() throws Exception {
        // Makes sure the stub server runs before the login below sends its requests.
        StubServer.shared();
        // a new process: the app's database helper is a process-wide singleton, which would
        // otherwise still hold the database of the test before (Robolectric keeps static fields)
        com.raltadex.accentz2.util.DatabaseHelper.dbhelper = null;
        // and the preferences of this test's app (else the cover reads an earlier test's version code and copies no files)
        com.raltadex.kouyu.FreshPrefs.reset();
        // Storage is reported as mounted, and each of the three directories gets StatFs figures of
        // 100000 blocks, 90000 free and 90000 available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String dir : new String[]{Environment.getExternalStorageDirectory().getPath(), CommonUtil.SDCARD_PACKAGE_DIC,
                CommonUtil.SDCARD_PACKAGE_ZIP}) {
            // The directories are also made on the host file system, because files are later
            // written into them.
            new File(dir).mkdirs();
            ShadowStatFs.registerStats(dir, 100000, 90000, 90000);
        }
        Application app = RuntimeEnvironment.getApplication();
        // An active, connected wifi network for the app's network checks.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        // Granted up front so that no permission request stops the screens.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // Read before the cover runs: the wait below compares the stored version code with this
        // value.
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        // setup() creates, starts and resumes the cover; its copying is not done on return, hence
        // the wait that follows.
        Robolectric.buildActivity(CoverActivity.class, new Intent(app, CoverActivity.class)).setup();
        // the cover stores the app's version once its copying is done
        assertTrue("cover did not finish setting up", waitFor(() -> AccentZSharedPreferences.getVersioncode(app) == version, 20000));
        // The intent for home that the real login screen produces for this account.
        Intent toHome = LoggedIn.login("demo1", "student1", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        // The condition never holds, so this simply idles the looper for about 300 ms of real
        // time, letting home's first replies arrive.
        waitFor(() -> false, 300);
        return home;
    }

    /** Idles the main looper (the stand-in answers on other threads) until done holds, at most ms of real time. */
    public static boolean waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // Returns at once if done already holds; otherwise each pass idles the looper, then sleeps
        // 30 ms of real time so server threads can post replies.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        // One last idle runs what was posted during the final sleep, and done is read again, so a
        // late success still returns true.
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** Lets the screens' clock run on by ms (timers, delayed posts, media completion). */
    public static void run(long ms) {
        // idleFor moves the looper's clock forward and runs every post due within ms, with no
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The screen of class cls that from started (skipping others it started before), created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent;
        // Pops started intents in order and drops those for other classes; fails with the assert
        // message if the queue runs out first.
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull(from.getClass().getSimpleName() + " started no " + cls.getSimpleName(), intent);
        } while (!cls.getName().equals(intent.getComponent().getClassName()));
        // The matched intent builds the screen, so it gets the extras the app put in.
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The activity of the current tab of a tab host (see RealTabHost), of class cls. */
    public static <T extends Activity> T tab(ActivityGroup host, Class<T> cls) {
        // The current activity of the host's LocalActivityManager; null when no tab activity has
        // been started.
        Activity current = host.getLocalActivityManager().getCurrentActivity();
        assertNotNull("no tab activity", current);
        assertEquals(cls, current.getClass());
        return cls.cast(current);
    }

    /** Row position of a list, laid out so its views exist. */
    public static View row(AbsListView list, int position) {
        // Measuring and laying out at 720×1280 px makes the list create child views; before layout
        // getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // The child index is the position minus the first visible position: position 12 with 10
        // first visible is child 2. An off-screen row falls back to a new view from the adapter,
        // which is not attached to the list.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return row != null ? row : list.getAdapter().getView(position, null, list);
    }

    /** Position of the book row named name in a book list (BookAdapter rows: section headers, then books). */
    public static int bookRow(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = PracticeRun.row(list, i).findViewById(R.id.book_name_item);
            // A row whose book_name_item is missing, not a TextView or not visible is skipped; the
            // first visible exact match wins.
            if (row instanceof TextView && row != null && ((TextView) row).getVisibility() == View.VISIBLE
                    && name.contentEquals(((TextView) row).getText())) {
                return i;
            }
        }
        throw new AssertionError("no book " + name);
    }

    /**
     * The phone's media: every audio file plays for 2 s, and the microphone hears the pupil say what
     * the wav file at teacherWav holds (read anew for each recording, at the recorder's rate).
     */
    public static void speakAsTheTeacher(String teacherWav) {
        // Every media source reports 2000 ms, so playback ends after 2 s of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Weak keys hold one source per AudioRecord while that recorder lives, so a new recording
        // starts again from the file's beginning.
        java.util.Map<Object, ShadowAudioRecord.AudioRecordSource> heard = new java.util.WeakHashMap<>();
        ShadowAudioRecord.setSourceProvider(record -> heard.computeIfAbsent(record, r -> new ShadowAudioRecord.AudioRecordSource() {
            private byte[] pcm;
            private int at;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                if (pcm == null) {
                    // Read on the first call, when the recorder's sample rate is known.
                    pcm = resampled(teacherWav, record.getSampleRate());
                }
                // Clamped to the bytes left and rounded down to even so that no 16-bit sample is
                // split: size 1025 with 5000 left gives 1024; at the end 0 is returned.
                int n = Math.max(0, Math.min(size, pcm.length - at) & ~1);
                System.arraycopy(pcm, at, data, offset, n);
                at += n;
                return n;
            }
        }));
    }

    /** The 16-bit mono PCM of a wav file (44-byte header), resampled to rate. */
    private static byte[] resampled(String wav, int rate) {
        try {
            byte[] all = java.nio.file.Files.readAllBytes(new File(wav).toPath());
            java.nio.ByteBuffer head = java.nio.ByteBuffer.wrap(all).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            // Byte offset 24 of the 44-byte wav header holds the sample rate, read little-endian.
            int from = head.getInt(24);
            // Two bytes per sample after the header; an odd trailing byte is dropped.
            int samples = (all.length - 44) / 2;
            // The count scales by rate over from in long arithmetic: 16000 samples at 16000 Hz
            // resampled to 8000 Hz give 8000.
            int out = (int) ((long) samples * rate / from);
            byte[] pcm = new byte[out * 2];
            for (int i = 0; i < out; i++) {
                // Output sample i copies source sample i·from/rate, rounded down, so halving the
                // rate takes every second sample.
                int k = 44 + 2 * (int) ((long) i * from / rate);
                pcm[2 * i] = all[k];
                pcm[2 * i + 1] = all[k + 1];
            }
            return pcm;
        } catch (java.io.IOException e) {
            // An unreadable file gives empty PCM, so every read returns 0 bytes.
            return new byte[0];
        }
    }

    /** The English of a word of the stand-in's word books (stubs/data/practice.json) from its meaning. */
    public static String english(String meaning) throws Exception {
        // Walks every word book, lesson and word in practice.json and returns the wordEN of the
        // first word whose wordCN equals meaning exactly.
        for (com.google.gson.JsonElement book : StubServer.shared().data().array("practice.json", "wordBooks")) {
            for (com.google.gson.JsonElement lesson : book.getAsJsonObject().getAsJsonArray("lessons")) {
                for (com.google.gson.JsonElement word : lesson.getAsJsonObject().getAsJsonArray("words")) {
                    if (meaning.equals(word.getAsJsonObject().get("wordCN").getAsString())) {
                        return word.getAsJsonObject().get("wordEN").getAsString();
                    }
                }
            }
        }
        throw new AssertionError("no word means " + meaning);
    }

    /** The texts a view and its children show. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Depth first: the view's own text on its own line, then its children's texts in child
        // order.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** How many of the requests answered are the webcall action. */
    public static int count(java.util.List<String> calls, String action) {
        int n = 0;
        for (String c : calls) {
            // Counts exact matches only; a null action throws.
            if (action.equals(c)) {
                n++;
            }
        }
        return n;
    }
}
