/*
 * Drives the home screen end to end under Robolectric. Each test logs in through LoggedIn, builds
 * HomeActivity from that intent, and then pumps the main looper with waitFor until the
 * asynchronous server answers reach the views. The static helpers waitFor, text and dialogText are
 * shared with HomeSettingsTest, which also calls freshClicks before each of its tests. StubServer
 * is fetched by every test, so state put into it outlives a test unless removed, hence the finally
 * blocks. The offline tests point the school URL where nothing answers and clear the xUtils HTTP
 * cache, so only saved preferences can fill the page.
 */
package com.raltadex.accentz2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.raltadex.kouyu.LoggedIn;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;

import android.app.Application;
import android.app.Dialog;
import android.os.Environment;

import com.lidroid.xutils.HttpUtils;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.velranex.CoverActivity;
import com.raltadex.velranex.receiver.XiaomiMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * The home screen, reached by the real login against the server stand-in: it shows the pupil,
 * the carousel and the entries, and each entry opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFlowTest {

    /**
     * Creates or fetches the server once before any test logs in; each test fetches it again
     * through shared().
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    /**
     * ButterKnife ignores clicks until a runnable it posted after the last click has run; one
     * posted in an earlier test of this JVM was dropped with that test's looper, so clear it.
     */
    @Before
    public void freshClicks() throws Exception {
        // The flag is a static field, so null is passed as the target below; setAccessible is
        // needed because getDeclaredField can return a non-public field.
        java.lang.reflect.Field f = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        f.setAccessible(true);
        // If enabled were left false, every performClick on a ButterKnife-bound view would be
        // ignored, and the started-activity checks would read null.
        f.setBoolean(null, true);
    }

    /**
     * Polls done about every 50 ms while running all due main-looper tasks, so callbacks posted
     * from HTTP threads get delivered. It returns when done holds or ms of wall-clock time have
     * passed, and it never fails by itself, so callers assert afterwards. Passing () -> false
     * makes it a fixed wait, for example 500 ms of pumping.
     */
    static void waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle runs tasks posted during the final sleep or at the deadline before the
        // caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws ClassCastException if id is not a TextView, and NullPointerException if a has no view
     * with that id.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of a dialog's visible views, one a line. */
    static String dialogText(android.app.Dialog d) {
        StringBuilder out = new StringBuilder();
        // Walks the window's view tree depth first from the decor view, so the texts come out in
        // layout order.
        collect(d.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // A view that is not VISIBLE prunes its whole subtree, so children are skipped even if
        // they are themselves VISIBLE.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so there are no blank lines; Buttons and EditTexts are
        // TextViews and count too.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Each call pops one recorded start from a's queue and returns null once it is empty, so an
     * empty while loop drains the queue.
     */
    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void homeShowsPupilCarouselAndEntries() throws Exception {
        // Removing the read set leaves every message unread, and also clears the read marks that
        // pushMessageOpensItsTarget puts under this key if it ran earlier in the JVM.
        StubServer.shared().data().state.remove("home.read.10001"); // every message unread
        Intent intent = LoggedIn.login("demo1", "student1", "123456");
        // setup() runs create, start, resume and makes the view visible, so whatever HomeActivity
        // requests in those callbacks is already in flight.
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // All three must hold together (name, carousel count and a task count containing 3), so
        // the assertions below read a fully loaded page.
        waitFor(() -> "张小明".equals(text(home, R.id.tv_home_space_name))
                && text(home, R.id.tv_home_banner_count).length() > 0
                && text(home, R.id.unfinished_task_count).contains("3"), 15000);
        // Prints the screen's texts and the result of Screen.png for the test log; it asserts
        // nothing.
        System.out.println(Screen.texts(home) + Screen.png(home, "home"));

        assertEquals("张小明", text(home, R.id.tv_home_space_name));
        assertEquals("三年级一班", text(home, R.id.txt_slidingMenuFragment_myLevel));
        // the carousel: the homework page, the school logo page and the two pictures
        assertEquals("/4", text(home, R.id.tv_home_banner_count));
        // The call log confirms that the carousel count came from a carousel request to the
        // server.
        assertTrue(StubServer.shared().calls().contains("showCarouselPictureV2"));
        // the unfinished homework counted from the push counts (homework 2 + read_homeWork 1)
        assertEquals("待完成学习任务：3个", text(home, R.id.unfinished_task_count));
        // the stand-in's last version is the installed one: no update offered
        assertTrue(StubServer.shared().calls().contains("getAppClientVersionInfo"));
        // An update dialog is recognised by its title view; ShadowDialog keeps every dialog shown
        // in this test, so any update dialog, even a dismissed one, fails this.
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.findViewById(R.id.tv_title_upload) != null));

        // Drains the starts made while home loaded, so each next(home) in the loop below sees only
        // the start caused by its own click.
        while (next(home) != null) {
        }
        // entries and screens are parallel arrays: clicking entries[i] must start screens[i].
        int[] entries = {R.id.rl_home_homework, R.id.rl_home_content_center, R.id.rl_home_words_2min,
                R.id.rl_home_renji, R.id.rl_home_pps, R.id.rl_home_gendu};
        Class<?>[] screens = {BlackBoardActivity.class, AllBookListActivity.class, TowMinutuesHomeAcitivity.class,
                com.raltadex.renji.ui.RenjiHomeAcitity.class, com.raltadex.pps.ui.PaitSaidHomeAcitity.class,
                com.raltadex.accentz2.practice.AllActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce
            assertEquals(screens[i].getName(), next(home));
        }
    }

    @Test
    public void homeOffersANewVersionAndInstallsIt() throws Exception {
        StubServer server = StubServer.shared();
        server.data().state.put("home.lastVersion", 521); // the installed version is 520
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's card,
        // where the app's folders (CommonUtil, fixed when first loaded in this JVM) are
        ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get(CommonUtil.BASE_PATH));
        // The finally block removes the raised version even when an assertion fails, so later
        // tests again see no update.
        try {
            Intent intent = LoggedIn.login("demo1", "student1", "123456");
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
            // A one-element array lets the lambda, which can only capture effectively final
            // locals, hand the found dialog back out.
            final Dialog[] update = new Dialog[1];
            // Each poll stores updateDialog's result as a side effect, so once the wait ends
            // update[0] holds the dialog or null.
            waitFor(() -> (update[0] = updateDialog()) != null, 10000);
            assertNotNull(update[0]);
            assertEquals("英语口语 新版本", ((TextView) update[0].findViewById(R.id.tv_title_upload)).getText().toString());
            assertEquals("1. 修复已知问题\n2. 优化首页",
                    ((TextView) update[0].findViewById(R.id.tv_content_update)).getText().toString());
            // later: the dialog closes with a reminder
            update[0].findViewById(R.id.tv_quxiao).performClick();
            // No looper idle runs between the click and these checks, so the dismiss and the toast
            // must both happen synchronously in the click.
            assertFalse(update[0].isShowing());
            assertEquals("请及时下载最新版本，以免影响正常功能的使用！", ShadowToast.getTextOfLatestToast());

            // home's next start checks again and offers it again; "update now" downloads the package and opens the installer
            ShadowDialog.reset();
            home.finish();
            // A fresh HomeActivity built from the same login intent repeats the version check; its
            // controller is not kept because only the dialog is used.
            Robolectric.buildActivity(HomeActivity.class, intent).setup();
            waitFor(() -> (update[0] = updateDialog()) != null, 10000);
            update[0].findViewById(R.id.tvlijigengxin).performClick();
            Application app = RuntimeEnvironment.getApplication();
            final Intent[] install = new Intent[1];
            // Polls the application's record of starts; starts with other actions are consumed and
            // passed over until a VIEW intent appears or 15 s pass.
            waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null
                    && Intent.ACTION_VIEW.equals(install[0].getAction()), 15000);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The downloaded package is expected to be named after the offered version, 521,
            // inside CommonUtil.FILE_UPDATE_VERSION.
            File apk = new File(CommonUtil.FILE_UPDATE_VERSION, "521.apk");
            // Equal lengths with the server's file show the download finished; a missing apk
            // reports length 0 and fails unless the source is empty too.
            assertEquals(new File(server.data().filesDir(), "home/app-update.apk").length(), apk.length());
        } finally {
            server.data().state.remove("home.lastVersion");
        }
    }

    /**
     * Returns the first showing dialog that contains the update title view, or null; dismissed
     * dialogs stay in ShadowDialog's list, hence the isShowing check.
     */
    private static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_title_upload) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void pushMessageOpensItsTarget() throws Exception {
        final StubServer server = StubServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = LoggedIn.login("demo1", "student1", "123456");
        // while the login screen is in front, a push leads to the start screen
        XiaomiMessageReceiver receiver = new XiaomiMessageReceiver();
        // Before HomeActivity exists, this type leads to CoverActivity; the same type opens the
        // mock list once home is up.
        receiver.onNotificationMessageClicked(app, push("{'type':23}"));
        assertEquals(CoverActivity.class.getName(), next(app));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Half a second of pumping lets home's start-up work settle, then the loop drains every
        // start recorded on the application so far.
        waitFor(() -> false, 500);
        while (next(app) != null) {
        }
        // a mock exam push opens the mock exam list and tells the server the message is read
        receiver.onNotificationMessageClicked(app, push("{'type':23}"));
        assertEquals(OnlineMockListActivity.class.getName(), next(app));
        // The read mark arrives asynchronously, so it is polled; readTypes gives an empty set
        // until the key exists.
        waitFor(() -> readTypes(server).contains("OnlineExam"), 5000);
        assertTrue(readTypes(server).contains("OnlineExam"));
        // a system message opens the message page of the web screen
        receiver.onNotificationMessageClicked(app, push("{'type':29}"));
        // The raw intent is kept because its extra is checked too; a missing start throws
        // NullPointerException here.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(com.raltadex.im.MyWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("intent_content_myMessage", web.getStringExtra("intent_content"));
        // an unknown type opens nothing
        receiver.onNotificationMessageClicked(app, push("{'type':99}"));
        // Passes only if nothing at all is queued on the application, so type 99 started no
        // screen.
        assertEquals(null, next(app));
        assertNotNull(home);
    }

    private static MiPushMessage push(String content) {
        MiPushMessage m = new MiPushMessage();
        // Single quotes become double quotes, so {'type':23} is delivered as {"type":23}.
        m.setContent(content.replace('\'', '"'));
        return m;
    }

    /**
     * Same as next(Activity) but reads the starts recorded on the application, the context the
     * receiver is given.
     */
    private static String next(Application app) {
        Intent i = shadowOf(app).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @SuppressWarnings("unchecked")
    private static java.util.Set<String> readTypes(StubServer server) {
        // The server keeps the read message types for user 10001 under this key; the unchecked
        // cast assumes a Set<String> value.
        Object o = server.data().state.get("home.read.10001");
        return o == null ? java.util.Collections.<String>emptySet() : (java.util.Set<String>) o;
    }

    @Test
    public void offlineHomeShowsOnlyThisPupilsSavedPage() throws Exception {
        Intent intent = LoggedIn.login("demo1", "student1", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // A saved home page with two %s holes, one for the user id in the avatar URL path and one
        // for the name; its single quotes are left as they are.
        String saved = "{'status':0,'learnSpace':{'headUrl':'http://head.example/demo1/%s.jpg','username':'%s',"
                + "'learningTime':'1小时','visitor':1},'hotDubbingList':[],'kouyuStarList':[]}";
        AccentZSharedPreferences.setSchoolUrl(app, "http://127.0.0.1:9/"); // nothing answers there
        // Clearing the HTTP cache keeps an answer cached by an earlier test from filling the page,
        // so only the saved preference can.
        HttpUtils.clearHttpCache();

        // the page saved for another pupil on this phone is not shown
        AccentZSharedPreferences.setHomeMsg(app, String.format(saved, "10002", "李小红"));
        final HomeActivity other = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // A fixed 1.5 s wait, since the expected result is that nothing changes.
        waitFor(() -> false, 1500);
        // An empty name shows both that the other pupil's page was rejected and that no network
        // answer arrived.
        assertEquals("", text(other, R.id.tv_home_space_name));

        // this pupil's saved page is
        AccentZSharedPreferences.setHomeMsg(app, String.format(saved, "10001", "张小明"));
        final HomeActivity own = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        waitFor(() -> text(own, R.id.tv_home_space_name).length() > 0, 5000);
        assertEquals("张小明", text(own, R.id.tv_home_space_name));
    }

    @Test
    public void offlineHomeOpensOverASavedPageWithoutAvatar() throws Exception {
        Intent intent = LoggedIn.login("demo1", "student1", "123456");
        Application app = RuntimeEnvironment.getApplication();
        AccentZSharedPreferences.setSchoolUrl(app, "http://127.0.0.1:9/"); // nothing answers there
        HttpUtils.clearHttpCache();
        AccentZSharedPreferences.setHomeMsg(app, "{'status':0,'learnSpace':{'username':'张小明','visitor':1},"
                + "'hotDubbingList':[],'kouyuStarList':[]}");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // setup must still complete without an exception, but the page is not shown: the name
        // stays empty even though it is this pupil's.
        waitFor(() -> false, 1500);
        assertEquals("", text(home, R.id.tv_home_space_name));
    }
}
