/*
 * Seeds the tool's score database with one record for user 10001 and opens the score record screen
 * over it. kept() builds that record and, on request, the answer zip it points at. One test can
 * therefore upload a real file while the other meets a missing one. Both tests end by checking
 * that the user's records in the database are gone.
 */
package com.velranex.etesttool.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;
import com.raltadex.test.ExamRig;
import com.velranex.etesttool.db.ScoreRecordDBManage;
import com.velranex.etesttool.model.ScoreRecord;
import com.velranex.etesttool.util.UserSharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The score record list of the e-test tool: answers kept on the phone (a finished exam's answer
 * zip) are listed for the signed-in e-test user and uploaded from the list; a record whose zip is
 * gone is dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScoreRecordTest {

    /**
     * The upload test counts POST calls in this server's call log, so the server must exist before
     * any screen is built.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    /** A kept record: an answer zip of paper 9101, as an exam screen leaves it under examDir/2/. */
    private static ScoreRecord kept(String name, boolean withZip) throws Exception {
        // Under the app's files directory; mkdirs also copes with the folder already existing from
        // an earlier test.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "exam/9101/2");
        dir.mkdirs();
        File zip = new File(dir, name + ".zip");
        // Without a zip, only the path is set and the file is never created, so zipSize is
        // File.length's 0 for a missing file.
        if (withZip) {
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                out.putNextEntry(new ZipEntry(name + "/examResult.txt"));
                // The result line is written unchanged, and answer.txt is added as an empty entry
                // after it.
                out.write(("demo1#@#0#@#10001#@#9101#@#1#@#4#@#2#@#2024-05-01 09:00:00#@#2024-05-01 09:01:12#@#72#@#0\n")
                        .getBytes(StandardCharsets.UTF_8));
                out.putNextEntry(new ZipEntry(name + "/answer.txt"));
                out.closeEntry();
            }
        }
        ScoreRecord r = new ScoreRecord();
        r.examName = "英语听说e测模拟（威海卷）";
        r.examId = 9101;
        r.scoreId = 0;
        r.isMock = "1";
        r.startTime = "2024-05-01 09:00";
        r.zipPath = zip.getPath();
        r.zipName = zip.getName();
        r.zipSize = zip.length();
        return r;
    }

    @Test
    public void keptAnswersAreListedAndUploaded() throws Exception {
        ExamRig.login();
        UserSharedPreferencesUtils.setUserId("10001"); // the e-test user, as the tool's login screen keeps it
        // The record is saved for 10001, the same user the screen reads as signed in; any other id
        // would leave the list empty.
        ScoreRecordDBManage.getInstance(RuntimeEnvironment.getApplication()).saveScoreRecord(kept("demo1100011714525272000", true), 10001);
        ScoreRecodActivity records = Robolectric.buildActivity(ScoreRecodActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreRecodActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rlv_scores);
        // Both the single row and its upload button must be present before the click.
        ExamRig.await("records", () -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.btn_record_upload) != null, 10000);
        System.out.println(Screen.texts(records) + Screen.png(records, "etest-score-records"));
        assertTrue(Screen.texts(records).contains("英语听说e测模拟（威海卷）"));

        // Taken now so the wait below can require exactly one new upload call, however many
        // earlier tests sent.
        int before = java.util.Collections.frequency(StubServer.shared().calls(), "POST /examscore/SimplUploadFileServlet");
        list.getChildAt(0).findViewById(R.id.btn_record_upload).performClick();
        ExamRig.await("uploaded", () -> java.util.Collections.frequency(ExamRig.server().calls(),
                "POST /examscore/SimplUploadFileServlet") == before + 1 && ShadowDialog.getLatestDialog() != null
                && ExamRig.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null, 10000);
        // Confirming the dialog ends the upload, after which the user must have no stored records.
        ExamRig.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals(0, ScoreRecordDBManage.getInstance(records).getScoreListByUser("10001").size());
    }

    @Test
    public void aRecordWhoseAnswersAreGoneIsDropped() throws Exception {
        ExamRig.login();
        UserSharedPreferencesUtils.setUserId("10001");
        ScoreRecordDBManage.getInstance(RuntimeEnvironment.getApplication()).saveScoreRecord(kept("demo1100011714525999000", false), 10001);
        ScoreRecodActivity records = Robolectric.buildActivity(ScoreRecodActivity.class).setup().get();
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rlv_scores);
        ExamRig.await("records", () -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.btn_record_upload) != null, 10000);
        // There is no wait here: the toast and the removal are checked straight after the click,
        // so both must happen during the click itself.
        list.getChildAt(0).findViewById(R.id.btn_record_upload).performClick();
        assertEquals("文件错误！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ScoreRecordDBManage.getInstance(records).getScoreListByUser("10001").size());
    }
}
