/*
 * Follows a fresh install from the launcher. A five-page guide shows its load button only on the
 * last page and leads to the agreement. Accepting leads to the cover screen and then the login,
 * while refusing and exiting leaves the app. Before each test, preferences are reset and the
 * runtime permissions granted. The start helper builds each activity from the intent the previous
 * one started and idles the main looper so posted work runs. The cover's copies run on real
 * threads, so the cover tests interleave looper time with real sleeps.
 */
package com.raltadex.velranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.raltadex.accentz2.AgreementActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;
import com.raltadex.velranex.login.ui.LoginActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** First run: the launcher's guide, the agreement, then the cover screen and the login. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    /**
     * Set in permissions() before each test, and used for its package manager, strings and
     * preferences.
     */
    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    @Before
    public void permissions() throws Exception {
        // Resets saved preferences so each test begins as a first run.
        com.raltadex.kouyu.FreshPrefs.reset();
        app = RuntimeEnvironment.getApplication();
        // Granted up front so no permission request interrupts the screens.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Fails when the intent is null, which means nothing was started. setup() takes the activity
     * named by the intent through create, start, resume and visible, and the idle then runs
     * whatever was posted during setup.
     */
    private Activity start(Intent intent) throws Exception {
        assertNotNull(intent);
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private Activity agreement() throws Exception {
        // The same launch intent a phone's launcher would send for this package.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = start(launch);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_viewpager);
        View load = welcome.findViewById(R.id.loadBtn);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(View.GONE, load.getVisibility());
        ViewGroup dots = (ViewGroup) welcome.findViewById(R.id.viewGroup);
        // The first dot's bottom must lie inside the dot group, so the dots are not clipped.
        assertTrue("the page dots show", dots.getChildAt(0).getBottom() <= dots.getHeight());
        // Index 4 is the last of the five pages, the only one where the load button becomes
        // visible.
        pager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, load.getVisibility());
        load.performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
        Activity agreement = start(next);
        assertTrue(Screen.texts(agreement).contains(app.getString(R.string.userAgreement_bracket)));
        return agreement;
    }

    @Test
    public void guideThenAgreementThenCoverVideoThenLogin() throws Exception {
        Activity agreement = agreement();
        agreement.findViewById(R.id.btn_agreement_start).performClick();
        // The flag is stored on the click itself, before the cover has started.
        assertTrue(AccentZSharedPreferences.isAlreadySecret(app));
        Activity cover = start(shadowOf(agreement).getNextStartedActivity());
        assertTrue(cover instanceof CoverActivity);

        VideoView video = (VideoView) cover.findViewById(R.id.vv_cover);
        // Three seconds of looper time without a completion, so the cover must not have moved on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull("the cover waits for its video", shadowOf(cover).peekNextStartedActivity());
        // Completion is fired by hand with a null player.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        Intent login = null;
        // Up to 40 rounds, each 500 ms of looper time plus 50 ms of real time: 20 s simulated and
        // at least 2 s real.
        for (int i = 0; i < 40 && login == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50); // real time: the first run's asset copy runs on a real thread
            login = shadowOf(cover).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Activity screen = start(login);
        System.out.println(Screen.texts(screen) + Screen.png(screen, "firstrun-login"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_login).getVisibility());
    }

    /** First run where the cover video can't be copied to the card: the cover still goes on to the login. */
    @Test
    public void coverGoesOnWhenItsVideoCannotBeCopied() throws Exception {
        // This folder sits under Robolectric's external storage directory.
        File videoDir = new File(Environment.getExternalStorageDirectory(), "velranex/video");
        videoDir.getParentFile().mkdirs();
        // createNewFile returns true only if nothing was there. The plain file then stands where
        // the folder would have to be created.
        assertTrue(videoDir.createNewFile()); // a file where the video's folder goes
        try {
            Activity agreement = agreement();
            agreement.findViewById(R.id.btn_agreement_start).performClick();
            Activity cover = start(shadowOf(agreement).getNextStartedActivity());
            Intent login = null;
            for (int i = 0; i < 40 && login == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(50); // real time: the copies run on real threads
                login = shadowOf(cover).getNextStartedActivity();
            }
            assertNotNull("the cover goes on without its video", login);
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        } finally {
            // Deleted in finally so later tests find storage without the blocking file.
            videoDir.delete();
        }
    }

    @Test
    public void refusingTheAgreementAndExitingLeavesTheApp() throws Exception {
        Activity agreement = agreement();
        // Refusing opens a confirmation dialog, and left_btn is the exit choice.
        agreement.findViewById(R.id.btn_noAgreement).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.left_btn).performClick();
        assertTrue(agreement.isFinishing());
        // Exiting starts no other screen and leaves the agreement flag unset.
        assertNull(shadowOf(agreement).getNextStartedActivity());
        assertFalse(AccentZSharedPreferences.isAlreadySecret(app));
    }
}
