/*
 * Walks mock exams from the list to the uploaded score. open taps a row's enter button and returns
 * the started intent; OnlineMockActivity downloads the paper and starts TestPrepareActivity, which
 * then starts the city's exam screen with the same score id. ExamRig supplies logins, taps, timed
 * runs of the paper and the server's score records, and PhoneMediaPlayer and PhoneMediaRecorder
 * shadow the media classes so that playing and recording happen inside the test. Each upload is
 * compared with the score count taken before the exam, so earlier uploads of the same paper in
 * this JVM do not matter.
 */
package com.raltadex.accentz2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;
import com.raltadex.test.ExamRig;
import com.raltadex.test.PhoneMediaPlayer;
import com.raltadex.test.PhoneMediaRecorder;
import com.raltadex.velranex.AccentZApplication;
import com.velranex.etesttool.ui.activity.TestExamActivity;
import com.velranex.etesttool.ui.activity.TestExamActivityBeiJin;
import com.velranex.etesttool.ui.activity.TestExamActivityJiangShu;
import com.velranex.etesttool.ui.activity.TestExamActivityWeiHai;
import com.velranex.etesttool.ui.activity.TestPrepareActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The online mock exam: the list of mocks from home, the e-test mock of the pupil's school's city
 * downloaded and opened on the microphone check, taken on that city's exam screen, answered,
 * uploaded under the mock's score id with the pupil's id and kept in the pupil's score records;
 * each other city's pupil takes its own city's paper on its own screen; a mock whose dates are
 * past cannot be entered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {PhoneMediaPlayer.class, PhoneMediaRecorder.class})
