/*
 * Walks the account screens through the same clicks a pupil makes, against one StubServer shared
 * by all tests, with its data reset after each test. Helpers chain the screens: next() takes the
 * intent an activity just started, checks its target class and builds that activity. waitFor()
 * pumps the main looper until a background reply has landed. Server-side effects are checked by
 * counting recorded calls and reading the server's data, and client-side effects by the shared
 * preferences the app writes. Registration, binding a parent's phone, joining a class, the
 * password rules, adding and switching accounts, and the head picture upload each have a test.
 */
package com.raltadex.accentz2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.im.ImSteps;
import com.raltadex.im.MyWebActivity;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.kouyu.FreshPrefs;
import com.raltadex.kouyu.LoggedIn;
import com.raltadex.kouyu.R;
import com.raltadex.stubserver.StubData;
import com.raltadex.stubserver.StubServer;
import com.raltadex.velranex.joinclass.JoinClassActivity;
import com.raltadex.velranex.login.ui.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account screens, each reached the way the app reaches it: register and bind a parent's
 * phone, change the password, switch account, change the head picture.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.shared();
    }

    /** Passwords, new users and phones change the stand-in's data: the next test starts afresh. */
    @After
    public void resetServer() {
        server.data().reset();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 15 s without failing, so the caller's next assertion reports what didn't
        // happen. Each pass advances looper time by 100 ms, then sleeps 50 ms of real time so
        // replies from other threads can be posted.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static int calls(String action) {
        // Counts exact matches among the calls the server has recorded. Tests take a count before
        // acting and compare it afterwards, so only the calls their own clicks caused matter.
        int n = 0;
        for (String call : server.calls()) {
            n += call.equals(action) ? 1 : 0;
        }
        return n;
    }

    /** The screen `from` has just started, created and resumed. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Consumes the next started intent, so two next() calls on the same screen read two
        // different starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // Idling after setup runs whatever the new screen posted while it was being created.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private HomeActivity home(String alias, String password) throws Exception {
        // Logs in to school demo1, then lets one second of looper time pass so home's startup
        // requests and dialogs can settle before the test clicks.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, LoggedIn.login("demo1", alias, password)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home;
    }

    // ------------------------------------------------------------------ register, bind phone

    private RegisterActivitykouyu register() throws Exception {
        // Preferences are cleared first so the login screen starts without a stored user. The
        // permissions are granted so that no screen on the way stops to ask for them.
        FreshPrefs.reset();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.quickRegister).performClick();
        // Quick register first asks for confirmation, and the positive button is what leads on to
        // the register screen.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return next(login, RegisterActivitykouyu.class).get();
    }

    private static void askCode(Activity a, int id, String phone) {
        type(a, id, phone);
        a.findViewById(R.id.btn_code).performClick();
    }

    /** Registers alias with a code sent to phone and goes on to the home screen. */
    private ActivityController<HomeActivity> registered(String alias, String phone) throws Exception {
        final RegisterActivitykouyu reg = register();
        askCode(reg, R.id.et_phoneNumber, phone);
        waitFor(() -> server.lastSmsCode(phone) != null // and the screen has the code's reply
                && server.lastSmsCode(phone).equals(org.robolectric.util.ReflectionHelpers.getField(reg, "verifyCodeString")));
        // The code typed is the one the server recorded for this phone. It is read only after the
        // screen has stored the same code, so the screen's comparison passes.
        type(reg, R.id.et_verificationCode, server.lastSmsCode(phone));
        type(reg, R.id.et_quickRegister, alias);
        type(reg, R.id.et_setPWD, "123456");
        type(reg, R.id.et_checkPWD, "123456");
        reg.findViewById(R.id.register_btn).performClick();
        // Success finishes the register screen and opens the success screen, whose default button
        // then leads to home.
        waitFor(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        Activity done = next(reg, ReigistSuccessfulAcitivity.class).get();
        done.findViewById(R.id.bt_defult).performClick();
        return next(done, HomeActivity.class);
    }

    @Test
    public void registerNewAccountThenBindParentPhone() throws Exception {
        HomeActivity home = registered("xiaoming", "13900000009").get();
        assertEquals("xiaoming", AccentZSharedPreferences.getAlias(app));
        String userId = AccentZSharedPreferences.getStuId(app);
        assertTrue(Long.parseLong(userId) > 10000);

        // homework that needs a parent's consent sends the pupil to bind a parent's phone
        Commutil.gotoAuthAct(home, 1);
        final BindPhoneActivity bind = next(home, BindPhoneActivity.class).get();
        askCode(bind, R.id.et_phone, "13900000010");
        // Waits for both the server's send call and the screen's tempCode, so the code typed next
        // matches what the screen compares against.
        waitFor(() -> calls("sendSmsVerifyCodeV2") > 0 && bind.tempCode != null && !bind.tempCode.isEmpty());
        type(bind, R.id.et_userCode, server.lastSmsCode("13900000010"));
        ((CheckBox) bind.findViewById(R.id.register_parentsPass_checkBox)).setChecked(true);
        ((CheckBox) bind.findViewById(R.id.register_user_agreement_checkBox)).setChecked(true);
        assertTrue(bind.findViewById(R.id.btn_submit).isEnabled());
        bind.findViewById(R.id.btn_submit).performClick();
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000010", AccentZSharedPreferences.getparentsTelephone(app));
    }

    /** A pupil registered without a class: home asks to choose one, the class page leads to joining class 302. */
    @Test
    public void registeredWithoutClassJoinsOne() throws Exception {
        ActivityController<HomeActivity> homeScreen = registered("xiaoli", "13900000011");
        HomeActivity home = homeScreen.get();
        // A one-element array lets the lambda pass out the dialog it found, since a lambda can't
        // assign a local variable.
        Dialog[] shown = new Dialog[1];
        waitFor(() -> (shown[0] = dialogWith("可以选择自己的班级啦，快去选择自己所在的班级后继续使用")) != null);
        Dialog choose = shown[0];
        assertNotNull(choose);
        choose.findViewById(R.id.follow_sure).performClick();
        MyWebActivity page = next(home, MyWebActivity.class).get();
        WebView web = (WebView) page.findViewById(R.id.myWebView);
        // The assertion message prints the actual URL if the suffix check fails.
        assertTrue(ImSteps.lastUrl(web), ImSteps.lastUrl(web).endsWith("/gotoJoinClassH5.action"));
        ImSteps.js(web, "changeClass"); // the page's "join a class"

        JoinClassActivity join = next(page, JoinClassActivity.class).get();
        assertEquals("加入班级", ((TextView) join.findViewById(R.id.jointitle_tv)).getText().toString());
        type(join, R.id.classId_et, "302");
        join.findViewById(R.id.joinClass_bt).performClick();
        // Waits until the next button is shown, which happens once the class lookup reply has been
        // handled; the teacher's name is then on screen.
        waitFor(() -> join.findViewById(R.id.infonext_bt).isShown());
        assertEquals("李老师", ((TextView) join.findViewById(R.id.name_tv)).getText().toString());
        join.findViewById(R.id.infonext_bt).performClick();
        assertEquals("完善信息", ((TextView) join.findViewById(R.id.jointitle_tv)).getText().toString());
        type(join, R.id.name_et, "李小丽");
        join.findViewById(R.id.confirm_bt).performClick();
        // The preference key is matched exactly as written, trailing space included.
        waitFor(() -> "三年级二班".equals(AccentZSharedPreferences.getStringValue(app, "user_className ", "")));
        String userId = AccentZSharedPreferences.getStuId(app);
        // Checks the server side too: the registered user's record in users.json now has cls 302.
        assertEquals("302", StubData.text(StubData.find(server.data().array("users.json", "users"), "userId", userId), "cls", ""));

        // back at home (its school's domain is demoschool, the class is 示例第一小学's) the prompt no
        // longer comes and the class is shown
        int asked = calls("getpreparetheclass");
        // Pausing and resuming home makes it ask the server again. The count taken just before
        // tells the new request apart from older ones.
        homeScreen.pause().resume();
        // Also waiting for no running xUtils request means the reply has been posted before the
        // idle below runs it.
        waitFor(() -> calls("getpreparetheclass") > asked && noRequestRunning());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialogWith("可以选择自己的班级啦，快去选择自己所在的班级后继续使用"));
        assertEquals("三年级二班", ((TextView) home.findViewById(R.id.txt_slidingMenuFragment_myLevel)).getText().toString());
    }

    /** True when no xUtils request is running: each reply has been posted to the main looper. */
    private static boolean noRequestRunning() {
        // Looks through every live thread's stack for an HttpHandler frame; the result is a
        // snapshot taken at that moment.
        return Thread.getAllStackTraces().values().stream().noneMatch(stack -> java.util.Arrays.stream(stack)
                .anyMatch(f -> f.getClassName().equals(com.lidroid.xutils.http.HttpHandler.class.getName())));
    }

    /** The dialog on screen whose text is message, or null. */
    private static Dialog dialogWith(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View text = d.findViewById(R.id.tv_content);
            // isShowing skips dialogs already dismissed. contentEquals compares the message with
            // the view's CharSequence without converting it to a String.
            if (d.isShowing() && text instanceof TextView && message.contentEquals(((TextView) text).getText())) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void registerAndBindRefuseTakenPhoneAndWrongCode() throws Exception {
        // Baselines for the two server actions, so the test can later show that neither was
        // called.
        int registered = calls("quickRegisterV2");
        int bound = calls("bindParentsPhoneV2");
        final RegisterActivitykouyu reg = register();
        askCode(reg, R.id.et_phoneNumber, "13800000001"); // a parent's phone of the data set
        waitFor(() -> app.getString(R.string.the_phone_number_has_been_registered).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.the_phone_number_has_been_registered), ShadowToast.getTextOfLatestToast());

        askCode(reg, R.id.et_phoneNumber, "13900000011");
        waitFor(() -> server.lastSmsCode("13900000011") != null);
        shadowOf(Looper.getMainLooper()).idle();
        // Picks a code that differs from the one sent: 000000, unless that is the real code, in
        // which case 111111.
        String wrong = server.lastSmsCode("13900000011").equals("000000") ? "111111" : "000000";
        type(reg, R.id.et_verificationCode, wrong);
        type(reg, R.id.et_quickRegister, "xiaohong");
        type(reg, R.id.et_setPWD, "123456");
        type(reg, R.id.et_checkPWD, "123456");
        reg.findViewById(R.id.register_btn).performClick();
        // The error toast is there right after the click and quickRegisterV2 wasn't called, so the
        // wrong code is refused on the screen itself.
        assertEquals(app.getString(R.string.error_verificationCode), ShadowToast.getTextOfLatestToast());
        assertEquals(registered, calls("quickRegisterV2"));

        // student2's password in the server's data is 654321, as the switch-account test also
        // relies on.
        HomeActivity home = home("student2", "654321");
        Commutil.gotoAuthAct(home, 1);
        BindPhoneActivity bind = next(home, BindPhoneActivity.class).get();
        askCode(bind, R.id.et_phone, "13900000012");
        waitFor(() -> bind.tempCode != null && !bind.tempCode.isEmpty());
        type(bind, R.id.et_userCode, server.lastSmsCode("13900000012").equals("000000") ? "111111" : "000000");
        ((CheckBox) bind.findViewById(R.id.register_parentsPass_checkBox)).setChecked(true);
        ((CheckBox) bind.findViewById(R.id.register_user_agreement_checkBox)).setChecked(true);
        bind.findViewById(R.id.btn_submit).performClick();
        // The wrong binding code is likewise refused on the screen: no bindParentsPhoneV2 call is
        // made and the screen stays open.
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(bound, calls("bindParentsPhoneV2"));
        assertFalse(bind.isFinishing());
    }

    // ------------------------------------------------------------------ change password

    /** Logged in as student1: home, 设置 (home_setting_row), 修改密码. */
    private ChangePassActivity changePass() throws Exception {
        HomeActivity home = home("student1", "123456");
        home.findViewById(R.id.home_setting_row).performClick();
        Activity settings = next(home, SettingActivity.class).get();
        settings.findViewById(R.id.setting_changepass_rl).performClick();
        return next(settings, ChangePassActivity.class).get();
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        final ChangePassActivity change = changePass();
        type(change, R.id.et_oldPass, "123456");
        type(change, R.id.et_newPass, "abcd1234");
        type(change, R.id.et_subNewPass, "abcd1234");
        assertTrue(change.findViewById(R.id.btn_submit).isEnabled());
        change.findViewById(R.id.btn_submit).performClick();
        waitFor(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // After success the app goes back to login with isFromChangePwd set. Logging in again with
        // the new password proves the server stored it, and the reset after the test restores the
        // old one.
        Intent login = shadowOf(change).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isFromChangePwd", false));
        LoggedIn.login("demo1", "student1", "abcd1234"); // the server takes the new password
    }

    @Test
    public void changePasswordRulesAreCheckedOnTheScreen() throws Exception {
        int sent = calls("modifyPassword");
        ChangePassActivity change = changePass();
        // Each row holds the old password, the new one, its confirmation and the expected toast. A
        // null toast means submit must not even be enabled, as for a seven-character new password.
        String[][] refused = {
                {"123456", "abcd123", "abcd123", null},
                {"123456", "abcd1234", "abcd4321", "新密码与确认密码不一致"},
                {"654321", "abcd1234", "abcd1234", "旧密码不正确"},
                {"123456", "abcdefgh", "abcdefgh", "新密码至少有字母、数字、符号两种组合"},
        };
        for (String[] r : refused) {
            type(change, R.id.et_oldPass, r[0]);
            type(change, R.id.et_newPass, r[1]);
            type(change, R.id.et_subNewPass, r[2]);
            if (r[3] == null) {
                assertFalse("a 7-letter password leaves submit off", change.findViewById(R.id.btn_submit).isEnabled());
            } else {
                change.findViewById(R.id.btn_submit).performClick();
                assertEquals(r[3], ShadowToast.getTextOfLatestToast());
            }
        }
        // A second of looper time gives any request a click might have sent the chance to be
        // recorded before modifyPassword is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(sent, calls("modifyPassword"));
        assertFalse(change.isFinishing());
    }

    // ------------------------------------------------------------------ switch account

    private static View row(ListView list, int position) {
        // Builds a fresh row view from the adapter. Clicks on it run the listeners the adapter
        // set, even though the view isn't attached to the list.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void addAnAccountThenSwitchToIt() throws Exception {
        HomeActivity home = home("student1", "123456");
        home.findViewById(R.id.layout_changeUser).performClick();
        ActivityController<ChangeAccountActivity> accounts = next(home, ChangeAccountActivity.class);
        ListView list = (ListView) accounts.get().findViewById(R.id.change_acount_list);
        assertEquals(4, list.getAdapter().getCount()); // header, student1, header, add row

        // Position 3 is the add row in the four-row list.
        row(list, 3).findViewById(R.id.ll_add_acount).performClick();
        LoginActivity add = next(accounts.get(), LoginActivity.class).get();
        assertEquals("添加", ((android.widget.TextView) add.findViewById(R.id.btn_login)).getText().toString());
        type(add, R.id.et_username, "student2");
        type(add, R.id.et_password, "123456");
        add.findViewById(R.id.btn_login).performClick();
        // The server refuses the wrong password for student2 with this toast. The screen stays
        // open so the password can be typed again.
        waitFor(() -> "用户名和密码不匹配".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户名和密码不匹配", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_password, "654321");
        add.findViewById(R.id.btn_login).performClick();
        waitFor(add::isFinishing);
        assertEquals("10001", AccentZSharedPreferences.getStuId(app)); // adding does not switch

        // Pause and resume make the account list reload. student2 now sits at position 3, which
        // pushes the add row to position 4.
        accounts.pause().resume();
        assertEquals(5, list.getAdapter().getCount());
        View student2 = row(list, 3);
        assertEquals("student2", ((android.widget.TextView) student2.findViewById(R.id.login_name)).getText().toString());
        list.performItemClick(student2, 3, 3);
        // Choosing another account asks first. Confirming opens login with the chosen name filled
        // in, and logging in there replaces the stored id and name.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_read_confirm).performClick();
        LoginActivity login = next(accounts.get(), LoginActivity.class).get();
        assertEquals("student2", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
        type(login, R.id.et_password, "654321");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("10002", AccentZSharedPreferences.getStuId(app));
        assertEquals("李小红", AccentZSharedPreferences.getStuName(app));
    }

    // ------------------------------------------------------------------ head picture

    /** The phone's media library as the album screen queries it: one picture. */
    public static class OnePicture extends ContentProvider {
        /**
         * Must be set before the provider is registered. Every query returns a single DATA row
         * with this path, whatever it asks for.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a 200x200 PNG of one colour, creating parent folders. The colour tells the album
     * picture (red) from the cropped one (blue) in the upload.
     */
    private static File png(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void changeHeadPictureFromTheAlbum() throws Exception {
        HomeActivity home = home("student1", "123456");
        OnePicture.path = png(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/me.png"), Color.RED).getPath();
        // Registering under the media authority routes the album screen's MediaStore queries to
        // OnePicture.
        Robolectric.setupContentProvider(OnePicture.class, "media");
        home.findViewById(R.id.fl_imv_slidingMenuFragment_myPhoto).performClick();
        final HomeShowHeadImage head = next(home, HomeShowHeadImage.class).get();

        head.findViewById(R.id.tv_srue).performClick(); // nothing picked yet
        assertEquals("保存失败，请稍后重试", ShadowToast.getTextOfLatestToast());

        head.findViewById(R.id.tv_select_head_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.re_album).performClick();
        // peek leaves the intent queued so next() can still build the album screen. The peeked
        // intent is needed to deliver the album's result back.
        Intent albumIntent = shadowOf(head).peekNextStartedActivity();
        final SelectAlbumImageActivity album = next(head, SelectAlbumImageActivity.class).get();
        final GridView grid = (GridView) album.findViewById(R.id.id_gridView);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(1, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.id_item_image).performClick();
        assertTrue(album.isFinishing());
        // The album's result code and intent are fed back by hand into the head screen, which then
        // starts the crop intent.
        shadowOf(head).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        Intent crop = shadowOf(head).getNextStartedActivity(); // the phone's crop screen
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A blue PNG is written where the crop intent asked for its output, and then RESULT_OK is
        // reported as if a crop screen had run.
        png(new File(out.getPath()), Color.BLUE);
        shadowOf(head).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals(View.VISIBLE, head.findViewById(R.id.tv_srue).getVisibility());
        head.findViewById(R.id.tv_srue).performClick();
        waitFor(head::isFinishing);
        assertTrue(head.isFinishing());
        // The upload is stored under the school and user id, 10001 for student1. A blue pixel
        // shows that the cropped image, not the red original, was sent.
        File uploaded = new File(server.data().uploadDir(), "head/demo1/10001.png");
        assertTrue(uploaded.exists());
        assertEquals(Color.BLUE, android.graphics.BitmapFactory.decodeFile(uploaded.getPath()).getPixel(10, 10));
    }
}
