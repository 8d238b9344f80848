/*
 * Robolectric tests of the machine dialogue, run against the shared stub server with the
 * PhoneSystemClock shadow. Each test reaches RenjiDialogActivity either from the choose screen
 * (open) or from the homework list. It starts the dialogue by clicking the circle and then
 * advances played time in 250 ms steps with play until an end state shows. The uploads the server
 * received are kept in its state under "renji.finished". That list is shared by all tests in the
 * run, so a test records its size before a dialogue and reads the new result at that index. The
 * cases cover free and homework dialogues, silent answers with a failed upload, unloadable audio,
 * a grammar that cannot be built, leaving the screen, and a used-up allowance.
 */
package com.raltadex.renji;

import static com.raltadex.picturebook.PupilRig.await;
import static com.raltadex.picturebook.PupilRig.next;
import static com.raltadex.picturebook.PupilRig.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.RenjiWorkActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.picturebook.PupilRig;
import com.raltadex.renji.ui.RenjiChooseActivity;
import com.raltadex.renji.ui.RenjiDialogActivity;
import com.raltadex.renji.ui.RenjiHomeAcitity;
import com.raltadex.stubserver.StubServer;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;

/**
 * Dialogue with the machine from the home screen: a dialogue chosen, each of the machine's lines
 * played and each answer recorded and checked, the dialogue uploaded and counted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneSystemClock.class)
public class RenjiTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    /** The dialogues the stand-in has counted as finished (the uploads it received). */
    @SuppressWarnings("unchecked")
    static List<JsonObject> finished() {
        // The state entry is absent until the first upload or the allowance test creates it, so
        // this can return null; the cast is unchecked because the state map holds untyped values.
        return (List<JsonObject>) PupilRig.server().data().state.get("renji.finished");
    }

    static int finishedCount() {
        // Null is counted as zero finished dialogues, so a count can be taken before any upload
        // has happened.
        return finished() == null ? 0 : finished().size();
    }

    /** Starts the dialogue (the circle) and lets it run: lines played, answers recorded, until the upload's answer. */
    static void talk(RenjiDialogActivity talk) throws Exception {
        talk.findViewById(R.id.rl_dialog_circle).performClick();
        TextView circle = (TextView) talk.findViewById(R.id.tv_dialog_circle);
        // Gives up after 120 steps of 250 ms, which is 30 seconds of played time, and stops as
        // soon as the circle reads 重说.
        for (int s = 0; s < 120 && !"重说".equals(circle.getText().toString()); s++) {
            play(250);
        }
        // If the step limit runs out first, the failure message carries the whole screen text.
        assertEquals(Screen.texts(talk), "重说", circle.getText().toString()); // the dialogue over: say it again or replay
    }

    @Test
    public void chooseADialogueAnswerEachTurnAndTheResultIsSaved() throws Exception {
        HomeActivity home = PupilRig.home();
        home.findViewById(R.id.rl_home_renji).performClick();
        RenjiHomeAcitity renji = next(home, RenjiHomeAcitity.class);
        TextView times = (TextView) renji.findViewById(R.id.tv_dialog_times);
        // The count arrives from the server, so the test waits for any text and then keeps it as
        // the baseline for the check at the end.
        await("my counts", () -> times.getText().length() > 0, 10000);
        String before = times.getText().toString();

        // choose: the first type's dialogues
        renji.findViewById(R.id.rl_dialog_choose).performClick();
        RenjiChooseActivity choose = next(renji, RenjiChooseActivity.class);
        ListView dialogs = (ListView) choose.findViewById(R.id.lv_dialog);
        // The first type is expected to list exactly two dialogues.
        await("dialogues", () -> dialogs.getAdapter() != null && dialogs.getAdapter().getCount() == 2, 10000);
        assertTrue(Screen.texts(choose).contains("日常交际"));
        // The row view is built fresh with getView so the click has a view to pass along with
        // position 0.
        dialogs.performItemClick(dialogs.getAdapter().getView(0, null, dialogs), 0, 0);
        choose.findViewById(R.id.btn_choose).performClick();
        // Hands the choose screen's result back to the dialogue home, which must then show the
        // chosen title.
        PupilRig.returnResult(renji, choose);
        assertEquals("已选择：Greetings", ((TextView) renji.findViewById(R.id.tv_dialog_choose)).getText().toString());

        // the material, then the dialogue: three lines of the machine, two answers of the pupil
        renji.findViewById(R.id.btn_dialog_start).performClick();
        RenjiDialogActivity talk = next(renji, RenjiDialogActivity.class);
        // Taken before the dialogue runs, so the new upload sits at index done in the finished
        // list.
        int done = finishedCount();
        talk(talk);
        String said = Screen.texts(talk);
        assertTrue(said, said.contains("Hello! How are you?") && said.contains("I am fine, thank you.")
                && said.contains("My name is Tom.") && said.contains("Nice to meet you. Goodbye!"));
        assertEquals(done + 1, finishedCount());
        JsonObject result = finished().get(done);
        assertEquals(20101, result.get("renjiLessonId").getAsInt());
        assertEquals(2, result.get("pCount").getAsInt());
        assertEquals(0, result.get("fCount").getAsInt());
        // A free dialogue uploads homeworkId -1, whereas the homework case below uploads that
        // homework's id.
        assertEquals(-1, result.get("homeworkId").getAsInt());

        // back at the dialogue home: the count refreshed
        PupilRig.returnResult(renji, talk);
        await("counts again", () -> !before.equals(times.getText().toString()), 10000);
        // The baseline must be numeric: a count of "3" before is expected to read "4" afterwards.
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), times.getText().toString());
    }

    @Test
    public void dialogueHomeworkDoneFromTheHomeworkList() throws Exception {
        HomeActivity home = PupilRig.home();
        com.raltadex.accentz2.WorkIndexActivity index = PupilRig.workIndex(home); // home's 作业, 全部作业
        index.findViewById(R.id.rl_work_renji).performClick();
        RenjiWorkActivity work = next(index, RenjiWorkActivity.class);
        await("homework", () -> Screen.texts(work).contains("Greetings"), 10000);
        String shown = Screen.texts(work);
        // Before the dialogue, the homework shows its requirement and a progress of 0 of 1.
        assertTrue(shown, shown.contains("要求:完成人机对话") && shown.contains("0/1"));

        ListView list = ((PullToRefreshListView) work.findViewById(R.id.lv_data)).getRefreshableView();
        list.getAdapter().getView(1, null, list).findViewById(R.id.hw_book_ll).performClick(); // row 0: the header
        RenjiDialogActivity talk = next(work, RenjiDialogActivity.class);
        // As in the first test, the count before the dialogue locates this upload in the shared
        // list.
        int done = finishedCount();
        talk(talk);
        JsonObject result = finished().get(done);
        assertEquals(7201, result.get("homeworkId").getAsInt());
        assertEquals("日常交际", result.get("bookName").getAsString());
        assertEquals(2, result.get("pCount").getAsInt());

        work.findViewById(R.id.right_view).performClick();
        // After the title bar's right view is clicked, the list must show the homework as 1 of 1.
        await("list again", () -> Screen.texts(work).contains("1/1"), 10000);
        // The home board's row for this kind of homework is then checked through HomeBoardTest's
        // helper.
        com.raltadex.accentz2.HomeBoardTest.rowDone(home, "人机对话");
    }

    @Test
    public void silentAnswersAreAskedAgainThenCountedFailedAndAnUnsentResultIsKept() throws Exception {
        RenjiDialogActivity talk = open("At the Zoo"); // one answer
        // With PupilRig.speaks(0) set before the start, the test expects each answer to be asked
        // for again twice and then counted as failed.
        PupilRig.speaks(0);
        talk.findViewById(R.id.rl_dialog_circle).performClick();
        await("dialogue started", () -> Screen.texts(talk).contains("Look! What is that?"), 10000);
        // The school address is saved so it can be restored before the cancel click and the
        // database check.
        String school = AccentZSharedPreferences.getSchoolUrl(talk);
        AccentZSharedPreferences.setSchoolUrl(talk, "http://127.0.0.1:9/"); // the upload can't reach the server
        // Up to 200 steps of 250 ms, which is 50 seconds of played time, until the failed-upload
        // dialog appears.
        for (int s = 0; s < 200 && PupilRig.dialogShowing("上传成绩失败，请重试") == null; s++) {
            play(250);
        }
        String said = Screen.texts(talk);
        // asked again twice, then the answer counted as failed and the dialogue goes on to its end
        assertEquals(said, 2, said.split("没听清，请再说一遍", -1).length - 1);
        assertTrue(said, said.contains("这句话读的不够好，你可以尝试降低难度进行对话") && said.contains("Yes. It is very cute."));
        AccentZSharedPreferences.setSchoolUrl(talk, school);
        int before = finishedCount();
        // Cancelling the retry must leave the server's list unchanged and keep the result on the
        // phone instead.
        PupilRig.clickInDialog("取消");
        assertEquals("本次对话记录保存在“我的成绩”中", ShadowToast.getTextOfLatestToast());
        assertEquals(before, finishedCount());
        // kept on the phone as not uploaded: the answer counted failed
        android.database.Cursor saved = ((AccentZApplication) talk.getApplication()).getDatabase().rawQuery(
                "select " + DatabaseUtil.TOTAL_SCORE + ", " + DatabaseUtil.SCORE_UPDATE + " from student_score where "
                        + DatabaseUtil.RESULTTYPE + "='23' and " + DatabaseUtil.LESSON_ID + "=20102", null);
        // moveToLast picks the newest matching row, so rows left by earlier runs on the same
        // database don't decide the check.
        assertTrue(saved.moveToLast());
        assertEquals(1, saved.getInt(0));
        assertEquals("SCORE:0;VOICE:0,ALL", saved.getString(1));
        saved.close();
    }

    @Test
    public void aMachineLineWhoseAudioCannotBeLoadedIsPassedOver() throws Exception {
        RenjiDialogActivity talk = open("At the Zoo");
        // The audio address of the dialogue's first sentence is taken from the "content" extra the
        // screen was started with.
        String first = ((com.raltadex.renji.model.GetContentResponse) talk.getIntent().getSerializableExtra("content"))
                .getSentenceTxt().get(0).getMp3();
        // Makes the media player throw this IOException when it is given that data source, so only
        // the first line's audio fails.
        org.robolectric.shadows.ShadowMediaPlayer.addException(org.robolectric.shadows.util.DataSource.toDataSource(first),
                new java.io.IOException("unreadable")); // the first line's audio can't be loaded
        talk(talk); // the answer is still asked for and the dialogue runs to its end
        assertTrue(Screen.texts(talk).contains("Yes. It is very cute."));
    }

    @Test
    public void anAnswerWhoseGrammarCannotBeBuiltIsCountedFailedAndTheDialogueGoesOn() throws Exception {
        RenjiDialogActivity talk = open("At the Zoo");
        java.io.File grammar = new java.io.File(com.raltadex.accentz2.util.CommonUtil.SDCARD_GRAMMER_FILE, "grammar.txt");
        grammar.delete();
        // Creating a directory at the file's path makes any attempt to write the grammar file
        // there fail.
        grammar.mkdirs(); // the grammar can't be written: its build returns non-zero
        try {
            talk.findViewById(R.id.rl_dialog_circle).performClick();
            // Up to 240 steps of 250 ms, which is 60 seconds of played time, until the dialogue's
            // last line appears.
            for (int s = 0; s < 240 && !Screen.texts(talk).contains("Yes. It is very cute."); s++) {
                play(250);
            }
        } finally {
            // The now-empty directory is removed even if the loop throws, so later tests can write
            // the grammar file again.
            grammar.delete();
        }
        String said = Screen.texts(talk);
        assertTrue(said, said.contains("这句话读的不够好，你可以尝试降低难度进行对话") && said.contains("Yes. It is very cute."));
    }

    @Test
    public void theAnimationThreadEndsWhenTheDialogueIsLeft() throws Exception {
        RenjiDialogActivity talk = open("At the Zoo");
        // playThread is private, so it is read by reflection to get hold of the thread before the
        // screen is left.
        java.lang.reflect.Field field = RenjiDialogActivity.class.getDeclaredField("playThread");
        field.setAccessible(true);
        Thread animation = (Thread) field.get(talk);
        talk.findViewById(R.id.iv_left).performClick(); // 你还没有开始对话，确定退出吗？
        PupilRig.clickInDialog("确定");
        assertTrue(talk.isFinishing());
        // Waits at most 3 seconds for the thread to end; the assertion below fails if it is still
        // alive.
        animation.join(3000);
        assertTrue(!animation.isAlive());
    }

    @Test
    public void noDialogueOnceTheFreeAllowanceIsUsedUp() throws Exception {
        RenjiDialogActivity talk = open("At the Zoo");
        // Tops the shared list up to 5 entries; if 5 or more are already there, nothing is added.
        for (int i = finishedCount(); i < 5; i++) { // the stand-in's allowance: 5 dialogues
            JsonObject earlier = new JsonObject();
            earlier.addProperty("domain", "demo1");
            earlier.addProperty("userid", "10001");
            // Only the first iteration creates the list; a CopyOnWriteArrayList is used so it can
            // be changed while the server may also be reading it.
            PupilRig.server().data().state.computeIfAbsent("renji.finished",
                    k -> new java.util.concurrent.CopyOnWriteArrayList<JsonObject>());
            finished().add(earlier);
        }
        talk.findViewById(R.id.rl_dialog_circle).performClick();
        await("pay prompt", () -> com.raltadex.im.utils.MyDialogUtils.payDialog != null
                && com.raltadex.im.utils.MyDialogUtils.payDialog.isShowing(), 10000);
        android.app.Dialog pay = com.raltadex.im.utils.MyDialogUtils.payDialog;
        assertTrue(((TextView) pay.findViewById(R.id.tv_content)).getText().toString().contains("会员"));
        pay.findViewById(R.id.ldms_btn).performClick();
        // After the pay prompt's button, 3 seconds are played to show that the dialogue still
        // hasn't started.
        play(3000);
        assertEquals("开始", ((TextView) talk.findViewById(R.id.tv_dialog_circle)).getText().toString());
        assertTrue(!Screen.texts(talk).contains("Look! What is that?"));
        // Removes every entry without a "file" key, which includes the fillers added above, so
        // later tests don't find the allowance already used up.
        finished().removeIf(f -> !f.has("file"));
    }

    /** Logged in, the dialogue home, the dialogue of the first type with this title chosen and started. */
    static RenjiDialogActivity open(String title) throws Exception {
        HomeActivity home = PupilRig.home();
        home.findViewById(R.id.rl_home_renji).performClick();
        RenjiHomeAcitity renji = next(home, RenjiHomeAcitity.class);
        renji.findViewById(R.id.rl_dialog_choose).performClick();
        RenjiChooseActivity choose = next(renji, RenjiChooseActivity.class);
        ListView dialogs = (ListView) choose.findViewById(R.id.lv_dialog);
        // Any number of rows is accepted here, because the title is searched for below.
        await("dialogues", () -> dialogs.getAdapter() != null && dialogs.getAdapter().getCount() > 0, 10000);
        // Each row is built and checked for the title; every matching row is clicked, and if none
        // matches nothing is clicked.
        for (int i = 0; i < dialogs.getAdapter().getCount(); i++) {
            android.view.View row = dialogs.getAdapter().getView(i, null, dialogs);
            if (PupilRig.find(row, title) != null) {
                dialogs.performItemClick(row, i, 0);
            }
        }
        choose.findViewById(R.id.btn_choose).performClick();
        PupilRig.returnResult(renji, choose);
        renji.findViewById(R.id.btn_dialog_start).performClick();
        return next(renji, RenjiDialogActivity.class);
    }
}
