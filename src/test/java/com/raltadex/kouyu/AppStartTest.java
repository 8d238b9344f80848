/*
 * Walks a first run from the manifest's launcher Intent to the home screen under Robolectric.
 * Every screen is built by start, which runs the main looper and prints the screen's class, what
 * Screen.png returns and the screen's visible text. Every move to the next screen goes through
 * next, which asserts that a screen was started and that it is the expected one. A change in
 * screen order therefore fails at the step where it happens. The qualifiers fix the screen size
 * and density for every screen and picture.
 */
package com.raltadex.kouyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.VideoView;

import com.raltadex.accentz2.AgreementActivity;
import com.raltadex.accentz2.HomeActivity;
import com.raltadex.stubserver.StubServer;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.CoverActivity;
import com.raltadex.velranex.WelcomeActivity;
import com.raltadex.velranex.login.ui.LoginActivity;
import com.raltadex.velranex.login.ui.LoginTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start: the Application from the manifest, then the launcher Activity, as a phone starts the
 * app, with the server stand-in running, and on through the first run as a pupil goes: the guide to
 * its last page, the agreement, the cover's video, the login as the demo pupil, home. Prints what
 * each screen shows and writes a PNG of it to target/ (README: the start command runs this class alone).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @BeforeClass
    public static void server() throws Exception {
        // Makes sure the shared stub server exists before the test runs.
        StubServer.shared();
    }

    @Test
    public void firstRunFromTheGuideToHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AccentZApplication);
        // Grants up front the permissions the screens may check, so no request interrupts the
        // walk.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());

        Activity welcome = start(launch, "start-1-guide");
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_viewpager);
        // Items count from zero, so the loop stops at count minus one; with 4 pages it moves 0 to
        // 1, 2 and 3, then stops.
        while (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true); // the pupil swipes page by page
            // Runs the main looper after each smooth scroll, so the page change is done before the
            // next check.
            shadowOf(Looper.getMainLooper()).idle();
        }
        show(welcome, "start-2-guide-last");
        welcome.findViewById(R.id.loadBtn).performClick(); // 立即体验

        Activity agreement = start(next(welcome, AgreementActivity.class), "start-3-agreement");
        agreement.findViewById(R.id.btn_agreement_start).performClick();

        Activity cover = start(next(agreement, CoverActivity.class), "start-4-cover");
        VideoView video = (VideoView) cover.findViewById(R.id.vv_cover);
        // The cover sets its completion listener only after setup, so the test waits until one is
        // there.
        LoginTest.waitFor(() -> shadowOf(video).getOnCompletionListener() != null);
        // A null player is passed, so this step expects the listener not to use its argument.
        shadowOf(video).getOnCompletionListener().onCompletion(null); // the video ends
        // peek leaves the Intent on the list, so next below can still take and check it.
        LoginTest.waitFor(() -> shadowOf(cover).peekNextStartedActivity() != null);

        Activity login = start(next(cover, LoginActivity.class), "start-5-login");
        // Chooses the province, city, district and school in that order.
        LoginTest.chooseSchool(login, "北京市", "北京市", "海淀区", "示例第一小学"); // school demo1
        ((EditText) login.findViewById(R.id.et_username)).setText("student1");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        show(login, "start-6-login");
        login.findViewById(R.id.btn_login).performClick();
        LoginTest.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        start(next(login, HomeActivity.class), "start-7-home");
    }

    /**
     * getNextStartedActivity takes the Intent off the list, so each one is checked only once; the
     * message names the screen that failed to go on.
     */
    private static Intent next(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " goes on", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static Activity start(Intent intent, String name) throws Exception {
        // asSubclass fails at once if the named class is not an Activity.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // Runs the tasks the setup posted before the picture and the text are taken.
        shadowOf(Looper.getMainLooper()).idle();
        show(screen, name);
        return screen;
    }

    private static void show(Activity screen, String name) throws Exception {
        System.out.println("== " + screen.getClass().getName() + " (" + Screen.png(screen, name) + ")");
        System.out.print(Screen.texts(screen));
    }
}
