package com.raltadex.accentz2.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltadex.accentz2.AllBookListActivity;
import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.LessonsActivity;
import com.raltadex.accentz2.OnLineBookStoreActivity;
import com.raltadex.accentz2.PracticeRun;
import com.raltadex.accentz2.RealTabHost;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.view.pullrefresh.PullToRefreshListView;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Textbook follow-reading: from home's content centre a textbook is picked, its first lesson
 * downloaded (a courseware package locked to this phone) and opened for follow-reading; each
 * sentence's teacher audio plays, the pupil's reading is recorded and scored, and the lesson's
 * score is uploaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class FollowReadingTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    /** Home → content centre → the textbook → its lessons, lesson 1 downloaded; the lessons screen. */
    static LessonsActivity downloadedLesson() throws Exception {
        RealTabHost.allowTabActivities();
        HomeActivity home = PracticeRun.home();
        home.findViewById(R.id.rl_home_content_center).performClick();
        AllBookListActivity centre = PracticeRun.next(home, AllBookListActivity.class);
        OnLineBookStoreActivity store = PracticeRun.tab(centre, OnLineBookStoreActivity.class);
        ListView books = ((PullToRefreshListView) store.findViewById(R.id.online_bookstore_book_list)).getRefreshableView();
        assertTrue(PracticeRun.waitFor(() -> books.getAdapter() != null && books.getAdapter().getCount() > 0, 10000));
        int row = PracticeRun.bookRow(books, "人教版 英语三年级上册");
        books.performItemClick(PracticeRun.row(books, row), row, 0);
        LessonsActivity lessons = PracticeRun.next(store, LessonsActivity.class);
        ListView list = (ListView) lessons.findViewById(R.id.lessons_list);
        assertTrue(PracticeRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
        PracticeRun.row(list, 0).findViewById(R.id.btn_lesson_items).performClick();
        assertTrue("lesson 1 not installed", PracticeRun.waitFor(
                () -> DatabaseUtil.getLessonStatusByLog(lessons.getDatabase(), 10101, 101) == 1, 15000));
        return lessons;
    }

    /** The practice host opened from the lessons screen's dialog for lesson 1 (tv_gendu or tv_tingxie), past its permission check. */
    static AllActivity practise(LessonsActivity lessons, int mode) throws Exception {
        ListView list = (ListView) lessons.findViewById(R.id.lessons_list);
        PracticeRun.row(list, 0).findViewById(R.id.lesson_item_text).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(mode).performClick();
        AllActivity host = PracticeRun.next(lessons, AllActivity.class);
        Intent check = shadowOf(host).getNextStartedActivityForResult().intent;
        PermissionCheckActivity permission = Robolectric.buildActivity(PermissionCheckActivity.class, check).setup().get();
        assertTrue(PracticeRun.waitFor(permission::isFinishing, 3000));
        shadowOf(host).receiveResult(check, shadowOf(permission).getResultCode(), shadowOf(permission).getResultIntent());
        PracticeRun.waitFor(() -> false, 300);
        return host;
    }

    @Test
    public void downloadLessonFollowReadAndUploadTheScore() throws Exception {
        AllActivity host = practise(downloadedLesson(), R.id.tv_gendu);
        FollowPractice follow = PracticeRun.tab(host, FollowPractice.class);
        assertEquals(3, ((ListView) follow.findViewById(R.id.follow_list)).getAdapter().getCount());

        PracticeRun.speakAsTheTeacher(follow.getFilesDir() + "/teacher.wav");
        follow.findViewById(R.id.follow_start).performClick();
        View result = follow.findViewById(R.id.follow_result_layout);
        TextView upload = (TextView) follow.findViewById(R.id.follow_result_upload);
        for (long end = System.currentTimeMillis() + 30000; !"成绩上传成功".contentEquals(upload.getText())
                && System.currentTimeMillis() < end; ) {
            PracticeRun.run(500);
            Thread.sleep(40);
        }
        System.out.println(Screen.texts(host) + Screen.png(host, "practice-follow-result"));
        for (int i = 0; i < 3; i++) {
            java.io.File f = new java.io.File(follow.getFilesDir(), "follow_mine_" + i + ".wav");
            System.out.println("DBG mine " + i + " " + f.length());
            com.zentalia.jni.model.AnaResult r = new com.zentalia.jni.PlayCourseware().playCourseware(follow.getFilesDir() + "/teacher.wav", f.getPath(), follow.getFilesDir() + "/test.wav.meta-modcf", 5, "");
            System.out.println("DBG score " + r.hundred + " rc " + r.returncode);
        }
        System.out.println("DBG teacher " + new java.io.File(follow.getFilesDir(), "teacher.wav").length());
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals("成绩上传成功", upload.getText().toString());
        int score = Integer.parseInt(((TextView) follow.findViewById(R.id.follow_result_score)).getText().toString());
        assertTrue("lesson score " + score, score >= 60);
        // the stand-in got the lesson's score: [school, user, pwd, stu, score, book, lesson, sentences, ...]
        @SuppressWarnings("unchecked")
        List<String> scores = (List<String>) StubServer.shared().data().state.get("practice.scores");
        String sent = scores.get(scores.size() - 1);
        assertTrue(sent, sent.startsWith("follow multiScoreV9 [demo1, student1, 123456, 10001, " + score + ", 101, 10101, 3,"));
    }
}
