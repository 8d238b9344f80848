/*
 * Robolectric tests of the test list screen on a fixed 360×640 dp xhdpi screen, against the shared
 * stub server, with ExamRig used to log in and start screens. One test follows home's test entry
 * to TestActivity, checks the first speaking and listening books, and opens a listening book to
 * check the extras its download screen gets. The other starts TestActivity three times in a row:
 * normally, with an unreachable school address, and with no active network. It expects the
 * speaking books from the first fetch to reappear offline, while the failed fetch shows none.
 */
package com.raltadex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;
import com.raltadex.test.model.ExamBook;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The test list: home's test entry, the three kinds of paper books, a book opened for download;
 * the speaking books kept for a start without network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TestListTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    @Test
    public void homeOpensTheTestListOfEachKind() throws Exception {
        Intent home = ExamRig.login();
        HomeActivity homeScreen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // The condition is never true, so this only lets 500 ms pass for the home screen to finish
        // its own start-up work.
        ExamRig.waitFor(() -> false, 500);
        homeScreen.findViewById(R.id.rl_home_test).performClick();
        Intent open = shadowOf(homeScreen).getNextStartedActivity();
        // Home can start other screens as well, so started intents are skipped until
        // TestActivity's; if none is queued the loop ends on null and the assertion below fails.
        while (open != null && !TestActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(homeScreen).getNextStartedActivity();
        }
        assertNotNull(open);
        TestActivity tests = ExamRig.<TestActivity>start(open).get();
        ListView speak = (ListView) tests.findViewById(R.id.lv_ts1);
        assertTrue(ExamRig.waitFor(() -> speak.getAdapter().getCount() > 0, 10000));
        assertEquals("中考英语听说模拟", ((ExamBook) speak.getAdapter().getItem(0)).bookName);
        // Prints the screen's texts together with what Screen.png returns for this screen; nothing
        // is asserted on them.
        System.out.println(Screen.texts(tests) + Screen.png(tests, "tests-list"));

        tests.findViewById(R.id.btn_test_listener).performClick();
        ListView listen = (ListView) tests.findViewById(R.id.lv_ts);
        assertTrue(ExamRig.waitFor(() -> listen.getAdapter().getCount() > 0, 10000));
        assertEquals("七年级英语听力训练", ((ExamBook) listen.getAdapter().getItem(0)).bookName);
        // ExamRig.row supplies the view for row 0 so the click reaches the list's item listener as
        // a real tap would.
        listen.performItemClick(ExamRig.row(listen, 0), 0, 0);
        Intent download = shadowOf(tests).getNextStartedActivity();
        assertEquals(TestDownLoadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("1", download.getStringExtra("type_exam"));
        assertEquals("801", ((ExamBook) download.getSerializableExtra("exam_book")).bookId);
    }

    @Test
    public void speakingBooksStayKeptWhenAFetchFails() throws Exception {
        ExamRig.login();
        Context app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, TestActivity.class);
        ListView fetched = (ListView) ExamRig.<TestActivity>start(open).get().findViewById(R.id.lv_ts1);
        assertTrue(ExamRig.waitFor(() -> fetched.getAdapter().getCount() > 0, 10000));

        // Every later request in this test goes to an address where nothing answers, and the
        // address isn't restored afterwards.
        AccentZSharedPreferences.setSchoolUrl(app, "http://127.0.0.1:9/"); // nothing answers there
        ListView failed = (ListView) ExamRig.<TestActivity>start(open).get().findViewById(R.id.lv_ts1);
        // The condition is never true, so this only waits one second for the failed fetch before
        // the list is expected to stay empty.
        ExamRig.waitFor(() -> false, 1000);
        assertEquals(0, failed.getAdapter().getCount());

        // With no active network the screen must not fetch at all, and it is expected to show the
        // books kept from the first, successful fetch.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ListView offline = (ListView) ExamRig.<TestActivity>start(open).get().findViewById(R.id.lv_ts1);
        assertTrue(ExamRig.waitFor(() -> offline.getAdapter().getCount() > 0, 10000));
        assertEquals("中考英语听说模拟", ((ExamBook) offline.getAdapter().getItem(0)).bookName);
    }
}
