/*
 * Tests the settings screen reached from home. openSettings logs in, builds HomeActivity, clicks
 * the drawer row and builds SettingActivity from the recorded intent, and each test then clicks
 * through the study reminder, the update check, feedback or logout. It borrows waitFor, text and
 * dialogText from HomeFlowTest and runs its freshClicks before each test so that ButterKnife
 * clicks get through. Server state raised for a test is removed in finally, and ShadowDialog is
 * reset before a dialog is awaited, so an older dialog cannot satisfy the wait.
 */
package com.raltadex.accentz2;

import static com.raltadex.accentz2.HomeFlowTest.dialogText;
import static com.raltadex.accentz2.HomeFlowTest.text;
import static com.raltadex.accentz2.HomeFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.kouyu.LoggedIn;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;
import com.raltadex.velranex.login.ui.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Settings, opened from the home screen's drawer, with its update check, feedback and logout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeSettingsTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    @Before
    public void freshClicks() throws Exception {
        // A throwaway HomeFlowTest instance runs the same reflective reset; the method uses no
        // instance state.
        new HomeFlowTest().freshClicks();
    }

    /**
     * Returns a created, started and resumed SettingActivity; the HomeActivity it came from is
     * left unfinished behind it.
     */
    static SettingActivity openSettings() throws Exception {
        Intent intent = LoggedIn.login("demo1", "student1", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // One idle lets home's posted start-up work run before its starts are drained.
        shadowOf(Looper.getMainLooper()).idle();
        // Empties home's queue of starts, so the read after the click returns the settings start.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        home.findViewById(R.id.home_setting_row).performClick(); // android:onClick="onSetting"
        // If the row started nothing, toSettings is null and the next line throws
        // NullPointerException.
        Intent toSettings = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), toSettings.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, toSettings).setup().get();
    }

    @Test
    public void settingsCheckForUpdateAndSendFeedback() throws Exception {
        final StubServer server = StubServer.shared();
        final SettingActivity settings = openSettings();
        System.out.println(Screen.texts(settings) + Screen.png(settings, "home_settings"));
        assertEquals("当前版本 5.2.0", text(settings, R.id.setting_version_tv));

        // the study reminder: on by default and its service started; off, then on again starts it again
        Application app = RuntimeEnvironment.getApplication();
        String keepAlive = com.raltadex.accentz2.service.KeepAliveService.class.getName();
        assertTrue(AccentZSharedPreferences.isRemindStudy(app));
        // One start of KeepAliveService was recorded while the screens opened, because the
        // reminder is on; popping it here means the null check below sees only new starts.
        assertEquals(keepAlive, shadowOf(app).getNextStartedService().getComponent().getClassName());
        settings.findViewById(R.id.setting_remind_cb).performClick();
        assertFalse(AccentZSharedPreferences.isRemindStudy(app));
        // Null shows that unchecking started no service.
        assertNull(shadowOf(app).getNextStartedService());
        settings.findViewById(R.id.setting_remind_cb).performClick();
        assertTrue(AccentZSharedPreferences.isRemindStudy(app));
        assertEquals(keepAlive, shadowOf(app).getNextStartedService().getComponent().getClassName());

        // no newer version: a note; a newer one: the update dialog
        settings.findViewById(R.id.setting_update_rl).performClick();
        // The check answers asynchronously; waiting on this exact text rather than on any toast
        // avoids matching a toast left by an earlier step.
        waitFor(() -> "暂无新版本更新".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("暂无新版本更新", ShadowToast.getTextOfLatestToast());
        // A server version above the installed one makes the same click offer an update; finally
        // puts the server back for other tests.
        server.data().state.put("home.lastVersion", 521);
        try {
            // Reset first, so getLatestDialog cannot return a dialog shown before this click.
            ShadowDialog.reset();
            settings.findViewById(R.id.setting_update_rl).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_title_upload) != null, 10000);
            Dialog update = ShadowDialog.getLatestDialog();
            // dialogText is also the failure message, so a mismatch prints everything the dialog
            // showed.
            assertTrue(dialogText(update), dialogText(update).contains("新版本（521）已发布，是否立即更新？"));
            update.findViewById(R.id.tv_quxiao).performClick();
        } finally {
            server.data().state.remove("home.lastVersion");
        }

        // feedback: phone and text go to the server, a thank-you, then back home
        settings.findViewById(R.id.setting_feedback_rl).performClick();
        Intent toFeedback = shadowOf(settings).getNextStartedActivity();
        assertEquals(FeedBackAcitivity.class.getName(), toFeedback.getComponent().getClassName());
        final FeedBackAcitivity feedback = Robolectric.buildActivity(FeedBackAcitivity.class, toFeedback).setup().get();
        ((EditText) feedback.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("单词作业很好用");
        // Reset, so the thank-you wait below cannot match an older dialog.
        ShadowDialog.reset();
        feedback.findViewById(R.id.iv_feedback).performClick();
        // Waits for any dialog mentioning feedback and then asserts the exact success text, so a
        // failure message fails at once instead of running out the 10 s.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && dialogText(ShadowDialog.getLatestDialog()).contains("反馈"), 10000);
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("反馈提交成功，感谢您的支持"));
        @SuppressWarnings("unchecked")
        List<String> sent = (List<String>) server.data().state.get("home.feedback");
        // The server logs each feedback as login names, then the phone, then the text; only the
        // last entry is compared, and the whole list is the failure message.
        assertTrue(String.valueOf(sent), sent.get(sent.size() - 1).equals("demo1/student1 13800000001: 单词作业很好用"));
        // Three seconds of looper time run the delayed return home with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        Intent back = shadowOf(feedback).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void feedbackChecksItsFieldsBeforeSending() throws Exception {
        final StubServer server = StubServer.shared();
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_feedback_rl).performClick();
        FeedBackAcitivity feedback = Robolectric.buildActivity(FeedBackAcitivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // Counting calls first lets the check below look only at requests made after it.
        int before = server.calls().size();
        EditText phone = (EditText) feedback.findViewById(R.id.et_phone);
        EditText content = (EditText) feedback.findViewById(R.id.et_feedback_content);
        // Each row is phone, content and expected toast: an empty phone, a five-digit phone, then
        // content of only spaces, which counts as empty.
        String[][] cases = {{"", "很好", "手机号不能为空"}, {"12345", "很好", "输入的手机号不合法"},
                {"13800000001", "   ", "请输入反馈内容"}};
        for (String[] c : cases) {
            phone.setText(c[0]);
            content.setText(c[1]);
            feedback.findViewById(R.id.iv_feedback).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // A short pump lets any request a click might have started reach the server log before it
        // is read.
        waitFor(() -> false, 300);
        assertTrue(server.calls().subList(before, server.calls().size()).stream()
                .noneMatch("getFeedbackOfPatriarch"::equals));
        // leaving keeps the draft for next time
        feedback.findViewById(R.id.back_imgView).performClick();
        // The draft kept on leaving is the content as typed, the three spaces of the last case,
        // without trimming.
        assertEquals("   ", AccentZSharedPreferences.getFeedback(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void logoutReturnsToLoginWithoutThePassword() throws Exception {
        SettingActivity settings = openSettings();
        Application app = RuntimeEnvironment.getApplication();
        settings.findViewById(R.id.setting_logout_btn).performClick();
        // The confirmation must show synchronously on the click; the cast fails if the latest
        // dialog is not an AlertDialog.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle runs work posted by the confirm handler before the login start is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent toLogin = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // Only the password is checked as cleared, to an empty string, and auto-login as off; the
        // saved user name is not asserted.
        assertEquals("", AccentZSharedPreferences.getUserPwd(app));
        assertEquals(false, AccentZSharedPreferences.getAutoLogin(app));
    }
}
