package com.raltadex.accentz2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;
import com.raltadex.velranex.AccentZApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Practice part, run as on a phone against the server stand-in (on port 80, where the hosts file
 * sends the fixed host names): a textbook's lessons are listed, lesson 1 is downloaded (a
 * courseware package locked to the device's MAC) and installed, its sentences come up for
 * follow-reading and the practice host opens on the dictation tab; the other screens of the part
 * open and show their server data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccentZApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PracticeFlowTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("stubserver.verbose", "true");
        server = StubServer.shared();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadLessonAndFollowRead() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        final AccentZApplication app = (AccentZApplication) RuntimeEnvironment.getApplication();
        login(app);
        // free space on the card
        new java.io.File(com.raltadex.accentz2.util.CommonUtil.SDCARD_PACKAGE_DIC).mkdirs();
        org.robolectric.shadows.ShadowStatFs.registerStats(com.raltadex.accentz2.util.CommonUtil.SDCARD_PACKAGE_DIC, 100000, 90000, 90000);
        Book book = new Book();
        book.id = 101;
        book.name = "人教版 英语三年级上册";
        Intent in = new Intent(app, LessonsActivity.class);
        in.putExtra("book", book);
        ActivityController<LessonsActivity> c = Robolectric.buildActivity(LessonsActivity.class, in).setup();
        final LessonsActivity lessons = c.get();
        final ListView list = (ListView) lessons.findViewById(R.id.lessons_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000);
        assertEquals(2, list.getAdapter().getCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.btn_lesson_items).performClick();
        waitFor(() -> DatabaseUtil.getLessonStatusByLog(app.getDatabase(), 10101, 101) == 1, 15000);
        assertEquals(1, DatabaseUtil.getLessonStatusByLog(app.getDatabase(), 10101, 101));
        System.out.println(Screen.texts(lessons));
        // the package is locked to this device: another MAC cannot unpack it
        String name = com.raltadex.accentz2.util.Commutil.getDownFileName("10101", 0, "101");
        assertNotNull(DatabaseUtil.unpackPackage(com.raltadex.accentz2.util.CommonUtil.SDCARD_PACKAGE_DIC, name,
                "70:f3:95:c4:21:2d", new java.util.HashMap<String, String>(), 0));
        assertEquals(null, DatabaseUtil.unpackPackage(com.raltadex.accentz2.util.CommonUtil.SDCARD_PACKAGE_DIC, name,
                "02:00:00:00:00:01", new java.util.HashMap<String, String>(), 0));

        // follow-reading of the installed lesson
        AccentZSharedPreferences.setBookID(app, 101);
        AccentZSharedPreferences.setLessonID(app, 10101);
        Activity follow = Robolectric.buildActivity(com.raltadex.accentz2.practice.FollowPractice.class).setup().get();
        ListView sentences = (ListView) follow.findViewById(R.id.follow_list);
        assertNotNull(sentences.getAdapter());
        assertEquals(3, sentences.getAdapter().getCount());
        System.out.println(Screen.texts(follow) + Screen.png(follow, "practice_follow"));
        assertTrue(Screen.texts(follow).contains("Hello"));

        // the practice host: follow-reading and dictation tabs, after the permission check
        Intent all = new Intent(app, com.raltadex.accentz2.practice.AllActivity.class).putExtra("moren", "tingxie");
        ActivityController<com.raltadex.accentz2.practice.AllActivity> ac =
                Robolectric.buildActivity(com.raltadex.accentz2.practice.AllActivity.class, all).setup();
        Intent check = shadowOf(ac.get()).getNextStartedActivity();
        assertNotNull(check);
        shadowOf(ac.get()).receiveResult(check, Activity.RESULT_OK, null);
        waitFor(() -> false, 1000);
        System.out.println(Screen.texts(ac.get()) + Screen.png(ac.get(), "practice_all"));
        android.widget.TabHost th = (android.widget.TabHost) ac.get().findViewById(android.R.id.tabhost);
        assertEquals("tingxie", th.getCurrentTabTag());
    }

    private static void login(AccentZApplication app) {
        AccentZSharedPreferences.setSchoolUrl(app, "http://127.0.0.1/");
        AccentZSharedPreferences.setUserName(app, "student1");
        AccentZSharedPreferences.setUserPwd(app, "123456");
        AccentZSharedPreferences.setStuId(app, "10001");
        AccentZSharedPreferences.setDomain(app, "1");
        AccentZSharedPreferences.setMacAddress(app, "70:f3:95:c4:21:2d");
        DatabaseUtil.createDownloadLogTable(app.getDatabase());
    }

    @Test
    public void practiceScreensOpen() throws Exception {
        final AccentZApplication app = (AccentZApplication) RuntimeEnvironment.getApplication();
        login(app);
        Class<?>[] screens = {AllBookListActivity.class, Search_Content_Result_Acitivity.class, FantingBookListAcitivty.class,
                YinBiaoChoiceActivity.class, TowMinutuesHomeAcitivity.class, NotepadWordActivityT.class,
                Word2MinTestPreActivity.class, CountExerciseActivity.class, BangDanAcitivity.class,
                FanTingPlayActivity.class, ChangellAcitivity.class, com.raltadex.accentz2.spell.SpellHomeActivity.class};
        StringBuilder failed = new StringBuilder();
        for (Class<?> cls : screens) {
            try {
                @SuppressWarnings("unchecked")
                Activity a = Robolectric.buildActivity((Class<Activity>) cls).setup().get();
                waitFor(() -> false, 1500);
                System.out.println("== " + cls.getSimpleName() + "\n" + Screen.texts(a));
                Screen.png(a, "practice_" + cls.getSimpleName());
            } catch (Throwable t) {
                t.printStackTrace(System.out);
                failed.append(cls.getSimpleName()).append(": ").append(t).append('\n');
            }
        }
        assertEquals("", failed.toString());
    }
}
