package com.raltadex.ekt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.data.result.School;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.kouyu.LoggedIn;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;
import com.raltadex.test.ExamRig;
import com.raltadex.velranex.login.ui.LoginSelectSchoolActivity;
import com.velranex.etesttool.ui.activity.LASSimulationActivity;
import com.velranex.etesttool.ui.activity.LASSpecialActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The exam account (EKT): its pay screen (the pupil stays unpaid), its home with the simulation and
 * special exams, and registering a new exam account that then logs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EKTTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the stub server before any test in the class runs.
        StubServer.shared();
    }

    @Test
    public void payScreenKeepsThePupilUnpaidAndLeadsHome() throws Exception {
        ExamRig.login();
        EKTPayActivity pay = Robolectric.buildActivity(EKTPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EKTPayActivity.class)).setup().get();
        System.out.println(Screen.texts(pay) + Screen.png(pay, "ekt-pay"));
        assertEquals(pay.getString(R.string.ekt_after_upgrading_vip),
                ((TextView) pay.findViewById(R.id.tishi_txt)).getText().toString());
        // ExamRig.click taps the view; the stub reports the account as not paid.
        ExamRig.click(pay.findViewById(R.id.havePaid_btn)); // "I have paid": the server says otherwise
        // The screen closes once the status reply has been handled, so this wait also means the
        // reply was processed.
        ExamRig.await("status asked", pay::isFinishing, 10000);
        assertTrue(StubServer.shared().calls().contains("getStatus"));
        // The trial state stays "2" as the stub's reply left it, and the VIP check stays false.
        assertEquals("2", AccentZSharedPreferences.getClassTrialState(pay));
        assertFalse(Commutil.isVipForCs_Danc_Dubbing(pay));

        // A second pay screen is built without an intent to check the back key on its own: it must
        // start EKTHomeActivity.
        EKTPayActivity again = Robolectric.buildActivity(EKTPayActivity.class).setup().get();
        again.onBackPressed();
        Intent home = shadowOf(again).getNextStartedActivity();
        assertEquals(EKTHomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void homeOpensTheSimulationAndSpecialExams() throws Exception {
        ExamRig.login();
        EKTHomeActivity home = Robolectric.buildActivity(EKTHomeActivity.class).setup().get();
        // The condition is never true, so this simply waits the full 1000 ms while the home
        // screen's loading runs.
        ExamRig.waitFor(() -> false, 1000);
        System.out.println(Screen.texts(home) + Screen.png(home, "ekt-home"));
        ExamRig.click(home.findViewById(R.id.rl_home_ai));
        // next pops started activities in order, so each assertion sees the start made by the tap
        // just before it.
        assertEquals(LASSimulationActivity.class.getName(), next(home).getComponent().getClassName());
        ExamRig.click(home.findViewById(R.id.rl_home_pps));
        Intent special = next(home);
        assertEquals(LASSpecialActivity.class.getName(), special.getComponent().getClassName());

        LASSpecialActivity specials = Robolectric.buildActivity(LASSpecialActivity.class, special).setup().get();
        LinearLayout rows = (LinearLayout) specials.findViewById(R.id.ll_special_main);
        // Waits until the three special-type rows have been added from the server's reply.
        ExamRig.await("special list", () -> rows.getChildCount() == 3, 10000);
        System.out.println(Screen.texts(specials) + Screen.png(specials, "ekt-special"));
        assertEquals("朗读短文", ((TextView) rows.getChildAt(0).findViewById(R.id.label_special)).getText().toString());
        ExamRig.click(rows.getChildAt(1)); // 情景反应: the simulation list of that special type
        Intent list = next(specials);
        assertEquals(LASSimulationActivity.class.getName(), list.getComponent().getClassName());
        // Row 1 passes specialType "6" on to the simulation list.
        assertEquals("6", list.getStringExtra("specialType"));
        LASSimulationActivity simulation = Robolectric.buildActivity(LASSimulationActivity.class, list).setup().get();
        // The list screen counts as loaded once it has called getExamListForPhoneV2.
        ExamRig.await("special papers", () -> ExamRig.server().calls().contains("getExamListForPhoneV2"), 10000);
        System.out.println(Screen.texts(simulation));
    }

    @Test
    public void homeWithoutRenewalNoticesGoesOnToTheParentPrompt() throws Exception {
        ExamRig.login();
        // The login is replaced with a pupil who has no parent's phone, so the home screen is
        // opened as that pupil.
        LoggedIn.login("demo1", "student2", "654321"); // a pupil without a parent's phone
        Robolectric.buildActivity(EKTHomeActivity.class).setup();
        // the stand-in has no renewal notices: the notice chain goes on to the parent-binding prompt
        ExamRig.await("parent prompt", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_wait_tell) != null, 10000);
    }

    /**
     * Pops the next started activity and fails the test if nothing was started.
     */
    private static Intent next(android.app.Activity screen) {
        Intent in = shadowOf(screen).getNextStartedActivity();
        assertNotNull(in);
        return in;
    }

    /** Fills the register screen: school picked on the area screen, phone, the sms code, name and password. */
    private static EKTKouyuRegisterActivity fill(String phone, boolean rightCode) throws Exception {
        EKTKouyuRegisterActivity reg = Robolectric.buildActivity(EKTKouyuRegisterActivity.class).setup().get();
        ExamRig.click(reg.findViewById(R.id.selectSchool_tView));
        // The school picker is never run; its result is delivered directly with result code
        // SELECT_SHOOCH_DESTORY and the chosen School.
        Intent picker = shadowOf(reg).getNextStartedActivityForResult().intent;
        School school = new School();
        school.setId("demo1");
        school.setName("演示学校");
        shadowOf(reg).receiveResult(picker, LoginSelectSchoolActivity.SELECT_SHOOCH_DESTORY, new Intent().putExtra("school", school));
        ((EditText) reg.findViewById(R.id.et_phoneNumber)).setText(phone);
        ExamRig.click(reg.findViewById(R.id.btn_code));
        // The stub keeps each sent code under "tests.ektsms." followed by the phone number, so a
        // non-null value means the code has been sent.
        ExamRig.await("sms code", () -> ExamRig.server().data().state.get("tests.ektsms." + phone) != null, 10000);
        // A further 500 ms lets the screen finish handling the code reply before the fields are
        // filled.
        ExamRig.waitFor(() -> false, 500);
        String code = (String) StubServer.shared().data().state.get("tests.ektsms." + phone);
        ((EditText) reg.findViewById(R.id.et_verificationCode)).setText(rightCode ? code : "000000".equals(code) ? "111111" : "000000");
        ((EditText) reg.findViewById(R.id.et_quickRegister)).setText("李明");
        ((EditText) reg.findViewById(R.id.et_setPWD)).setText("abc12345");
        ((EditText) reg.findViewById(R.id.confirmPassword_editPassword)).setText("abc12345");
        return reg;
    }

    @Test
    public void registerAnExamAccountThenLogInWithIt() throws Exception {
        ExamRig.login();
        EKTKouyuRegisterActivity reg = fill("13912345678", true);
        System.out.println(Screen.texts(reg) + Screen.png(reg, "ekt-register"));
        ExamRig.click(reg.findViewById(R.id.register_btn));
        ExamRig.await("registered", reg::isFinishing, 10000);
        // On success the screen finishes with result code 1000 and passes back the phone as the
        // user name.
        assertEquals(1000, shadowOf(reg).getResultCode());
        assertEquals("13912345678", shadowOf(reg).getResultIntent().getStringExtra("ext_intent_userName"));

        // The new account must be able to log in and reach HomeActivity.
        Intent home = LoggedIn.login("demo1", "13912345678", "abc12345");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        // the same phone cannot register a second account
        ExamRig.login();
        EKTKouyuRegisterActivity taken = fill("13912345678", true);
        ExamRig.click(taken.findViewById(R.id.register_btn));
        // A second registration with the same phone must end in this toast and leave the screen
        // open.
        ExamRig.await("refused", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(taken.isFinishing());
    }

    @Test
    public void registerRefusesAWrongCode() throws Exception {
        ExamRig.login();
        // Saves are counted before the attempt, so an unchanged count afterwards shows that no
        // save call was made.
        int saves = java.util.Collections.frequency(StubServer.shared().calls(), "saveEKTAccountInfo");
        EKTKouyuRegisterActivity wrong = fill("13900000011", false);
        ExamRig.click(wrong.findViewById(R.id.register_btn));
        // The condition is never true; this is a fixed 500 ms wait for the refusal to show.
        ExamRig.waitFor(() -> false, 500);
        assertEquals(wrong.getString(R.string.please_input_correct_verificationCode), ShadowToast.getTextOfLatestToast());
        assertEquals(saves, java.util.Collections.frequency(StubServer.shared().calls(), "saveEKTAccountInfo"));
        assertFalse(wrong.isFinishing());
    }
}
