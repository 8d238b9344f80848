package com.raltadex.accentz2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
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

/**
 * The online mock exam: the list of mocks from home, an e-test mock downloaded and opened on the
 * microphone check, taken on the exam screen of the pupil's school's city, uploaded under the
 * mock's score id with the pupil's id and kept in the pupil's score records; a mock whose dates
 * are past cannot be entered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {PhoneMediaPlayer.class, PhoneMediaRecorder.class})
public class OnlineMockTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    private static OnlineMockListActivity list(Intent listIntent) throws Exception {
        OnlineMockListActivity list = Robolectric.buildActivity(OnlineMockListActivity.class, listIntent).setup().get();
        ListView mocks = (ListView) list.findViewById(R.id.ls_view);
        ExamRig.await("mock list", () -> mocks.getAdapter() != null && mocks.getAdapter().getCount() == 3, 10000);
        return list;
    }

    private static Intent open(OnlineMockListActivity list, int row) {
        ListView mocks = (ListView) list.findViewById(R.id.ls_view);
        ExamRig.row(mocks, row).findViewById(R.id.hw_access).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void eTestMockFromHomeThroughPrepareTheSchoolsCityExamAndScoreRecord() throws Exception {
        // a pupil of a 威海 school (demo5), the city the mock's paper is laid out for
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, ExamRig.login("demo5")).setup().get();
        ExamRig.waitFor(() -> false, 500);
        home.findViewById(R.id.rl_home_dictionary).performClick();
        Intent listIntent = shadowOf(home).getNextStartedActivity();
        while (listIntent != null && !OnlineMockListActivity.class.getName().equals(listIntent.getComponent().getClassName())) {
            listIntent = shadowOf(home).getNextStartedActivity();
        }
        OnlineMockListActivity list = list(listIntent);
        System.out.println(Screen.texts(list) + Screen.png(list, "mock-list"));
        Intent mockIntent = open(list, 1); // 702, an e-test mock
        assertEquals(OnlineMockActivity.class.getName(), mockIntent.getComponent().getClassName());

        OnlineMockActivity mock = Robolectric.buildActivity(OnlineMockActivity.class, mockIntent).setup().get();
        ExamRig.await("paper downloaded", () -> shadowOf(mock).peekNextStartedActivity() != null, 20000);
        Intent prepareIntent = shadowOf(mock).getNextStartedActivity();
        assertEquals(TestPrepareActivity.class.getName(), prepareIntent.getComponent().getClassName());
        String scoreId = prepareIntent.getStringExtra("scoreId");

        // the microphone check: 10 s recorded, rated, then the mock starts
        TestPrepareActivity prepare = Robolectric.buildActivity(TestPrepareActivity.class, prepareIntent).setup().get();
        ExamRig.click(prepare.findViewById(R.id.ib_test_pre_record));
        ExamRig.speak(10500);
        ExamRig.run(500);
        assertEquals("声音正常", ((TextView) prepare.findViewById(R.id.tv_sound_volume)).getText().toString());
        assertTrue(prepare.findViewById(R.id.tv_sound_volume).isShown());
        prepare.findViewById(R.id.btn_test_prepare_ok).performClick();
        ExamRig.await("mock started", () -> shadowOf(prepare).peekNextStartedActivity() != null, 10000);
        Intent examIntent = shadowOf(prepare).getNextStartedActivity();
        assertEquals(TestExamActivityWeiHai.class.getName(), examIntent.getComponent().getClassName());
        assertEquals(scoreId, examIntent.getStringExtra("intent_exam_scoreid"));
        assertTrue(StubServer.shared().calls().contains("startExamDefinedNoticeV2"));

        int scored = ExamRig.scoreCount("英语听说e测模拟（威海卷）");
        TestExamActivityWeiHai exam = Robolectric.buildActivity(TestExamActivityWeiHai.class, examIntent).setup().get();
        for (int s = 0; s < 80; s++) {
            ExamRig.run(1000);
        }
        ExamRig.await("answers uploaded", () -> ExamRig.scoreCount("英语听说e测模拟（威海卷）") > scored
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ExamRig.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null, 20000);
        JsonObject record = ExamRig.scoreOf("英语听说e测模拟（威海卷）");
        assertEquals(scoreId, record.get("scoreId").getAsString());
        assertEquals("50001", record.get("userId").getAsString()); // the pupil's id, from the app's login
        ExamRig.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(exam.isFinishing());

        // the pupil's score record of the mock (result type 10: a mock)
        AccentZApplication app = (AccentZApplication) RuntimeEnvironment.getApplication();
        try (Cursor c = app.getDatabase().query("student_score", null, "scid=? and resultType=?",
                new String[]{scoreId, "10"}, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void aMockWhoseDatesArePastCannotBeEntered() throws Exception {
        ExamRig.login();
        Intent mockIntent = open(list(new Intent(RuntimeEnvironment.getApplication(), OnlineMockListActivity.class)), 2); // 703, over
        OnlineMockActivity mock = Robolectric.buildActivity(OnlineMockActivity.class, mockIntent).setup().get();
        ExamRig.await("status", () -> ExamRig.server().calls().contains("getExamDefinedStatusV2"), 10000);
        ExamRig.waitFor(() -> false, 500);
        String shown = Screen.texts(mock);
        System.out.println(shown);
        assertTrue(shown, shown.contains("模考已结束：") && shown.contains("模考结束时间2024-02-20 22:00"));
        assertEquals(null, shadowOf(mock).getNextStartedActivity());
    }
}
