/*
 * Exercises the e-test tool's screens under Robolectric, using the shared StubServer and the
 * PhoneMediaPlayer and PhoneMediaRecorder shadows. ExamRig handles login, simulated time and
 * waiting on conditions. chooseCity is the common step: it drives the area screen's two dialogs
 * and confirms, and the city id it stores decides which paper the simulation list shows and which
 * exam activity the prepare screen starts. The tests follow the path list, info, prepare, exam,
 * upload, then check the server's recorded score and the names of the zip entries. The
 * table-driven tests loop over cities and check each in turn.
 */
package com.velranex.etesttool.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.raltadex.test.ExamRig;
import com.raltadex.test.PhoneMediaPlayer;
import com.raltadex.test.PhoneMediaRecorder;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;
import com.velranex.etesttool.adapter.ChooseAdapter;
import com.velranex.etesttool.model.Exam;
import com.velranex.etesttool.util.UserSharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The regional e-test screens: the pupil's city chosen on the area screen, an e-test paper from
 * the simulation list through its info and prepare screens into the city's exam screen (威海),
 * answered aloud and uploaded; every other city's prepare screen opens that city's exam screen;
 * the tool's phone login with the texted code and an activation code; after that login, each other
 * city picked on the area screen lists its own paper, which runs on its exam screen to the upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {PhoneMediaPlayer.class, PhoneMediaRecorder.class})
