/*
 * Takes a speaking paper from start to finish against the shared server. openSpeakingPaper
 * downloads a row from the speaking tab's list and opens it, which starts the microphone check
 * TestRecordActivity. Each later screen is started from the Intent its predecessor recorded.
 * Recording is driven with ExamRig.speak and run, and the test waits until the server has scored a
 * new upload, then checks the score and the zip's file names. The pupil is made paid inside each
 * test and unpaid after it, because the server is shared and speaking papers are for members.
 */
package com.raltadex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;
import com.raltadex.test.adapter.ChooseAdapter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A listening and speaking test taken from the paper list: the microphone check, the timed paper
 * (read aloud, answer questions, choose an answer), the answers zipped, uploaded and scored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PhoneMediaPlayer.class)
public class ListenSpeakTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    @After
    public void unpaid() throws Exception {
        // Runs after every test, pass or fail, so the next test starts with an unpaid pupil on the
        // shared server.
        StubServer.shared().setPaid("demo1", "student1", false);
    }

    /** Logs in, downloads a paper of book 802 (listening and speaking, from home) and opens it: the Intent it starts. */
    static Intent openSpeakingPaper(int row) throws Exception {
        TestDownLoadActivity screen = ExamRig.bookPapers(false);
        ListView list = (ListView) screen.findViewById(R.id.downlistlistciew);
        ExamRig.row(list, row).findViewById(R.id.fly_download).performClick();
        ExamRig.await("download", () -> {
            ExamRig.row(list, row);
            // The row counts as downloaded once the screen's mExamInfos holds the row's examId
            // with downloaded equal to 1.
            com.raltadex.test.model.ExamInfo info = screen.mExamInfos.get(
                    ((com.raltadex.test.model.Exam) list.getAdapter().getItem(row)).examId);
            return info != null && info.downloaded == 1;
        }, 20000);
        ExamRig.waitFor(() -> false, 3600); // past the row's double-tap guard (wall clock)
        // The row index serves as both position and id of the item click.
        list.performItemClick(ExamRig.row(list, row), row, row);
        ExamRig.await("paper opened", () -> shadowOf(screen).peekNextStartedActivity() != null, 10000);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void takeTheTestRecordAnswersAndUploadForAScore() throws Exception {
        StubServer.shared().setPaid("demo1", "student1", true); // speaking papers are for members
        Intent check = openSpeakingPaper(0);
        assertEquals(TestRecordActivity.class.getName(), check.getComponent().getClassName());

        // the microphone check: 10 s recorded, its loudness rated before the exam may start
        TestRecordActivity mic = ExamRig.<TestRecordActivity>start(check).get();
        // The start button stays disabled until the microphone check has rated the recording.
        assertTrue(!mic.findViewById(R.id.btn_listener_ok).isEnabled());
        mic.findViewById(R.id.ibtn_record_test).performClick();
        // 10.5 s of the screen's clock covers the 10 s recording, and the further 500 ms lets the
        // rating appear.
        ExamRig.speak(10500);
        ExamRig.run(500);
        assertEquals("声音正常", ((TextView) mic.findViewById(R.id.sound_volume)).getText().toString());
        mic.findViewById(R.id.btn_listener_ok).performClick();
        ExamRig.await("exam started", () -> shadowOf(mic).peekNextStartedActivity() != null, 10000);
        Intent examIntent = shadowOf(mic).getNextStartedActivity();
        assertEquals(SpeakExamActivity.class.getName(), examIntent.getComponent().getClassName());
        // The exam Intent must carry a scoreId other than "0".
        assertNotEquals("0", examIntent.getStringExtra("scoreId"));

        // the paper plays: read aloud (5-15 s), two questions answered (21-26, 30-35 s), a choice
        int scored = ExamRig.scoreCount("中考听说模拟（一）");
        SpeakExamActivity exam = ExamRig.<SpeakExamActivity>start(examIntent).get();
        ListView items = (ListView) exam.findViewById(R.id.lv_speakExam);
        // The clock moves one second at a time, for at most 38 s, until the list switches to
        // ChooseAdapter, the choice question.
        for (int s = 0; s < 38 && !(items.getAdapter() instanceof ChooseAdapter); s++) {
            ExamRig.run(1000);
        }
        assertTrue(items.getAdapter() instanceof ChooseAdapter);
        System.out.println(Screen.texts(exam) + Screen.png(exam, "tests-speak-exam"));
        // Row 2 is laid out first so that its second option's view exists to be tapped.
        ExamRig.row(items, 2).findViewById(R.id.iv_choose_tvCheckItem2).performClick(); // "B. Swimming."
        // 12 s of the screen's clock lets the choice time run out and the paper finish, which
        // starts the upload.
        ExamRig.run(12000);
        ExamRig.await("answers uploaded", () -> ExamRig.scoreCount("中考听说模拟（一）") > scored, 20000);
        assertEquals("4", ExamRig.scoreOf("中考听说模拟（一）").get("score").getAsString());

        // the uploaded answers: the choice, the read-aloud as mp3, each spoken answer
        List<String> names = ExamRig.zipNames(ExamRig.scoreOf("中考听说模拟（一）"));
        System.out.println(names);
        assertTrue(names.toString(), names.contains("answer.txt") && names.contains("examResult.txt"));
        // The read-aloud answer is named with the suffix 5_1_-1.mp3, and each spoken answer's name
        // contains 6_2_ followed by its question number.
        assertTrue(names.toString(), names.stream().anyMatch(n -> n.endsWith("5_1_-1.mp3")));
        assertTrue(names.toString(), names.stream().anyMatch(n -> n.contains("6_2_601")));
        assertTrue(names.toString(), names.stream().anyMatch(n -> n.contains("6_2_602")));
    }

    @Test
    public void aQuietMicrophoneKeepsTheExamClosed() throws Exception {
        StubServer.shared().setPaid("demo1", "student1", true);
        Intent check = openSpeakingPaper(0);
        // This replaces the microphone that login set up, so only the check that follows hears
        // silence. It returns whole samples as ExamRig's source does.
        org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(record -> new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                java.util.Arrays.fill(buffer, offset, offset + size, (byte) 0); // nobody speaks
                return size & ~1;
            }
        });
        TestRecordActivity mic = ExamRig.<TestRecordActivity>start(check).get();
        mic.findViewById(R.id.ibtn_record_test).performClick();
        ExamRig.speak(10500);
        ExamRig.run(500);
        // Silence is rated "声音太小", and the start button stays disabled, so the exam cannot begin.
        assertEquals("声音太小", ((TextView) mic.findViewById(R.id.sound_volume)).getText().toString());
        assertTrue(!mic.findViewById(R.id.btn_listener_ok).isEnabled());
    }
}
