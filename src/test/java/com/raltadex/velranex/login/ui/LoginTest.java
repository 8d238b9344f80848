/*
 * Drives the login screen under Robolectric against the shared StubServer. Each test starts from
 * cleared preferences, granted permissions and a newly built LoginActivity. A school is chosen
 * through the area picker by walking its pages in order, and then credentials are typed or a
 * scanned code is fed back. Outcomes are read from started intents, shown dialogs and toasts, the
 * app's shared preferences and the calls StubServer recorded. Server replies arrive off the main
 * thread, so the tests pump the main looper in a loop until a condition holds or time runs out.
 */
package com.raltadex.velranex.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.kouyu.R;
import com.raltadex.stubserver.StubServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Choosing area and school on the login screen, then logging in, refused and caught logins. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The activity under test, built again before every test so no screen state carries over from
     * one test to the next.
     */
    private LoginActivity login;

    @BeforeClass
    public static void server() throws Exception {
        // Starts the single StubServer the whole class talks to; call counts in the tests are
        // taken relative to a value read first, since earlier work may already have called it.
        StubServer.shared();
    }

    @Before
    public void startLogin() throws Exception {
        // Clears stored preferences first so values saved by an earlier test, such as the domain
        // or student id asserted below, cannot leak into this one.
        com.raltadex.kouyu.FreshPrefs.reset();
        // Grants the runtime permissions up front so no permission request comes between the test
        // and the screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // setup() runs create, start and resume; the idle after it runs work the activity posted
        // to the main looper before any test clicks.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls done, advancing the paused main looper's clock 100 ms per round and sleeping 50 ms of
     * real time so background replies can land; after about 15 s of real time it returns without
     * failing, so callers assert the condition again themselves.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** The row showing name on page `page` of the picker once that page is the current one, or null. */
    private static View row(Activity picker, int page, String name) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) picker.findViewById(R.id.selectarea_viewPager);
        // Answers only once the pager holds exactly page + 1 pages and shows the last one: for
        // page 2 the adapter count must be 3, so a row is matched only after the previous pick has
        // added and switched to this page.
        if (pager.getAdapter().getCount() != page + 1 || pager.getCurrentItem() != page) {
            return null;
        }
        // The fragment's view may not exist yet; an empty list then makes the method return null
        // and waitFor keeps polling.
        View pageView = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(page).getView();
        for (View v : pageView == null ? new java.util.ArrayList<View>() : all(pageView)) {
            // Rows are the direct children of a RecyclerView, matched on the trimmed text of their
            // area_rdoBtn view.
            if (v.getParent() instanceof RecyclerView) {
                TextView text = (TextView) v.findViewById(R.id.area_rdoBtn);
                if (text != null && text.getText().toString().trim().equals(name)) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first list of v and every view under it, v first; a leaf gives a one-element list.
     */
    private static java.util.List<View> all(View v) {
        java.util.List<View> out = new java.util.ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** Taps the school field and picks province, city, district and school in the area picker. */
    public static void chooseSchool(Activity login, String... names) throws Exception {
        // The click must start LoginSelectAreaActivity; Robolectric only records that intent, so
        // the picker is built here by hand from the same intent.
        login.findViewById(R.id.tv_spinner_schools).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginSelectAreaActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<LoginSelectAreaActivity> c = Robolectric.buildActivity(LoginSelectAreaActivity.class, intent).setup();
        final Activity picker = c.get();
        // Name i is looked for on page i and waited for until that page is current, so names must
        // come one per page in picker order.
        for (int i = 0; i < names.length; i++) {
            final int page = i;
            final String name = names[i];
            waitFor(() -> row(picker, page, name) != null);
            View row = row(picker, page, name);
            assertNotNull("picker shows " + name, row);
            row.performClick();
        }
        // The last pick must finish the picker; its result code and intent are then delivered to
        // the login activity, and the school name and domain the tests check depend on this
        // result.
        waitFor(picker::isFinishing);
        assertTrue(picker.isFinishing());
        shadowOf(login).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The login's "wrong user name or password" dialog, once shown. */
    private static Dialog refusal() {
        // Finds the refusal by its tip view rather than by text, taking the first shown dialog
        // that is still showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_read_tip) != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * Sets both fields and presses login in one step; any server request answers in the
     * background, so callers wait for its effect.
     */
    private void type(String user, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Counts only the kouyu100LoginV7 entries among the calls StubServer recorded.
     */
    private int loginCalls() throws Exception {
        int n = 0;
        for (String call : StubServer.shared().calls()) {
            n += call.equals("kouyu100LoginV7") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void chooseAreaAndSchoolThenLogIn() throws Exception {
        // Four picks (province, city, district, school); the chosen school's domain is stored
        // before any login takes place.
        chooseSchool(login, "北京市", "北京市", "海淀区", "示例第一小学");
        assertEquals("示例第一小学", ((TextView) login.findViewById(R.id.tv_already_schools)).getText().toString());
        assertEquals("demo1", AccentZSharedPreferences.getDomain(login));
        type("student1", "123456");
        // Peeks rather than takes, so the intent stays queued for the get that follows.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("张小明", AccentZSharedPreferences.getStuName(login));
        assertEquals("10001", AccentZSharedPreferences.getStuId(login));
        // Only non-empty is checked, since the token's value comes from the server.
        assertFalse(AccentZSharedPreferences.getToken(login).isEmpty());
    }

    @Test
    public void wrongPasswordAndUnknownUserAreRefused() throws Exception {
        chooseSchool(login, "北京市", "北京市", "海淀区", "示例第一小学");
        // A wrong password for a known user must show the tip dialog, start nothing and leave the
        // stored student id at 0.
        type("student1", "999999");
        waitFor(() -> refusal() != null);
        Dialog refused = refusal();
        assertEquals("用户名或密码错误，请重试", ((TextView) refused.findViewById(R.id.tv_read_tip)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("0", AccentZSharedPreferences.getStuId(login));

        // The dialog is closed first; an unknown user is then answered by a toast rather than by
        // the dialog.
        refused.dismiss();
        type("nobody", "123456");
        waitFor(() -> "无该用户".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("无该用户", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldsAreCaughtBeforeAskingTheServer() throws Exception {
        // Counted before the first attempt so the final check proves that none of the five
        // attempts reached the server.
        int before = loginCalls();
        // No school is chosen yet, and the school is checked before the fields.
        type("student1", "123456");
        assertTrue(ShadowToast.showedToast("请选择学校信息"));

        chooseSchool(login, "北京市", "北京市", "海淀区", "示例第一小学");
        type("", "");
        assertTrue(ShadowToast.showedToast("请输入用户信息"));
        type("", "123456");
        assertTrue(ShadowToast.showedToast("请输入用户名"));
        type("student1", "");
        assertTrue(ShadowToast.showedToast("请输入密码"));
        // A second of looper time lets any posted request work run before the count is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(before, loginCalls());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void scanningTheLoginPageQrCodeLogsIn() throws Exception {
        // The scan button starts CaptureActivity, and its result is fed straight back with
        // RESULT_OK and the scanned text in the result extra.
        login.findViewById(R.id.scanCodeLogin_tView).performClick();
        Intent scan = shadowOf(login).getNextStartedActivity();
        assertEquals(google.zxing.sacn.CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // A URL without the expected form is answered with the rescan toast, and no login follows.
        shadowOf(login).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "http://www.oralapp.example/"));
        assertEquals("扫描失败，请重新扫描", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again once the looper ran

        login.findViewById(R.id.scanCodeLogin_tView).performClick();
        scan = shadowOf(login).getNextStartedActivity();
        // A code carrying domain and alias logs in through the QR call; the stored id, domain and
        // school name then come from that reply.
        shadowOf(login).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result",
                "http://estore.school-service.example/isAppLogin.action?domain=demo1&alias=student3"));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(StubServer.shared().calls().contains("kouyu100LoginQR"));
        assertEquals("10003", AccentZSharedPreferences.getStuId(login));
        assertEquals("demo1", AccentZSharedPreferences.getDomain(login));
        assertEquals("示例第一小学", AccentZSharedPreferences.getSchoolName(login));
    }
}
