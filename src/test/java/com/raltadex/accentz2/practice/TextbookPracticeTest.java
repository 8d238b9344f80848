/*
 * Drives textbook practice under Robolectric, with the RealTabHost shadows configured, against the
 * shared stub server. downloadedLesson reaches and installs lesson 1, practise and started open
 * the practice host and get it past its permission screen, and the tests then follow-read or
 * dictate and inspect the score the server recorded. The server keeps each score upload as a
 * string in its practice.scores state list, and the tests compare the last entry by prefix and
 * suffix. The paid flag is shared server state, so wherever a test turns it on, a finally block
 * turns it off again.
 */
package com.raltadex.accentz2.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raltadex.accentz2.AllBookListActivity;
import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.LessonsActivity;
import com.raltadex.accentz2.OnLineBookStoreActivity;
import com.raltadex.accentz2.PracticeRun;
import com.raltadex.accentz2.RealTabHost;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.view.pullrefresh.PullToRefreshListView;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;

import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Textbook practice: from home's content centre a textbook is picked and its first lesson
 * downloaded (a courseware package locked to this phone), then practised by follow-reading (each
 * sentence's teacher audio plays, the pupil's reading is recorded and scored, the lesson's score
 * uploaded) or by dictation (each sentence plays, the pupil types it, the score and the words
 * missed are uploaded).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class TextbookPracticeTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    /** Home → content centre → the textbook → its lessons, lesson 1 downloaded; the lessons screen. */
    static LessonsActivity downloadedLesson() throws Exception {
        // allowTabActivities is called before home is created, so it already applies to the tab
        // screens reached below.
        RealTabHost.allowTabActivities();
        HomeActivity home = PracticeRun.home();
        home.findViewById(R.id.rl_home_content_center).performClick();
        AllBookListActivity centre = PracticeRun.next(home, AllBookListActivity.class);
        // The store is a tab inside the content centre, so it is fetched with PracticeRun.tab
        // rather than as a started activity.
        OnLineBookStoreActivity store = PracticeRun.tab(centre, OnLineBookStoreActivity.class);
        ListView books = ((PullToRefreshListView) store.findViewById(R.id.online_bookstore_book_list)).getRefreshableView();
        assertTrue(PracticeRun.waitFor(() -> books.getAdapter() != null && books.getAdapter().getCount() > 0, 10000));
        // The book is found by its title rather than by a fixed position, and it is clicked with
        // its own row view, so the item-click handler receives a real view.
        int row = PracticeRun.bookRow(books, "人教版 英语三年级上册");
        books.performItemClick(PracticeRun.row(books, row), row, 0);
        LessonsActivity lessons = PracticeRun.next(store, LessonsActivity.class);
        ListView list = (ListView) lessons.findViewById(R.id.lessons_list);
        assertTrue(PracticeRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
        PracticeRun.row(list, 0).findViewById(R.id.btn_lesson_items).performClick();
        // Download and install run in the background; the lesson counts as installed once the
        // lessons screen's database logs status 1 for lesson 10101 of book 101.
        assertTrue("lesson 1 not installed", PracticeRun.waitFor(
                () -> DatabaseUtil.getLessonStatusByLog(lessons.getDatabase(), 10101, 101) == 1, 15000));
        return lessons;
    }

    /** The practice host opened from the lessons screen's dialog for lesson 1 (tv_gendu or tv_tingxie), past its permission check. */
    static AllActivity practise(LessonsActivity lessons, int mode) throws Exception {
        ListView list = (ListView) lessons.findViewById(R.id.lessons_list);
        PracticeRun.row(list, 0).findViewById(R.id.lesson_item_text).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        // mode is the id of the option to click in the lesson's chooser dialog, so this one helper
        // serves both follow-reading and dictation.
        choose.findViewById(mode).performClick();
        return started(lessons);
    }

    /** The practice host that from started, past its permission check. */
    public static AllActivity started(android.app.Activity from) throws Exception {
        AllActivity host = PracticeRun.next(from, AllActivity.class);
        // The host starts the permission screen for a result, and Robolectric does not run it, so
        // the test builds that screen from the same intent and sets it up here.
        Intent check = shadowOf(host).getNextStartedActivityForResult().intent;
        PermissionCheckActivity permission = Robolectric.buildActivity(PermissionCheckActivity.class, check).setup().get();
        // The permission screen must finish by itself within 3 s. Its result code and intent are
        // then relayed to the host, as Android would do.
        assertTrue(PracticeRun.waitFor(permission::isFinishing, 3000));
        shadowOf(host).receiveResult(check, shadowOf(permission).getResultCode(), shadowOf(permission).getResultIntent());
        // The short pause lets the host act on the result before callers use it.
        PracticeRun.waitFor(() -> false, 300);
        return host;
    }

    @Test
    public void downloadLessonFollowReadAndUploadTheScore() throws Exception {
        AllActivity host = practise(downloadedLesson(), R.id.tv_gendu);
        FollowPractice follow = PracticeRun.tab(host, FollowPractice.class);
        // Lesson 1 has three sentences, the same count the uploaded record carries.
        assertEquals(3, ((ListView) follow.findViewById(R.id.follow_list)).getAdapter().getCount());

        readAll(follow);
        View result = follow.findViewById(R.id.follow_result_layout);
        TextView upload = (TextView) follow.findViewById(R.id.follow_result_upload);
        // Prints the screen text and whatever Screen.png returns for the result screen, for anyone
        // reading the test output.
        System.out.println(Screen.texts(host) + Screen.png(host, "practice-follow-result"));
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals("成绩上传成功", upload.getText().toString());
        int score = Integer.parseInt(((TextView) follow.findViewById(R.id.follow_result_score)).getText().toString());
        // The score is checked against a floor of 60 rather than an exact value.
        assertTrue("lesson score " + score, score >= 60);
        // the stand-in got the lesson's score: [school, user, pwd, stu, score, book, lesson, sentences, ...]
        @SuppressWarnings("unchecked")
        List<String> scores = (List<String>) StubServer.shared().data().state.get("practice.scores");
        // Entries from earlier tests stay in the shared list, so the last entry is this test's
        // upload.
        String sent = scores.get(scores.size() - 1);
        // The expected prefix stops at the sentence count, 3; the per-sentence data after it is
        // not checked.
        assertTrue(sent, sent.startsWith("follow multiScoreV9 [demo1, student1, 123456, 10001, " + score + ", 101, 10101, 3,"));
    }

    /** 开始跟读, each sentence read as the teacher says it, until the lesson's score is uploaded. */
    public static void readAll(FollowPractice follow) throws Exception {
        // The audio file teacher.wav in the app's files directory is given to speakAsTheTeacher
        // before start is pressed.
        PracticeRun.speakAsTheTeacher(follow.getFilesDir() + "/teacher.wav");
        follow.findViewById(R.id.follow_start).performClick();
        TextView upload = (TextView) follow.findViewById(R.id.follow_result_upload);
        // Each pass runs PracticeRun for 500 ms and then sleeps 40 ms of real time, until the
        // upload text appears or 30 s of wall-clock time have passed. Timing out does not throw;
        // the caller's assertions decide the outcome.
        for (long end = System.currentTimeMillis() + 30000; !"成绩上传成功".contentEquals(upload.getText())
                && System.currentTimeMillis() < end; ) {
            PracticeRun.run(500);
            Thread.sleep(40);
        }
    }

    @Test
    public void dictationUploadsTheScoreAndTheMissedWords() throws Exception {
        StubServer.shared().setPaid("demo1", "student1", true); // scores are shown to paying classes
        try {
            AllActivity host = practise(downloadedLesson(), R.id.tv_tingxie);
            Dictation dictation = PracticeRun.tab(host, Dictation.class);
            PracticeRun.speakAsTheTeacher(dictation.getFilesDir() + "/teacher.wav");
            // the pupil types the letters heard; the last sentence without its last word
            dictate(dictation, "HelloImSarah", "HiMynameisMike", "Goodbye");
            TextView upload = (TextView) dictation.findViewById(R.id.result_dic_upload_pro);
            assertTrue(PracticeRun.waitFor(() -> "成绩上传成功".contentEquals(upload.getText()), 10000));
            System.out.println(Screen.texts(host) + Screen.png(host, "practice-dictation-result"));
            // 37 letters, 33 typed right: 89
            assertEquals("89", ((TextView) dictation.findViewById(R.id.result_totalScore)).getText().toString());
            @SuppressWarnings("unchecked")
            List<String> scores = (List<String>) StubServer.shared().data().state.get("practice.scores");
            String sent = scores.get(scores.size() - 1);
            assertTrue(sent, sent.startsWith("dictation listenScore_v3 [demo1, student1, 123456, 10001, 89, 101, 10101, 37, 33, 0, "));
            // The suffix must carry the missed word Mike for sentence 3.
            assertTrue(sent, sent.endsWith(", 3##Mike @@, 0]"));
        } finally {
            StubServer.shared().setPaid("demo1", "student1", false);
        }
    }

    /** Starts the dictation and types, for each sentence heard, the letters given (null: nothing); returns when it is back at sentence 1. */
    private static void dictate(Dictation dictation, String... heard) throws Exception {
        TextView title = (TextView) dictation.findViewById(R.id.title_textView);
        EditText typed = (EditText) dictation.findViewById(R.id.dic_et);
        dictation.findViewById(R.id.start).performClick();
        // the field has the focus (Robolectric's Activity.getCurrentFocus reports only what a test sets)
        assertTrue(typed.isFocused());
        shadowOf(dictation).setCurrentFocus(typed);
        for (int i = 0; i < heard.length; i++) {
            // Before any typing, the title must end with the sentence's position out of 3, which
            // shows that the dictation is on the expected sentence.
            assertTrue(title.getText().toString(), title.getText().toString().endsWith("[" + (i + 1) + "/3]"));
            // Letters are appended one at a time, like keystrokes, and a null entry types nothing.
            for (char c : heard[i] == null ? new char[0] : heard[i].toCharArray()) {
                typed.append(String.valueOf(c));
            }
            // After the last sentence the title returns to [1/3], the sign that the dictation has
            // wrapped round.
            String after = i + 1 < heard.length ? "[" + (i + 2) + "/3]" : "[1/3]";
            // The loop waits up to 20 s of wall-clock time for the title to move on. It ends
            // without failing, and the next pass's title assertion catches a stall.
            for (long end = System.currentTimeMillis() + 20000; !title.getText().toString().endsWith(after)
                    && System.currentTimeMillis() < end; ) {
                PracticeRun.run(500);
                Thread.sleep(10);
            }
        }
    }

    @Test
    public void dictationNeedsEightLettersAndHidesTheScoreFromUnpaidClasses() throws Exception {
        AllActivity host = practise(downloadedLesson(), R.id.tv_tingxie);
        Dictation dictation = PracticeRun.tab(host, Dictation.class);
        PracticeRun.speakAsTheTeacher(dictation.getFilesDir() + "/teacher.wav");
        // The upload count is taken before the empty round, so that round can be shown to send
        // nothing.
        int uploads = PracticeRun.count(StubServer.shared().calls(), "listenScore_v3");

        // nothing typed: fewer than 8 letters answered, so nothing is scored; the dictation starts again
        dictate(dictation, null, null, null);
        // The too-few-letters prompt is the latest dialog, and its positive button starts the
        // dictation again.
        android.app.AlertDialog again = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertEquals("作答的字母太少了，请重新听写", shadowOf(again).getMessage().toString());
        again.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // A brief pause lets the click take effect before the uploads are counted again.
        PracticeRun.waitFor(() -> false, 100);
        assertEquals(uploads, PracticeRun.count(StubServer.shared().calls(), "listenScore_v3"));

        // all typed by a pupil of an unpaid class: "Done" without the score, and the score kept back (-99)
        dictate(dictation, "HelloImSarah", "HiMynameisMike", "GoodbyeMike");
        TextView upload = (TextView) dictation.findViewById(R.id.result_dic_upload_pro);
        assertTrue(PracticeRun.waitFor(() -> "成绩上传成功".contentEquals(upload.getText()), 10000));
        // The unpaid class sees Done instead of a number.
        assertEquals("Done", ((TextView) dictation.findViewById(R.id.result_totalScore)).getText().toString());
        @SuppressWarnings("unchecked")
        List<String> scores = (List<String>) StubServer.shared().data().state.get("practice.scores");
        String sent = scores.get(scores.size() - 1);
        // Every letter is typed this time, 12 + 14 + 11 = 37, so the record shows 37 right out of
        // 37 while its score field holds -99.
        assertTrue(sent, sent.startsWith("dictation listenScore_v3 [demo1, student1, 123456, 10001, -99, 101, 10101, 37, 37, 0, "));
    }

    @Test
    public void aLessonPackageOpensOnlyOnThePhoneItWasDownloadedFor() throws Exception {
        LessonsActivity lessons = downloadedLesson();
        // Commutil builds the package file name from lesson 10101, 0 and book 101.
        String name = Commutil.getDownFileName("10101", 0, "101");
        String mine = AccentZSharedPreferences.getMacAddress(lessons);
        HashMap<String, String> phonetics = Commutil.getFromAssets("yb.txt", lessons); // as LessonsActivity installs
        assertNotNull(DatabaseUtil.unpackPackage(CommonUtil.SDCARD_PACKAGE_DIC, name, mine, phonetics, 0));
        // The same file, unpacked with a different address, must give null.
        assertNull(DatabaseUtil.unpackPackage(CommonUtil.SDCARD_PACKAGE_DIC, name, "02:00:00:00:00:01", phonetics, 0));
    }

    /** A task's lesson whose package is missing (or older than an hour): the lesson is dropped and its homework row marked not downloaded before the download is offered. */
    @Test
    public void taskLessonWithoutItsPackageMarkedNotDownloaded() throws Exception {
        HomeActivity home = PracticeRun.home();
        com.raltadex.im.db.MsgDbHelper works = com.raltadex.im.db.DbManage.getInstance(home).getDbHelper();
        android.content.ContentValues row = new android.content.ContentValues();
        row.put(com.raltadex.im.db.MsgDbHelper.MsgEntry.COLUMN_HW_BOOKID, "101");
        row.put(com.raltadex.im.db.MsgDbHelper.MsgEntry.COLUMN_HW_LESSONID, "10101");
        // The homework row claims the lesson is downloaded, and the package file is deleted next,
        // so the row and the disk disagree.
        row.put(com.raltadex.im.db.MsgDbHelper.MsgEntry.COLUMN_HW_HAS_DOWNLOAD, "1");
        works.getWritableDatabase().insert(com.raltadex.im.db.MsgDbHelper.MsgEntry.TABLE_HW, null, row);
        new java.io.File(Commutil.getDownFilePath("10101", 0, "101")).delete(); // no package on the phone

        com.raltadex.im.model.CouserTaskMode task = new com.raltadex.im.model.CouserTaskMode();
        task.taskId = "7";
        task.taskName = "跟读任务";
        task.bookid = "101";
        task.lessonid = "10101";
        // The intent follows the shape of a follow-reading task launch: moren is gendu, and the
        // task object rides along as the CouserTaskModeList extra.
        Intent follow = new Intent(home, AllActivity.class).putExtra("moren", "gendu").putExtra("CouserTaskModeList", task);
        // Only create() runs on the host, and that is enough for it to request the permission
        // screen.
        AllActivity host = org.robolectric.Robolectric.buildActivity(AllActivity.class, follow).create().get();
        Intent check = shadowOf(host).getNextStartedActivityForResult().intent;
        // Unlike in started(), the permission screen's result is not relayed to the host here.
        Robolectric.buildActivity(PermissionCheckActivity.class, check).setup();
        PracticeRun.waitFor(() -> false, 300);

        // Reads back the download flag of the homework row for book 101 and lesson 10101, which
        // must now be 0.
        android.database.Cursor c = works.getReadableDatabase().query(com.raltadex.im.db.MsgDbHelper.MsgEntry.TABLE_HW,
                new String[]{com.raltadex.im.db.MsgDbHelper.MsgEntry.COLUMN_HW_HAS_DOWNLOAD},
                com.raltadex.im.db.MsgDbHelper.MsgEntry.COLUMN_HW_BOOKID + "=? and " + com.raltadex.im.db.MsgDbHelper.MsgEntry.COLUMN_HW_LESSONID + "=?",
                new String[]{"101", "10101"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("0", c.getString(0));
        c.close();
    }
}
