/*
 * Runs downloaded listening papers end to end against the shared stub server. A helper downloads a
 * row of book 801, waits until the screen marks it downloaded, opens it and passes the playback
 * check. It returns the intent for whichever exam screen the paper type selects. Each test then
 * starts that screen, answers, and waits until the server holds one more score record for the
 * paper before it checks the score. The unreadable-recording test instead registers an IOException
 * for the paper's first recording before the screen starts.
 */
package com.raltadex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;
import com.raltadex.test.model.Exam;
import com.raltadex.test.model.ExamContent;
import com.raltadex.test.model.ExamInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/**
 * Listening papers after download: the playback check (PlaybacktestActivity) starts the paper, a
 * tao-juan paper (one recording, answered as a whole and submitted by hand) and a timed paper in
 * exercise mode (listening exercises, submitted when the recording ends); both are scored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PhoneMediaPlayer.class)
public class TaoJuanTest {

    /**
     * Gets the stub server before any test runs, so the download and score calls below have a
     * server to reach.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    /** Downloads paper row of book 801 (listening, from home), opens it and passes the playback check. */
    private static Intent startListeningPaper(int row) throws Exception {
        TestDownLoadActivity screen = ExamRig.bookPapers(true);
        ListView list = (ListView) screen.findViewById(R.id.downlistlistciew);
        ExamRig.row(list, row).findViewById(R.id.fly_download).performClick();
        // The id is read from the adapter's own row, so the wait below looks up exactly this paper
        // in mExamInfos.
        String examId = ((Exam) list.getAdapter().getItem(row)).examId;
        // Polls for up to 20 s until the screen's info for this id has downloaded == 1.
        ExamRig.await("download", () -> {
            ExamRig.row(list, row);
            ExamInfo info = screen.mExamInfos.get(examId);
            return info != null && info.downloaded == 1;
        }, 20000);
        ExamRig.waitFor(() -> false, 3600); // past the row's double-tap guard (wall clock)
        // The row index serves as both position and id.
        list.performItemClick(ExamRig.row(list, row), row, row);
        // Uses peek, so waiting does not consume the intent that the next line reads.
        ExamRig.await("paper opened", () -> shadowOf(screen).peekNextStartedActivity() != null, 10000);
        Intent check = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlaybacktestActivity.class.getName(), check.getComponent().getClassName());

        PlaybacktestActivity playback = ExamRig.<PlaybacktestActivity>start(check).get();
        playback.findViewById(R.id.imast_playback).performClick(); // the earphone check sound
        // Gives the check sound 11.5 s of app time before the confirm button is pressed.
        ExamRig.run(11500);
        playback.findViewById(R.id.btn_sure).performClick();
        ExamRig.await("paper started", () -> shadowOf(playback).peekNextStartedActivity() != null, 10000);
        // Callers assert which exam class this intent names, because the paper type decides it.
        return shadowOf(playback).getNextStartedActivity();
    }

    @Test
    public void taoJuanPaperAnsweredAndSubmitted() throws Exception {
        Intent paper = startListeningPaper(1); // 9004, a tao-juan paper (commitMode 1)
        assertEquals(TaoJuanExamActivity.class.getName(), paper.getComponent().getClassName());
        // The paper must carry a scoreId other than "0".
        assertNotEquals("0", paper.getStringExtra("scoreId"));
        // Counted before the screen starts, so the wait below detects exactly one new record
        // whatever earlier tests uploaded.
        int scored = ExamRig.scoreCount("七年级听力套卷（一）");
        TaoJuanExamActivity exam = ExamRig.<TaoJuanExamActivity>start(paper).get();
        // Three seconds of app time so the page has laid out its questions before they are
        // clicked.
        ExamRig.run(3000);
        android.view.View page = exam.getWindow().getDecorView();
        ExamRig.all(page, R.id.ll_tv_C).get(0).performClick(); // 401: C
        ExamRig.all(page, R.id.ll_tv_A).get(1).performClick(); // 402: A
        ((EditText) page.findViewById(403)).setText("two");
        System.out.println(Screen.texts(exam) + Screen.png(exam, "tests-taojuan"));
        ExamRig.all(page, R.id.btn_taojuan_submit).get(0).performClick();
        ExamRig.await("answers uploaded", () -> ExamRig.scoreCount("七年级听力套卷（一）") > scored, 20000);
        // With C, A and "two" answered, the server's record must show a total of 6.
        assertEquals("6", ExamRig.scoreOf("七年级听力套卷（一）").get("score").getAsString());
    }

    @Test
    public void anUnreadablePaperRecordingIsReportedAndThePaperStaysOpen() throws Exception {
        Intent paper = startListeningPaper(1); // 9004, a tao-juan paper
        String examDir = ((ExamContent) paper.getSerializableExtra("type_exam_content")).examDir;
        // Registered before the screen starts, so setting the first recording, the paper folder
        // plus "0.mp3", fails at once.
        ShadowMediaPlayer.addException(DataSource.toDataSource(examDir + "0.mp3"), new IOException("unreadable"));
        TaoJuanExamActivity exam = ExamRig.<TaoJuanExamActivity>start(paper).get();
        // The failure must surface as this toast while the screen stays open instead of finishing.
        assertEquals("播放出错，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(exam.isFinishing());
    }

    @Test
    public void timedPaperAsListeningExercisesSubmitsAtTheEnd() throws Exception {
        Intent paper = startListeningPaper(0); // 9001, timed events, exercise mode (workMode 1)
        assertEquals(ListeningExercisesActivity.class.getName(), paper.getComponent().getClassName());
        int scored = ExamRig.scoreCount("七年级听力练习（一）");
        ListeningExercisesActivity exam = ExamRig.<ListeningExercisesActivity>start(paper).get();
        // Six seconds of app time before the page is printed and answered.
        ExamRig.run(6000);
        System.out.println(Screen.texts(exam) + Screen.png(exam, "tests-listening-exercises"));
        ListView items = (ListView) exam.findViewById(R.id.lv_speakExam);
        ExamRig.row(items, 2).findViewById(R.id.iv_choose_tvCheckItem3).performClick(); // 101 (after two head rows): C
        // Thirty seconds of app time let the timed recording reach its end, and that end is what
        // submits the answers.
        ExamRig.run(30000);
        System.out.println(Screen.texts(exam));
        ExamRig.await("answers uploaded", () -> ExamRig.scoreCount("七年级听力练习（一）") > scored, 20000);
        // Only question 101 is answered, and it is expected to score 2.
        assertEquals("2", ExamRig.scoreOf("七年级听力练习（一）").get("score").getAsString());
    }
}