public class OnlineMockTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    // Waits until exactly three mocks are listed; the row numbers passed to open assume these rows
    // in the server's order.
    private static OnlineMockListActivity list(Intent listIntent) throws Exception {
        OnlineMockListActivity list = Robolectric.buildActivity(OnlineMockListActivity.class, listIntent).setup().get();
        ListView mocks = (ListView) list.findViewById(R.id.ls_view);
        ExamRig.await("mock list", () -> mocks.getAdapter() != null && mocks.getAdapter().getCount() == 3, 10000);
        return list;
    }

    private static Intent open(OnlineMockListActivity list, int row) {
        ListView mocks = (ListView) list.findViewById(R.id.ls_view);
        // Rows are zero-based, so 1 and 2 pick the second and third mock; the result is null if
        // the click started nothing.
        ExamRig.row(mocks, row).findViewById(R.id.hw_access).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    /**
     * Lets the paper play on, a second at a time, until the first item of the group on the screen
     * (row 2, after the group's name and description) shows the view id; returns the list.
     */
    private static ListView untilItemShows(TestExamActivity exam, int id) {
        ListView items = (ListView) exam.findViewById(R.id.lv_speakExam);
        // At most 80 one-second steps, so an item that never shows fails after 80 s of exam time.
        for (int s = 0; s < 80; s++) {
            if (items.getAdapter() != null && items.getAdapter().getCount() > 2) {
                View v = ExamRig.row(items, 2).findViewById(id);
                if (v != null && v.getVisibility() == View.VISIBLE) {
                    return items;
                }
            }
            ExamRig.run(1000);
        }
        // The resource entry name makes the failure say which view never appeared.
        throw new AssertionError("no item shows " + exam.getResources().getResourceEntryName(id));
    }

    /** Plays the exam to its end and waits for the stand-in to keep the upload of the paper. */
    private static JsonObject uploaded(String paper, int scored) throws Exception {
        // Plays 80 s of exam time first, then waits in real time for both a new score record and a
        // showing dialog with a confirm button.
        for (int s = 0; s < 80; s++) {
            ExamRig.run(1000);
        }
        ExamRig.await("answers uploaded", () -> ExamRig.scoreCount(paper) > scored
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ExamRig.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null, 20000);
        return ExamRig.scoreOf(paper);
    }

    @Test
    public void eTestMockFromHomeThroughPrepareTheSchoolsCityExamAndScoreRecord() throws Exception {
        // the default demo pupil (demo1), of a 北京 school: the 北京 mock
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, ExamRig.login()).setup().get();
        // A fixed half second lets home settle before its entry is clicked.
        ExamRig.waitFor(() -> false, 500);
        home.findViewById(R.id.rl_home_dictionary).performClick();
        Intent listIntent = shadowOf(home).getNextStartedActivity();
        // Skips starts other than the mock list, such as any made while home loaded.
        while (listIntent != null && !OnlineMockListActivity.class.getName().equals(listIntent.getComponent().getClassName())) {
            listIntent = shadowOf(home).getNextStartedActivity();
        }
        OnlineMockListActivity list = list(listIntent);
        System.out.println(Screen.texts(list) + Screen.png(list, "mock-list"));
        Intent mockIntent = open(list, 1); // 704, the 北京 e-test mock
        assertEquals(OnlineMockActivity.class.getName(), mockIntent.getComponent().getClassName());

        OnlineMockActivity mock = Robolectric.buildActivity(OnlineMockActivity.class, mockIntent).setup().get();
        // The download is done once the mock screen starts something; peek leaves that start
        // queued for the read below.
        ExamRig.await("paper downloaded", () -> shadowOf(mock).peekNextStartedActivity() != null, 20000);
        Intent prepareIntent = shadowOf(mock).getNextStartedActivity();
        assertEquals(TestPrepareActivity.class.getName(), prepareIntent.getComponent().getClassName());
        // This score id is the key that the upload and the local record are later checked against.
        String scoreId = prepareIntent.getStringExtra("scoreId");

        // the microphone check: 10 s recorded, rated, then the mock starts
        TestPrepareActivity prepare = Robolectric.buildActivity(TestPrepareActivity.class, prepareIntent).setup().get();
        ExamRig.click(prepare.findViewById(R.id.ib_test_pre_record));
        // 10.5 s of speech covers the 10 s recording, and a further half second lets the rating
        // appear.
        ExamRig.speak(10500);
        ExamRig.run(500);
        assertEquals("声音正常", ((TextView) prepare.findViewById(R.id.tv_sound_volume)).getText().toString());
        assertTrue(prepare.findViewById(R.id.tv_sound_volume).isShown());
        prepare.findViewById(R.id.btn_test_prepare_ok).performClick();
        ExamRig.await("mock started", () -> shadowOf(prepare).peekNextStartedActivity() != null, 10000);
        Intent examIntent = shadowOf(prepare).getNextStartedActivity();
        assertEquals(TestExamActivityBeiJin.class.getName(), examIntent.getComponent().getClassName());
        assertEquals(scoreId, examIntent.getStringExtra("intent_exam_scoreid"));
        // The server must have been told of the exam start before the paper is taken.
        assertTrue(StubServer.shared().calls().contains("startExamDefinedNoticeV2"));

        // the paper: choices 1 and 2 answered (both right), the first piece of information noted
        // (right), the questions, the retelling and the read-aloud spoken
        int scored = ExamRig.scoreCount("英语听说e测模拟（北京卷）");
        TestExamActivityBeiJin exam = Robolectric.buildActivity(TestExamActivityBeiJin.class, examIntent).setup().get();
        // Waits until the first choice item shows its second option; rows 2 and 3 are the two
        // choice items.
        ListView items = untilItemShows(exam, R.id.iv_choose_tvCheckItem2);
        System.out.println(Screen.texts(exam) + Screen.png(exam, "mock-beijin"));
        ExamRig.row(items, 2).findViewById(R.id.iv_choose_tvCheckItem2).performClick(); // 1201: B
        ExamRig.row(items, 3).findViewById(R.id.iv_choose_tvCheckItem1).performClick(); // 1202: A
        ((EditText) ExamRig.row(untilItemShows(exam, R.id.et_blank_answer), 2).findViewById(R.id.et_blank_answer))
                .setText("English Club"); // 2901
        JsonObject record = uploaded("英语听说e测模拟（北京卷）", scored);
        assertEquals(scoreId, record.get("scoreId").getAsString());
        assertEquals("10001", record.get("userId").getAsString()); // the pupil's id, from the app's login
        // Three right answers, two choices and one blank, give 3; the spoken parts add nothing, as
        // the 威海 pupil's 0 also shows.
        assertEquals("3", record.get("score").getAsString());
        List<String> names = ExamRig.zipNames(record);
        // The uploaded names must contain these three patterns; the name list is the failure
        // message.
        assertTrue(names.toString(), names.stream().anyMatch(n -> n.contains("6_18_1801")));
        assertTrue(names.toString(), names.stream().anyMatch(n -> n.contains("7_32_-1")));
        assertTrue(names.toString(), names.stream().anyMatch(n -> n.contains("5_34_-1")));
        ExamRig.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Confirming the result dialog finishes the exam screen.
        assertTrue(exam.isFinishing());

        // the pupil's score record of the mock (result type 10: a mock)
        AccentZApplication app = (AccentZApplication) RuntimeEnvironment.getApplication();
        // The local record is found by score id and result type 10; exactly one row means it was
        // kept once. try-with-resources closes the cursor.
        try (Cursor c = app.getDatabase().query("student_score", null, "scid=? and resultType=?",
                new String[]{scoreId, "10"}, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void eachCitysPupilTakesItsCitysMockOnItsCitysExamScreen() throws Exception {
        // a pupil of a 南京 school (江苏, demo4) answers the first choice (right); one of a 威海 school
        // (demo5) only speaks
        Object[][] cities = {
                {"demo4", "40001", TestExamActivityJiangShu.class, "英语听说e测模拟（江苏卷）", "1"},
                {"demo5", "50001", TestExamActivityWeiHai.class, "英语听说e测模拟（威海卷）", "0"}};
        // Each city logs in its own pupil, so the list and the paper come from that pupil's
        // school, and row 1 must lead to that city's exam class.
        for (Object[] city : cities) {
            ExamRig.login((String) city[0]);
            Intent mockIntent = open(list(new Intent(RuntimeEnvironment.getApplication(), OnlineMockListActivity.class)), 1);
            OnlineMockActivity mock = Robolectric.buildActivity(OnlineMockActivity.class, mockIntent).setup().get();
            ExamRig.await("paper downloaded", () -> shadowOf(mock).peekNextStartedActivity() != null, 20000);
            Intent prepareIntent = shadowOf(mock).getNextStartedActivity();
            TestPrepareActivity prepare = Robolectric.buildActivity(TestPrepareActivity.class, prepareIntent).setup().get();
            prepare.findViewById(R.id.tv_test_prepare_pass).performClick(); // straight to the exam
            ExamRig.await("mock started", () -> shadowOf(prepare).peekNextStartedActivity() != null, 10000);
            Intent examIntent = shadowOf(prepare).getNextStartedActivity();
            assertEquals(((Class<?>) city[2]).getName(), examIntent.getComponent().getClassName());

            String paper = (String) city[3];
            int scored = ExamRig.scoreCount(paper);
            // ExamRig.start builds the exam activity from the intent, whose class differs by city.
            TestExamActivity exam = ExamRig.<TestExamActivity>start(examIntent).get();
            // Only the answering pupil taps a choice; the other's score must come out 0.
            if ("1".equals(city[4])) {
                ExamRig.row(untilItemShows(exam, R.id.iv_choose_tvCheckItem1), 2)
                        .findViewById(R.id.iv_choose_tvCheckItem1).performClick(); // 1101: A
            }
            JsonObject record = uploaded(paper, scored);
            assertEquals(prepareIntent.getStringExtra("scoreId"), record.get("scoreId").getAsString());
            // The upload carries the pupil's own id, 40001 or 50001, not one left from an earlier
            // login.
            assertEquals(city[1], record.get("userId").getAsString());
            assertEquals(city[4], record.get("score").getAsString());
            ExamRig.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        }
    }

    @Test
    public void aMockWhoseDatesArePastCannotBeEntered() throws Exception {
        ExamRig.login();
        Intent mockIntent = open(list(new Intent(RuntimeEnvironment.getApplication(), OnlineMockListActivity.class)), 2); // 703, over
        OnlineMockActivity mock = Robolectric.buildActivity(OnlineMockActivity.class, mockIntent).setup().get();
        // Waits for the status request to reach the server, then half a second more for its answer
        // to show.
        ExamRig.await("status", () -> ExamRig.server().calls().contains("getExamDefinedStatusV2"), 10000);
        ExamRig.waitFor(() -> false, 500);
        String shown = Screen.texts(mock);
        System.out.println(shown);
        assertTrue(shown, shown.contains("模考已结束：") && shown.contains("模考结束时间2024-02-20 22:00"));
        // An ended mock starts no download or prepare screen.
        assertEquals(null, shadowOf(mock).getNextStartedActivity());
    }
}
