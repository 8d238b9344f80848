/*
 * The correction assistant is exercised against the shared stub server through PupilRig. openPaper
 * goes from the homework index to the list, taps the homework, downloads it through the dialog and
 * reaches the paper's start screen, which the tests then answer, hand in on paper, or recreate.
 * takePhoto plays the camera by writing a JPEG to the URI the screen asked for, and layout forces
 * a layout pass so that newly shown parts can be found. scores reads the stub's record of
 * hand-ins; the hand-in test compares its size before and after and inspects the uploaded zip.
 * rowBoundAgain binds one holder to two positions to show that a recycled row keeps nothing from
 * its earlier binding.
 */
package com.raltadex.homework.pigai.ui;

import static com.raltadex.picturebook.PupilRig.await;
import static com.raltadex.picturebook.PupilRig.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raltadex.accentz2.AssistantHomeWorkActivity;
import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.HomeBoardTest;
import com.raltadex.accentz2.MyHomeWorkDownloadActivity;
import com.raltadex.accentz2.WorkIndexActivity;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.picturebook.PupilRig;
import com.raltadex.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The correction assistant from its homework list (home → 作业 → 全部作业 → 批改助手): the paper downloaded, answered in the app (a
 * choice, a photo taken for the drawing question) and handed in for scoring.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the stub server before any test in the class runs.
        StubServer.shared();
    }

    /** The assistant homework list, as the homework index's entry opens it. */
    static AssistantHomeWorkActivity list(WorkIndexActivity index) throws Exception {
        index.findViewById(R.id.rl_work_assistant).performClick();
        return next(index, AssistantHomeWorkActivity.class);
    }

    /** From the homework index: the assistant homework list, its homework downloaded: the paper's start screen. */
    static AnswerAssistantHomeActivity openPaper(WorkIndexActivity index) throws Exception {
        AssistantHomeWorkActivity list = list(index);
        await("homework", () -> Screen.texts(list).contains("Unit 1 课堂练习"), 10000);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.list_lv)).getRefreshableView();
        // The row view is built straight from the adapter at position 1, then the homework's title
        // inside it is tapped.
        PupilRig.find(rows.getAdapter().getView(1, null, rows), "Unit 1 课堂练习").performClick(); // row 0: the header
        MyHomeWorkDownloadActivity download = next(list, MyHomeWorkDownloadActivity.class);
        // Polls until the latest download dialog shows a "下载" button.
        await("download offered", () -> buttonSaying("下载") != null, 10000);
        buttonSaying("下载").performClick();
        // Downloading can take longer, so this waits up to 15 s for the "去做作业" button.
        await("downloaded", () -> buttonSaying("去做作业") != null, 15000);
        buttonSaying("去做作业").performClick();
        return next(download, AnswerAssistantHomeActivity.class);
    }

    /** The button of the showing download dialog that says text, or null. */
    static View buttonSaying(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return null;
        }
        View b = d.findViewById(R.id.ldms_btn);
        return b != null && text.equals(((android.widget.TextView) b).getText().toString()) ? b : null;
    }

    /** The camera app: writes a photo where the screen asked for it and hands back RESULT_OK. */
    static void takePhoto(Activity screen) throws Exception {
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The same start is also queued among the plain started activities; draining it there
        // keeps later next calls from seeing the camera.
        shadowOf(screen).getNextStartedActivity();
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A file URI is written at its path; any other URI is written under
        // CommonUtil.SDCARD_ROOT, using its last path segment as the file name.
        File file = "file".equals(out.getScheme()) ? new File(out.getPath())
                : new File(CommonUtil.SDCARD_ROOT, out.getLastPathSegment());
        // A solid 480 × 640 image, saved as JPEG at quality 90, stands in for the photo.
        Bitmap photo = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawColor(Color.rgb(60, 120, 200));
        // The folder the screen asked for may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // The result intent is empty, so the screen has to read the photo from the path it chose
        // itself.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent());
        PupilRig.idle(0);
    }

    /**
     * Measures and lays out the whole window at exactly 720 × 1280 px, so views shown since the
     * last pass have sizes before they are searched or tapped.
     */
    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        PupilRig.idle(0);
    }

    @Test
    public void listDownloadAnswerWithAPhotoAndHandIn() throws Exception {
        // Clears any paper hand-in left by an earlier test, so this homework starts out as not
        // done.
        PupilRig.server().data().state.remove("assistant.handedIn"); // not handed in on paper by an earlier test
        HomeActivity start = PupilRig.home();
        WorkIndexActivity index = PupilRig.workIndex(start);
        AnswerAssistantHomeActivity home = openPaper(index);
        assertTrue(Screen.texts(home).contains("Unit 1 课堂练习"));
        home.findViewById(R.id.btn_assistant_start).performClick();
        AnswerAssistantActivity answer = next(home, AnswerAssistantActivity.class);
        layout(answer);
        assertTrue(Screen.texts(answer).contains("1/6"));

        // question 1 of the first part: C
        PupilRig.find(answer.getWindow().getDecorView(), "C").performClick();

        // the last part: a photo of the drawing
        for (int i = 0; i < 5; i++) {
            // Five taps on next move from part 1/6 to part 6/6.
            answer.findViewById(R.id.btn_content_next).performClick();
            layout(answer);
        }
        assertTrue(Screen.texts(answer).contains("6/6"));
        answer.findViewById(R.id.addImage_reLayout).performClick();
        // Chooses "拍照" in the image dialog; takePhoto then plays the camera.
        PupilRig.clickInDialog("拍照");
        takePhoto(answer);

        // handed in from the answer card
        answer.findViewById(R.id.tv_content_card).performClick();
        layout(answer);
        answer.findViewById(R.id.btn_answer_card_submit).performClick();
        assertTrue(PupilRig.dialogShowing("还有题目没有作答，确定提交吗？") != null); // parts 2 to 5 left open
        int before = scores().size(); // before the tap: the upload may be kept before the tap returns
        PupilRig.clickInDialog("确定");
        // Up to 20 s may pass before the stub records the new score.
        await("handed in", () -> scores().size() > before, 20000);
        JsonObject record = scores().get(scores().size() - 1);
        assertEquals("Unit 1 课堂练习", record.get("examName").getAsString());
        assertEquals("1", record.get("score").getAsString());
        List<String> names = new ArrayList<>();
        // The upload is a zip stored in the stub's upload folder under the name in the record's
        // "file" field.
        try (ZipFile z = new ZipFile(new File(PupilRig.server().data().uploadDir(), record.get("file").getAsString()))) {
            for (ZipEntry e : Collections.list(z.entries())) {
                // Only the bare file names are kept, so the folder paths inside the zip do not
                // matter.
                names.add(new File(e.getName()).getName());
            }
        }
        assertTrue(names.toString(), names.contains("answer.txt") && names.contains("examResult.txt"));
        // The photo must be in the zip as a .jpg whose name starts with the prefix shown.
        assertTrue(names.toString(), names.stream().anyMatch(n -> n.startsWith("demo1_10001_7301_9201_17_") && n.endsWith(".jpg")));
        // The success message may appear on the screen or in the latest dialog.
        await("upload answered", () -> Screen.texts(answer).contains("提交答题成功") || dialogText().contains("提交答题成功"), 10000);

        // the list again, and the board: done
        AssistantHomeWorkActivity list = list(index);
        // The list must now count the homework as done, 1 of 1.
        await("homework", () -> Screen.texts(list).contains("1/1"), 10000);
        HomeBoardTest.rowDone(start, "答疑助手");
    }

    @Test
    public void handedInOnPaperCountsAsDone() throws Exception {
        WorkIndexActivity index = PupilRig.workIndex(PupilRig.home());
        AnswerAssistantHomeActivity home = openPaper(index);
        home.findViewById(R.id.btn_saaistant_submit_text).performClick();
        assertTrue(PupilRig.dialogShowing("确定已经在纸上完成作答，提交线下作答吗？") != null);
        PupilRig.clickInDialog("确定");
        await("handed in", () -> "提交成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000);

        // the list again: done
        Thread.sleep(200); // real time: xUtils keeps a GET reply 100 ms, and the re-query after it is the same GET
        AssistantHomeWorkActivity list = list(index);
        await("homework", () -> Screen.texts(list).contains("1/1"), 10000);
    }

    @Test
    public void answersRecordedSoFarAreKeptWhenTheScreenTurns() throws Exception {
        // Checks that recreating the answer screen does not delete answer files that have already
        // been recorded.
        AnswerAssistantHomeActivity home = openPaper(PupilRig.workIndex(PupilRig.home()));
        home.findViewById(R.id.btn_assistant_start).performClick();
        await("answering", () -> shadowOf(home).peekNextStartedActivity() != null, 10000);
        org.robolectric.android.controller.ActivityController<AnswerAssistantActivity> answering =
                org.robolectric.Robolectric.buildActivity(AnswerAssistantActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // The three-byte file sits in the paper's answer folder under a spoken-answer name.
        File recorded = new File(answering.get().getExamContent().answerDir, "111959999-18_3_7.wav"); // a spoken answer
        recorded.getParentFile().mkdirs();
        java.nio.file.Files.write(recorded.toPath(), new byte[]{1, 2, 3});
        answering.recreate(); // the phone turned
        PupilRig.idle(0);
        assertTrue(recorded.exists());
    }

    /** A row holder of adapter, bound to position 0, then recycled for position 1 (as scrolling does). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static View rowBoundAgain(android.support.v7.widget.RecyclerView.Adapter adapter, Activity screen) {
        // The holder is created with a FrameLayout as its parent, then bound to position 0 and
        // again to position 1, just as a recycled row would be.
        android.support.v7.widget.RecyclerView.ViewHolder holder =
                adapter.createViewHolder(new android.widget.FrameLayout(screen), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        return holder.itemView;
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnQuestion() throws Exception {
        Activity screen = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        // fill-in: a question of two blanks, then one of one blank
        List<com.raltadex.homework.pigai.fill.FillBean> fills = new ArrayList<>();
        // The first question has two blanks and the second has one; after the rebind the row must
        // show exactly one, so the first binding's extra blank is gone.
        for (int blanks : new int[]{2, 1}) {
            com.raltadex.homework.pigai.fill.FillBean fill = new com.raltadex.homework.pigai.fill.FillBean();
            fill.blanks = new ArrayList<>();
            for (int b = 0; b < blanks; b++) {
                fill.blanks.add(new com.raltadex.homework.pigai.model.BlankAnswer());
            }
            fills.add(fill);
        }
        View fillRow = rowBoundAgain(new com.raltadex.homework.pigai.fill.FillAdapter(screen, fills), screen);
        assertEquals(1, ((android.view.ViewGroup) fillRow.findViewById(R.id.fill_container_ll)).getChildCount());

        // true/false: the first answered T, the second not answered
        List<com.raltadex.homework.pigai.model.ChooseAnswer> judged = new ArrayList<>();
        for (String answer : new String[]{"T", ""}) {
            com.raltadex.homework.pigai.model.ChooseAnswer a = new com.raltadex.homework.pigai.model.ChooseAnswer();
            a.answer = answer;
            judged.add(a);
        }
        View judgeRow = rowBoundAgain(new com.raltadex.homework.pigai.judge.JudgeAdapter(screen, judged), screen);
        // After the rebind to the unanswered question the box must be unchecked, and position 0
        // must still hold "T", so rebinding wrote nothing back into the other answer.
        assertFalse(((android.widget.CheckBox) judgeRow.findViewById(R.id.judge_true_cb)).isChecked());
        assertEquals("T", judged.get(0).answer);
    }

    /**
     * Gathers every TextView's text in the latest dialog, one per line, or returns "" when there
     * is no dialog or window.
     */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || d.getWindow() == null) {
            return "";
        }
        StringBuilder b = new StringBuilder();
        collect(d.getWindow().getDecorView(), b);
        return b.toString();
    }

    /**
     * Walks the view tree depth first, taking each view before its children.
     */
    private static void collect(View v, StringBuilder b) {
        if (v instanceof android.widget.TextView) {
            b.append(((android.widget.TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static List<JsonObject> scores() {
        Object l = PupilRig.server().data().state.get("tests.scores");
        return l == null ? new ArrayList<>() : (List<JsonObject>) l;
    }
}