public class ETestTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the shared server once for the whole class.
        StubServer.shared();
    }

    /** Picks province and city on the e-test tool's area screen, as the pupil does. */
    public static void chooseCity(int province, int city) throws Exception {
        // Builds a new area screen. Before each dialog opens, ShadowAlertDialog is reset, so
        // getLatestAlertDialog cannot return the previous dialog. The two indices are positions in
        // each dialog's item list, and confirming must finish the screen.
        SelectAreaActivity area = Robolectric.buildActivity(SelectAreaActivity.class).setup().get();
        ShadowAlertDialog.reset();
        area.findViewById(R.id.selct_provice).performClick();
        ExamRig.await("provinces", () -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(province);
        // Resetting again before the city tap matters: until then the province dialog is still the
        // latest one.
        ShadowAlertDialog.reset();
        area.findViewById(R.id.selct_city).performClick();
        ExamRig.await("cities", () -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(city);
        area.findViewById(R.id.btn_confirm).performClick();
        assertTrue(area.isFinishing());
    }

    @Test
    public void weiHaiPaperFromTheSimulationListThroughItsExamScreen() throws Exception {
        ExamRig.login();
        chooseCity(3, 3); // 山东省, 威海市
        // Choosing the city stores its id in the tool's preferences.
        assertEquals("695", UserSharedPreferencesUtils.getAearaInfo(UserSharedPreferencesUtils.CITY_ID));
        // the provinces opened again, dismissed, and the screen left: the chosen city stays
        SelectAreaActivity again = Robolectric.buildActivity(SelectAreaActivity.class).setup().get();
        // Opening the province dialog, dismissing it without a pick and going back must not alter
        // the stored id.
        ShadowAlertDialog.reset();
        again.findViewById(R.id.selct_provice).performClick();
        ExamRig.await("provinces", () -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        again.findViewById(R.id.btn_back).performClick();
        assertEquals("695", UserSharedPreferencesUtils.getAearaInfo(UserSharedPreferencesUtils.CITY_ID));

        LASSimulationActivity list = Robolectric.buildActivity(LASSimulationActivity.class).setup().get();
        RecyclerView papers = (RecyclerView) list.findViewById(R.id.rlv_simulation);
        // The list loads in the background. The wait requires one item in the adapter and one
        // laid-out child, because clicking getChildAt(0) needs a bound view, not just data.
        ExamRig.await("paper list", () -> papers.getAdapter().getItemCount() == 1 && papers.getChildCount() == 1, 10000);
        // Prints the list's texts with what Screen.png returns for the named shot; this asserts
        // nothing.
        System.out.println(Screen.texts(list) + Screen.png(list, "etest-simulation"));
        papers.getChildAt(0).performClick();
        // The tap opens a dialog whose btn_speed_m button starts the download. The info screen
        // starts only after the paper is fetched, hence the 20-second wait.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_speed_m).performClick();
        ExamRig.await("paper downloaded", () -> shadowOf(list).peekNextStartedActivity() != null, 20000);
        Intent info = shadowOf(list).getNextStartedActivity();
        assertEquals(TestInfoActivity.class.getName(), info.getComponent().getClassName());

        // Robolectric does not launch started activities itself, so each screen is built by hand
        // from the intent the previous one started.
        TestInfoActivity infoScreen = Robolectric.buildActivity(TestInfoActivity.class, info).setup().get();
        // A condition that is never true makes waitFor simply let one second of work run before
        // the texts are printed.
        ExamRig.waitFor(() -> false, 1000);
        System.out.println(Screen.texts(infoScreen));
        infoScreen.findViewById(R.id.btn_test_info_mock).performClick();
        Intent prepare = shadowOf(infoScreen).getNextStartedActivity();
        TestPrepareActivity prepareScreen = Robolectric.buildActivity(TestPrepareActivity.class, prepare).setup().get();
        prepareScreen.findViewById(R.id.tv_test_prepare_pass).performClick(); // straight to the exam
        // For the stored 威海 city id, the prepare screen must start TestExamActivityWeiHai.
        ExamRig.await("exam started", () -> shadowOf(prepareScreen).peekNextStartedActivity() != null, 10000);
        Intent examIntent = shadowOf(prepareScreen).getNextStartedActivity();
        assertEquals(TestExamActivityWeiHai.class.getName(), examIntent.getComponent().getClassName());

        // The score count is taken before the exam so the upload check can wait for one more
        // record under this paper name.
        int scored = ExamRig.scoreCount("英语听说e测模拟（威海卷）");
        TestExamActivityWeiHai exam = Robolectric.buildActivity(TestExamActivityWeiHai.class, examIntent).setup().get();
        // Twenty simulated seconds, a printout, then sixty more let the exam run through its timed
        // parts with no taps, so no answers are chosen.
        for (int s = 0; s < 20; s++) {
            ExamRig.run(1000);
        }
        System.out.println(Screen.texts(exam) + Screen.png(exam, "etest-weihai"));
        for (int s = 0; s < 60; s++) {
            ExamRig.run(1000);
        }
        // The uploaded record's zip must contain entries matching each of the three expected names
        // by substring. The whole name list serves as the failure message.
        ExamRig.await("answers uploaded", () -> ExamRig.scoreCount("英语听说e测模拟（威海卷）") > scored, 20000);
        JsonObject record = ExamRig.scoreOf("英语听说e测模拟（威海卷）");
        List<String> names = ExamRig.zipNames(record);
        assertTrue(names.toString(), names.stream().anyMatch(n -> n.contains("5_12_-1")));
        assertTrue(names.toString(), names.stream().anyMatch(n -> n.contains("6_13_1301")));
        assertTrue(names.toString(), names.stream().anyMatch(n -> n.contains("7_19_-1")));
    }

    @Test
    public void phoneLoginWithTheSmsCodeAndActivationCode() throws Exception {
        // Logs in as demo5 and chooses the same city as the first test before opening the tool's
        // login screen.
        ExamRig.login("demo5");
        chooseCity(3, 3);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000009"); // no account
        login.findViewById(R.id.btn_login_get_captcha).performClick();
        // A number without an account must get the error toast. Advancing 95 simulated seconds
        // lets the code button's countdown end so it accepts a second request.
        ExamRig.await("unknown number", () -> "该手机号未开通".equals(ShadowToast.getTextOfLatestToast()), 10000);
        ExamRig.run(95000); // the button's countdown
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000005");
        login.findViewById(R.id.btn_login_get_captcha).performClick();
        // The server keeps the texted code in its state map under the number's key, and the test
        // reads the code from there.
        ExamRig.await("sms code", () -> ExamRig.server().data().state.get("tests.etsms.13800000005") != null, 10000);
        String code = (String) ExamRig.server().data().state.get("tests.etsms.13800000005");
        ((EditText) login.findViewById(R.id.et_login_captcha)).setText(code.equals("000000") ? "111111" : "000000");
        ((EditText) login.findViewById(R.id.et_login_activation_code)).setText("ET50001");
        ((CheckBox) login.findViewById(R.id.cb_login_privacy)).setChecked(true);
        // The first captcha is always different from the real code: if the code is 000000 it
        // enters 111111, otherwise 000000. Login must be refused with the error toast, and no
        // activity may start.
        login.findViewById(R.id.btn_login_login).performClick();
        ExamRig.await("refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.et_login_captcha)).setText(code);
        // With the recorded code and the same activation code, login starts the home activity and
        // the stored user id becomes 50001.
        login.findViewById(R.id.btn_login_login).performClick();
        ExamRig.await("logged in", () -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("50001", UserSharedPreferencesUtils.getUserId());
    }

    @Test
    public void eachCityRunsItsOwnPaperFromThePhoneLoginToTheUpload() throws Exception {
        ExamRig.login("demo5");
        // area screen's province and city, its exam screen, its paper, the last answer it records,
        // the score of its first choice answered "A" (深圳's paper has no choice)
        Object[][] cities = {
                {4, 0, TestExamActivityShenZhen.class, "英语听说e测模拟（深圳卷）", "6_21_2101", "0"},
                {3, 2, TestExamActivityWeiFangNew.class, "英语听说e测模拟（潍坊卷）", "5_10_-1", "1"},
                {2, 0, TestExamActivityNingBo.class, "英语听说e测模拟（宁波卷）", "7_12_-1", "1"},
                {3, 1, TestExamActivityZiBo.class, "英语听说e测模拟（淄博卷）", "7_14_-1", "1"},
                {3, 0, TestExamActivityQingDao.class, "英语听说e测模拟（青岛卷）", "7_10_-1", "1"},
                {2, 1, TestExamActivityWenZhou.class, "英语听说e测模拟（温州卷）", "7_16_-1", "1"}};
        // Each row repeats the whole flow on a freshly built login screen. The paper name in the
        // await labels and assertion messages shows which row failed.
        for (Object[] city : cities) {
            String paper = (String) city[3];
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // The version control starts the area screen. The test checks only the intent, then
            // lets chooseCity drive its own built area screen.
            ExamRig.click(login.findViewById(R.id.selct_version));
            assertEquals(SelectAreaActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            chooseCity((Integer) city[0], (Integer) city[1]);
            ExamRig.run(100); // back on the login screen, a frame after the area screen's tap
            ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000005");
            // The code request, typed code, activation code and privacy box follow the successful
            // path of the single-login test.
            ExamRig.click(login.findViewById(R.id.btn_login_get_captcha));
            ExamRig.await("sms code", () -> ExamRig.server().data().state.get("tests.etsms.13800000005") != null, 10000);
            ((EditText) login.findViewById(R.id.et_login_captcha)).setText((String) ExamRig.server().data().state.get("tests.etsms.13800000005"));
            ((EditText) login.findViewById(R.id.et_login_activation_code)).setText("ET50001");
            ((CheckBox) login.findViewById(R.id.cb_login_privacy)).setChecked(true);
            ExamRig.click(login.findViewById(R.id.btn_login_login));
            ExamRig.await("logged in", () -> shadowOf(login).peekNextStartedActivity() != null, 10000);

            // rb_home_2 switches the home screen to the tab holding the simulation list, which
            // must show exactly one paper for the chosen city.
            HomeActivity home = ExamRig.<HomeActivity>start(shadowOf(login).getNextStartedActivity()).get();
            ExamRig.click(home.findViewById(R.id.rb_home_2));
            RecyclerView papers = (RecyclerView) home.findViewById(R.id.rlv_simulation);
            ExamRig.await(paper + " listed", () -> papers.getAdapter().getItemCount() == 1 && papers.getChildCount() == 1, 10000);
            papers.getChildAt(0).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_speed_m).performClick();
            ExamRig.await(paper + " downloaded", () -> shadowOf(home).peekNextStartedActivity() != null, 20000);
            TestInfoActivity info = ExamRig.<TestInfoActivity>start(shadowOf(home).getNextStartedActivity()).get();
            ExamRig.click(info.findViewById(R.id.btn_test_info_mock));
            TestPrepareActivity prepare = ExamRig.<TestPrepareActivity>start(shadowOf(info).getNextStartedActivity()).get();
            ExamRig.click(prepare.findViewById(R.id.tv_test_prepare_pass));
            ExamRig.await("exam started", () -> shadowOf(prepare).peekNextStartedActivity() != null, 10000);
            Intent examIntent = shadowOf(prepare).getNextStartedActivity();
            // The prepare screen must open the exam class given in the row's third column.
            assertEquals(((Class<?>) city[2]).getName(), examIntent.getComponent().getClassName());

            int scored = ExamRig.scoreCount(paper);
            Activity exam = ExamRig.start(examIntent).get();
            // Over 80 simulated seconds, the loop waits until the item list holds a ChooseAdapter
            // with more than two rows. It then taps the first option in the row at position 2
            // once, and the answered flag stops later seconds from tapping again.
            ListView items = (ListView) exam.findViewById(R.id.lv_speakExam);
            boolean answered = false;
            for (int s = 0; s < 80; s++) {
                ExamRig.run(1000);
                if (!answered && items.getAdapter() instanceof ChooseAdapter && items.getAdapter().getCount() > 2) {
                    ExamRig.row(items, 2).findViewById(R.id.iv_choose_tvCheckItem1).performClick();
                    answered = true;
                }
            }
            // The upload must include answer.txt and an entry containing the row's last-answer
            // name. The score must equal the row's string: "1" for rows whose choice was answered,
            // "0" for the row without one.
            ExamRig.await(paper + " uploaded", () -> ExamRig.scoreCount(paper) > scored, 20000);
            JsonObject record = ExamRig.scoreOf(paper);
            List<String> names = ExamRig.zipNames(record);
            assertTrue(paper + names, names.contains("answer.txt") && names.stream().anyMatch(n -> n.contains((String) city[4])));
            assertEquals(paper, city[5], record.get("score").getAsString());
        }
    }

    @Test
    public void eachCityOpensItsOwnExamScreen() throws Exception {
        ExamRig.login();
        // Maps city ids to the exam activity each should open. The LinkedHashMap checks cities in
        // listed order, and two ids share the ShenZhen screen.
        Map<String, Class<? extends Activity>> screens = new LinkedHashMap<>();
        screens.put("754", TestExamActivityShenZhen.class);
        screens.put("768", TestExamActivityShenZhen.class);
        screens.put("400", TestExamActivityBeiJin.class);
        screens.put("692", TestExamActivityWeiFangNew.class);
        screens.put("401", TestExamActivityJiangShu.class);
        screens.put("639", TestExamActivityNingBo.class);
        screens.put("695", TestExamActivityWeiHai.class);
        screens.put("688", TestExamActivityZiBo.class);
        screens.put("687", TestExamActivityQingDao.class);
        screens.put("640", TestExamActivityWenZhou.class);
        screens.put("999", null); // a city without an e-test screen
        // One hand-built Exam is reused for every city, so only the stored city id varies between
        // runs.
        Exam paper = new Exam();
        paper.examId = "9101";
        paper.homeWorkId = "0";
        paper.examName = "英语听说e测模拟（威海卷）";
        List<String> wrong = new ArrayList<>();
        for (Map.Entry<String, Class<? extends Activity>> city : screens.entrySet()) {
            // Writes the city id directly into preferences instead of going through the area
            // screen.
            UserSharedPreferencesUtils.setAearaInfo(city.getKey(), UserSharedPreferencesUtils.CITY_ID);
            Intent in = new Intent(RuntimeEnvironment.getApplication(), TestPrepareActivity.class)
                    .putExtra("intent_exam", paper).putExtra("intent_special_type", "0");
            TestPrepareActivity prepare = Robolectric.buildActivity(TestPrepareActivity.class, in).setup().get();
            View pass = prepare.findViewById(R.id.tv_test_prepare_pass);
            pass.performClick();
            // The wait ends when an activity starts or the pass button is enabled. The second case
            // is what a city with no exam screen must show.
            ExamRig.waitFor(() -> shadowOf(prepare).peekNextStartedActivity() != null || pass.isEnabled(), 10000);
            Intent next = shadowOf(prepare).getNextStartedActivity();
            String got = next == null ? null : next.getComponent().getClassName();
            String want = city.getValue() == null ? null : city.getValue().getName();
            // A city that expects a screen fails if another class started or nothing did. A city
            // without one fails if something started or the button stayed disabled. Mismatches are
            // collected so one run reports every wrong city, for example "999 -> null".
            if (want == null ? got != null || !pass.isEnabled() : !want.equals(got)) {
                wrong.add(city.getKey() + " -> " + got);
            }
        }
        // Comparing the list's text with "[]" makes a failure print every "id -> class" pair.
        assertEquals("[]", wrong.toString());
    }
}
