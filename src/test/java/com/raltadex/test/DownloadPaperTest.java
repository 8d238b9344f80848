/*
 * Drives the paper list of TestDownLoadActivity against the shared StubServer. downloadedPaper
 * uses ExamRig to log in, reach the listening book's papers and tap the first row's download
 * control. It then waits until the app's database holds paper 9001 for user 10001 and book 801.
 * From there, the tests open the paper and read the ExamContent and EventContent passed to the
 * next screen, damage the package on disk to force a second download, or check that an unpaid
 * pupil gets a member dialog instead of a download request. The server is shared by the class, so
 * its paid flags and call history persist across tests.
 */
package com.raltadex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;
import com.raltadex.test.model.EventContent;
import com.raltadex.test.model.ExamContent;
import com.raltadex.test.model.ExamInfo;
import com.raltadex.test.model.ExamInfoManage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** A paper downloaded from the server stand-in, unpacked and parsed by the app's XML code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PhoneMediaPlayer.class)
public class DownloadPaperTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the shared server, if it is not already running, before the first test logs in.
        StubServer.shared();
    }

    /** Logs in, opens the listening book's papers from home and downloads the first (9001). */
    private static TestDownLoadActivity downloadedPaper() throws Exception {
        TestDownLoadActivity screen = ExamRig.bookPapers(true);
        ListView list = (ListView) screen.findViewById(R.id.downlistlistciew);
        ExamRig.row(list, 0).findViewById(R.id.fly_download).performClick();
        ExamInfoManage exams = ExamInfoManage.get(screen);
        // Each poll lays row 0 out again with ExamRig.row and then asks the database. The wait
        // ends as soon as the record exists, or fails after 15 s with the server's recent calls in
        // the message.
        ExamRig.await("download", () -> {
            ExamRig.row(list, 0);
            return exams.mDatabaseHelper.hasExamInfo("10001", "801", "9001");
        }, 15000);
        return screen;
    }

    @Test
    public void listeningPaperDownloadsAndOpens() throws Exception {
        TestDownLoadActivity screen = downloadedPaper();
        ListView list = (ListView) screen.findViewById(R.id.downlistlistciew);
        ExamInfoManage exams = ExamInfoManage.get(screen);
        // Prints the screen's texts and a screenshot for inspection; nothing here is asserted.
        System.out.println(Screen.texts(screen) + Screen.png(screen, "tests-download"));
        ExamInfo info = exams.mDatabaseHelper.getExamInfoForBookid("10001", "801", "9001");
        // downloaded is 1 only for a finished download, and the paper's exam.xml must by then be
        // unpacked in examDir.
        assertEquals(1, info.downloaded);
        assertTrue(new File(info.examDir, "exam.xml").isFile());

        // waitFor with a condition that is never true is simply a 3.6 s wall-clock pause with the
        // main looper kept idle.
        ExamRig.waitFor(() -> false, 3600); // past the row's double-tap guard (wall clock)
        list.performItemClick(ExamRig.row(list, 0), 0, 0);
        // peek leaves the Intent queued, so getNextStartedActivity below still returns it.
        ExamRig.await("paper opened", () -> shadowOf(screen).peekNextStartedActivity() != null, 10000);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlaybacktestActivity.class.getName(), open.getComponent().getClassName());
        // The list hands the parsed paper and its timed events to PlaybacktestActivity as
        // Serializable extras under these two keys.
        ExamContent paper = (ExamContent) open.getSerializableExtra("type_exam_content");
        EventContent events = (EventContent) open.getSerializableExtra("type_event_content");
        assertEquals("9001", paper.examId);
        assertEquals(2, paper.group.size());
        // a one-line group name is shown as the head of the group's description
        assertTrue(paper.group.get(0).groupDesc.startsWith("第一节 听对话，选择正确答案（每小题2分）\n\n听下面两段对话"));
        assertEquals(2, paper.group.get(1).blanks.size());
        assertEquals(3, events.times.get("1").size()); // the timed events of group 1
    }

    @Test
    public void aDamagedPackageOnTheCardIsDownloadedAgain() throws Exception {
        TestDownLoadActivity screen = downloadedPaper();
        ListView list = (ListView) screen.findViewById(R.id.downlistlistciew);
        ExamInfoManage exams = ExamInfoManage.get(screen);
        ExamInfo info = exams.mDatabaseHelper.getExamInfoForBookid("10001", "801", "9001");
        // Opening in append mode keeps the package's bytes and adds three after them, so the file
        // still exists but its content and MD5 change.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(info.examDir, info.examName), true)) {
            out.write(new byte[]{1, 2, 3}); // the package on the card no longer matches the server's MD5
        }

        ExamRig.waitFor(() -> false, 3600);
        list.performItemClick(ExamRig.row(list, 0), 0, 0);
        // The wait ends when a dialog appears that has tv_jixutixing, the button tapped below to
        // download again.
        ExamRig.await("checked", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_jixutixing) != null, 10000);
        assertEquals(null, shadowOf(screen).getNextStartedActivity()); // the paper is not opened
        // The failed check also deleted the paper's record, so the row no longer counts as
        // downloaded.
        assertTrue(!exams.mDatabaseHelper.hasExamInfo("10001", "801", "9001"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_jixutixing).performClick(); // 重新下载
        // Success needs a new record with downloaded set to 1, which only a completed second
        // download writes.
        ExamRig.await("downloaded again", () -> {
            ExamRig.row(list, 0);
            ExamInfo again = exams.mDatabaseHelper.getExamInfoForBookid("10001", "801", "9001");
            return again != null && again.downloaded == 1;
        }, 15000);
    }

    @Test
    public void aSpeakingPaperIsForMembersOnly() throws Exception {
        // With false, bookPapers opens the speaking tab's first book instead of the listening one.
        TestDownLoadActivity screen = ExamRig.bookPapers(false); // the pupil has not paid
        ListView list = (ListView) screen.findViewById(R.id.downlistlistciew);
        // The number of getExamUrlV6 calls is taken before the tap. An equal count one second
        // later shows the tap never asked the server for a download address.
        int asked = java.util.Collections.frequency(StubServer.shared().calls(), "getExamUrlV6");
        ExamRig.row(list, 0).findViewById(R.id.fly_download).performClick();
        ExamRig.waitFor(() -> false, 1000);
        assertEquals(asked, java.util.Collections.frequency(StubServer.shared().calls(), "getExamUrlV6"));
        android.app.Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip.isShowing());
        assertNotNull(vip.findViewById(R.id.vip_btn));
        System.out.println(((android.widget.TextView) vip.findViewById(R.id.tv_content)).getText());
    }
}
