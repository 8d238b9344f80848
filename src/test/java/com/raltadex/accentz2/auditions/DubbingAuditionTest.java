/*
 * Robolectric tests that reach the audition list through home and its homework board, then walk
 * its matches against the shared stub server. They cover enrolling in a dubbing match, dubbing it
 * and seeing the attempt counted, an ended match's ranking, and a staged audition's schedule with
 * its practice and paid books. The helpers fromBoard, stagedAudition, practiceBooks and stage are
 * chained, so each screen comes from the one before it. A tap that starts a screen is followed by
 * a wait for the started intent before DubbingRun.next takes it as the expected activity.
 */
package com.raltadex.accentz2.auditions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.raltadex.accentz2.BlackBoardActivity;
import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.model.BlackBoradWork;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;
import com.raltadex.ycode.ui.DubbingRun;
import com.raltadex.ycode.ui.ReleaseMatchActivity;
import com.raltadex.ycode.ui.ReviewRecordYPActivity;
import com.raltadex.ycode.ui.VideoPlayerActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The dubbing audition (海选) that the homework board opens: the list of matches, joining one,
 * dubbing for it, my attempts, and the published ranking of one that has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class DubbingAuditionTest {

    /**
     * Only makes sure the shared server exists before any test. Later checks reach it again
     * through StubServer.shared().
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    @Before
    public void phone() {
        DubbingRun.phone();
    }

    /** Home, its homework board, and the board's audition row (homework type 22). */
    private static AuditionsListActivity fromBoard() throws Exception {
        HomeActivity home = DubbingRun.home();
        home.findViewById(R.id.rl_home_homework).performClick();
        BlackBoardActivity board = DubbingRun.next(home, BlackBoardActivity.class);
        // Waits for both the list and its adapter, with a longer 15000 ms limit than most waits
        // here.
        DubbingRun.waitFor(() -> board.findViewById(R.id.work_info_list) != null
                && ((ListView) board.findViewById(R.id.work_info_list)).getAdapter() != null, 15000);
        ListView types = (ListView) board.findViewById(R.id.work_info_list);
        // The audition row's position depends on the server's board data, so it is found by
        // homework type rather than fixed. The loop expects a row of type 22 to be present.
        int row = 0;
        while (!"22".equals(((BlackBoradWork) types.getAdapter().getItem(row)).homeworkType)) {
            row++;
        }
        // performItemClick with the row's own view, its position and id 0 runs the list's item
        // listener as a tap would.
        types.performItemClick(types.getAdapter().getView(row, null, types), row, 0);
        return DubbingRun.next(board, AuditionsListActivity.class);
    }

    @Test
    public void joinDubAndSeeMyAttempts() throws Exception {
        AuditionsListActivity list = fromBoard();
        ListView matches = (ListView) list.findViewById(R.id.list_lv);
        DubbingRun.waitFor(() -> matches.getAdapter() != null && matches.getAdapter().getCount() > 0, 10000);
        assertTrue(Screen.texts(list).contains("影视配音海选"));
        // The row is picked by position from the stub data's order. The check above only proves
        // the title is somewhere on screen.
        matches.getAdapter().getView(1, null, matches).findViewById(R.id.item_click).performClick(); // 影视配音海选 (a dubbing match)
        DubbingMatchResultActivity match = DubbingRun.next(list, DubbingMatchResultActivity.class);
        View enroll = match.findViewById(R.id.dubbingMatch_baoming);
        DubbingRun.waitFor(() -> enroll.getVisibility() == View.VISIBLE // not enrolled yet: only enrolling
                && match.findViewById(R.id.dubbingMatch_join).getVisibility() == View.GONE, 10000);
        assertEquals(View.GONE, match.findViewById(R.id.dubbingMatch_join).getVisibility());
        Thread.sleep(200); // real time: xUtils keeps a GET reply 100 ms, and the re-query after enrolling is the same GET
        enroll.performClick();
        View join = match.findViewById(R.id.dubbingMatch_join);
        // After enrolling, join replaces enroll and a toast confirms it. All three are asserted.
        DubbingRun.waitFor(() -> join.getVisibility() == View.VISIBLE, 10000);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, enroll.getVisibility());
        join.performClick();
        // The player is not started at once on the tap, so the started intent is awaited before it
        // is taken.
        DubbingRun.waitFor(() -> shadowOf(match).peekNextStartedActivity() != null, 10000);
        VideoPlayerActivity player = DubbingRun.next(match, VideoPlayerActivity.class);
        DubbingRun.waitFor(() -> ((ListView) player.findViewById(R.id.listview)).getAdapter() != null, 10000);
        com.raltadex.ycode.ui.SelectActorsActivity actors = DubbingRun.toRoles(player);
        ListView roles = (ListView) actors.findViewById(R.id.listview);
        roles.getAdapter().getView(0, null, roles).performClick(); // Peppa
        ReviewRecordYPActivity review = DubbingRun.recordEachLine(actors);
        review.findViewById(R.id.btn_upload).performClick();
        // The upload is given 15000 ms. Its POST must be among the server's calls before the
        // release screen is taken.
        DubbingRun.waitFor(() -> shadowOf(review).peekNextStartedActivity() != null, 15000);
        assertTrue(StubServer.shared().calls().contains("POST /demo1/saveDubbingSoundRecordAudForPhone.action"));
        ReleaseMatchActivity released = DubbingRun.next(review, ReleaseMatchActivity.class);
        released.findViewById(R.id.look_homeWork_record_tv).performClick();
        DubbingMatchContestantsActivity mine = DubbingRun.next(released, DubbingMatchContestantsActivity.class);
        // Waits for the first attempt's label, then checks the count: 1 used plus 2 left gives 3
        // attempts in all.
        DubbingRun.waitFor(() -> Screen.texts(mine).contains("第一次"), 10000);
        assertTrue(Screen.texts(mine).contains("已参赛 1 次，还可以参赛 2 次"));
    }

    @Test
    public void anEndedMatchShowsItsRankingWithMine() throws Exception {
        AuditionsListActivity list = fromBoard();
        ListView matches = (ListView) list.findViewById(R.id.list_lv);
        // More than two rows are needed so that position 2, the ended match, exists.
        DubbingRun.waitFor(() -> matches.getAdapter() != null && matches.getAdapter().getCount() > 2, 10000);
        matches.getAdapter().getView(2, null, matches).findViewById(R.id.item_click).performClick(); // 寒假配音海选
        DubbingMatchResultActivity match = DubbingRun.next(list, DubbingMatchResultActivity.class);
        View ranking = match.findViewById(R.id.dubbingMatch_bangdan);
        // An ended match shows the ranking button and not the join button. Both are awaited
        // together, so neither is read mid-load.
        DubbingRun.waitFor(() -> ranking.getVisibility() == View.VISIBLE
                && match.findViewById(R.id.dubbingMatch_join).getVisibility() == View.GONE, 10000);
        assertTrue(Screen.texts(match).contains("海选展示已结束，现在可以查看榜单。"));
        assertEquals(View.GONE, match.findViewById(R.id.dubbingMatch_join).getVisibility());
        ranking.performClick();
        DubbingMatchCrunchiesListActivity board = DubbingRun.next(match, DubbingMatchCrunchiesListActivity.class);
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) board.findViewById(R.id.list_view)).getRefreshableView();
        // The wrapper's count may include header or footer views, so only more than 2 is polled
        // there. The exact 3 is then read from the unwrapped data rows.
        DubbingRun.waitFor(() -> rows.getAdapter().getCount() > 2, 10000);
        android.widget.ListAdapter ranked = ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        assertEquals(3, ranked.getCount()); // 李小红 88, 张小明 81, 王小刚 75
        // The pupil's own rank, shown apart from the rows, reads 2 of the three.
        assertEquals("2", ((android.widget.TextView) board.findViewById(R.id.tv_levelNum)).getText().toString()); // mine
        // Rows run from high score to low: 88 above 81.
        assertTrue(Screen.texts(board).indexOf("李小红") < Screen.texts(board).indexOf("张小明"));
        assertEquals(View.GONE, board.findViewById(R.id.ll_empty).getVisibility());
    }

    /**
     * A staged audition (result 20): its schedule, the ranking of a stage the pupil passed, then the
     * next stage: enrolled, its practice books and a book's lessons, then one attempt at it to its score.
     */
    @Test
    public void stagedAuditionRankingAndPracticeBooks() throws Exception {
        ShuttleActivity stages = stagedAudition();
        android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) stages.findViewById(R.id.hls_listView);
        // The schedule has four stages. Positions 0 to 2 are used here, and 3 by the mock-exam
        // test.
        assertEquals(4, rows.getAdapter().getItemCount());

        stage(stages, rows, 0); // 校内海选: ended, one attempt (90)
        DubbingRun.waitFor(() -> shadowOf(stages).peekNextStartedActivity() != null, 10000);
        JoinMatchActivity first = DubbingRun.next(stages, JoinMatchActivity.class);
        // A short idle lets the stage screen finish its query before its buttons are read.
        DubbingRun.idle(500);
        first.findViewById(R.id.right_tView).performClick(); // 参赛情况, shown for the attempt it counts
        ContestantsActivity mine = DubbingRun.next(first, ContestantsActivity.class);
        // One attempt counted out of three allowed, with exactly one record row and no empty
        // message.
        DubbingRun.waitFor(() -> Screen.texts(mine).contains("参赛记录（1/3）"), 10000);
        assertEquals(1, ((ListView) mine.findViewById(R.id.ls_view)).getAdapter().getCount());
        assertTrue(!Screen.texts(mine).contains("暂无参赛记录"));

        stage(stages, rows, 1); // 区级复赛: ended, 88 of 85 to pass
        DubbingRun.waitFor(() -> shadowOf(stages).peekNextStartedActivity() != null, 10000);
        JoinMatchActivity passed = DubbingRun.next(stages, JoinMatchActivity.class);
        DubbingRun.idle(500);
        // The screen texts are passed as the message, so a failure shows what the stage did say.
        assertTrue(Screen.texts(passed), Screen.texts(passed).contains(passed.getString(R.string.audition_end_in_pass)));
        assertTrue(!passed.findViewById(R.id.no_audition_tv1).isShown()); // "暂无比赛" hidden with its empty view
        passed.findViewById(R.id.btn_join).performClick(); // 榜单
        CrunchiesListActivity board = DubbingRun.next(passed, CrunchiesListActivity.class);
        // The list is null-checked before its count is polled, since it may not be found until its
        // data loads.
        DubbingRun.waitFor(() -> board.findViewById(R.id.list_view) != null && ((ListView) board.findViewById(R.id.list_view)).getAdapter().getCount() > 1, 10000);
        assertTrue(StubServer.shared().calls().contains("provinceMatchViewListV2"));
        assertEquals("1", ((android.widget.TextView) board.findViewById(R.id.tv_levelNum)).getText().toString()); // 88 before 80
        assertTrue(Screen.texts(board).indexOf("张小明") < Screen.texts(board).indexOf("李小红"));
        assertTrue(!board.findViewById(R.id.no_audition_tv1).isShown()); // "获取数据失败" hidden with its empty view

        // practiceBooks enrols in stage 2 and opens its practice. This leaves the pupil enrolled
        // for the attempt further down.
        ShuttleLessonActivity books = practiceBooks(stages, rows, 2); // 一对一训练: open to whoever passed 区级复赛
        ListView bookRows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) books.findViewById(R.id.list_view)).getRefreshableView();
        DubbingRun.waitFor(() -> bookRows.getAdapter().getCount() > 2, 10000);
        assertTrue(Screen.texts(books).contains("人教版 英语三年级上册"));
        assertTrue(!books.findViewById(R.id.retry).isShown()); // "暂无比赛 / 重试" hidden with its empty view
        // Position 1 because position 0 is the list's header. No row view is passed, only the
        // position and id 0.
        bookRows.performItemClick(null, 1, 0); // the free book (after the list's header)
        ShuttleBookActivity lessons = DubbingRun.next(books, ShuttleBookActivity.class);
        DubbingRun.waitFor(() -> Screen.texts(lessons).contains("Unit 2 Colours"), 10000);
        assertTrue(Screen.texts(lessons).contains("Unit 1 Hello!"));

        // Second visit to stage 2. Now that the pupil is enrolled, its join button starts the
        // attempt instead of enrolling.
        stage(stages, rows, 2); // 一对一训练 again, enrolled: one attempt at its courseware
        DubbingRun.waitFor(() -> shadowOf(stages).peekNextStartedActivity() != null, 10000);
        JoinMatchActivity join = DubbingRun.next(stages, JoinMatchActivity.class);
        // The static progress dialog being cleared marks the stage's own query as answered, so the
        // button acts on loaded data.
        DubbingRun.waitFor(() -> com.raltadex.accentz2.util.ShowDialogUtil.pd == null, 10000);
        join.findViewById(R.id.btn_join).performClick(); // 参加海选: the download, then the attempt
        // The 15000 ms covers the download before the attempt screen is started.
        DubbingRun.waitFor(() -> shadowOf(join).peekNextStartedActivity() != null, 15000);
        com.raltadex.accentz2.practice.AuditionsMatchActivity attempt = DubbingRun.nextForResult(join, com.raltadex.accentz2.practice.AuditionsMatchActivity.class);
        // Three lines, each recorded by a tap to start, 2000 ms of playback time and a tap to
        // stop.
        for (int line = 0; line < 3; line++) {
            attempt.findViewById(R.id.audition_record_btn).performClick();
            DubbingRun.play(2000);
            attempt.findViewById(R.id.audition_record_btn).performClick();
        }
        // The live array in which the stub server keeps submitted attempts. Its size is noted
        // first so that the new entry is found at index before.
        com.google.gson.JsonArray kept = StubServer.shared().data().array("dubbing.json", "works");
        int before = kept.size();
        attempt.findViewById(R.id.audition_submit_btn).performClick();
        DubbingRun.waitFor(() -> kept.size() > before, 10000);
        com.google.gson.JsonObject entry = kept.get(before).getAsJsonObject(); // the attempt's score, kept for the stage
        assertEquals("6403", entry.get("matchId").getAsString());
        // The expected dialog text is built from the score the server stored, so the screen must
        // show that exact score.
        String done = "本次海选成绩：" + entry.get("score").getAsInt() + " 分";
        DubbingRun.waitFor(() -> DubbingRun.dialogSaying(done) != null, 10000);
        // The message names the text looked for, and the score must also be above zero.
        assertTrue(done, DubbingRun.dialogSaying(done) != null && entry.get("score").getAsInt() > 0);
    }

    /** The mock-exam stage: its exam books, a free one's papers, and a paid one paid through Alipay (unpaid). */
    @Test
    public void mockStageExamBooksAndPayingForOne() throws Exception {
        // Starts again from home, as each test builds its own screens.
        ShuttleActivity stages = stagedAudition();
        android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) stages.findViewById(R.id.hls_listView);
        ShuttleLessonActivity books = practiceBooks(stages, rows, 3); // 模考冲刺
        ListView bookRows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) books.findViewById(R.id.list_view)).getRefreshableView();
        // More than two rows counting the header, so positions 1 and 2 below exist.
        DubbingRun.waitFor(() -> bookRows.getAdapter().getCount() > 2, 10000);
        assertTrue(Screen.texts(books).contains("七年级英语听力训练"));
        bookRows.performItemClick(null, 1, 0); // free
        ShuttleMockLessonActivity papers = DubbingRun.next(books, ShuttleMockLessonActivity.class);
        DubbingRun.waitFor(() -> Screen.texts(papers).contains("共2课"), 10000);
        assertTrue(Screen.texts(papers), Screen.texts(papers).contains("共2课")); // the book's two papers
        // Position 2 is the paid book not yet bought, so the tap opens payment rather than papers.
        bookRows.performItemClick(null, 2, 0); // 听说模拟考试（付费）: not paid
        PayLessonActivity pay = DubbingRun.next(books, PayLessonActivity.class);
        // Waits until the book name is filled in, which marks the product query as answered.
        DubbingRun.waitFor(() -> ((android.widget.TextView) pay.findViewById(R.id.audition_pay_bookname)).length() > 0, 10000);
        assertTrue(Screen.texts(pay), Screen.texts(pay).contains("晋级赛练习课程")); // the audition's own product
        // Price and amount payable are both ￥30, so no discount is taken off.
        assertTrue(Screen.texts(pay).contains("价格：￥30") && Screen.texts(pay).contains("应付金额：￥30"));
        pay.findViewById(R.id.audition_pay_zfb).performClick();
        DubbingRun.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null, 10000);
        // The order must be created on the server before the Alipay screen starts.
        assertTrue(StubServer.shared().calls().contains("createAppOrder"));
        com.alipay.android.AlixActivity alipay = DubbingRun.nextForResult(pay, com.alipay.android.AlixActivity.class);
        assertTrue(Screen.texts(alipay).contains("未付款"));
        assertTrue(Screen.texts(alipay).contains("￥30")); // ordered at the price shown
    }

    /** The staged audition's schedule, from the board's audition list. */
    private static ShuttleActivity stagedAudition() throws Exception {
        AuditionsListActivity list = fromBoard();
        ListView matches = (ListView) list.findViewById(R.id.list_lv);
        // More than three rows, so that position 3, the staged audition, exists.
        DubbingRun.waitFor(() -> matches.getAdapter() != null && matches.getAdapter().getCount() > 3, 10000);
        matches.getAdapter().getView(3, null, matches).findViewById(R.id.item_click).performClick(); // 英语口语晋级赛
        DubbingRun.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null, 10000);
        return DubbingRun.next(list, ShuttleActivity.class);
    }

    /** Stage i of the schedule, enrolled, then its practice ("熟悉海选"): the stage's books. */
    private static ShuttleLessonActivity practiceBooks(ShuttleActivity stages, android.support.v7.widget.RecyclerView rows, int i) throws Exception {
        stage(stages, rows, i);
        DubbingRun.waitFor(() -> shadowOf(stages).peekNextStartedActivity() != null, 10000);
        JoinMatchActivity join = DubbingRun.next(stages, JoinMatchActivity.class);
        DubbingRun.waitFor(() -> com.raltadex.accentz2.util.ShowDialogUtil.pd == null, 10000); // its own query of the stage answered
        Thread.sleep(200); // real time: xUtils keeps a GET reply 100 ms, and the re-query after enrolling is the same GET
        join.findViewById(R.id.btn_join).performClick(); // 报名
        // This button is only awaited as the sign that enrolment succeeded.
        View practise = join.findViewById(R.id.audition_look_score);
        DubbingRun.waitFor(() -> practise.getVisibility() == View.VISIBLE, 10000);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        practise.performClick(); // 熟悉海选
        return DubbingRun.next(join, ShuttleLessonActivity.class);
    }

    /** Taps the button of stage i of the schedule. */
    private static void stage(ShuttleActivity stages, android.support.v7.widget.RecyclerView rows, int i) {
        // A RecyclerView only has view holders for laid-out positions. The row is scrolled to and
        // a layout pass allowed before its holder is looked up; otherwise an off-screen stage
        // would give null.
        rows.scrollToPosition(i);
        DubbingRun.idle(100);
        rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.button_click).performClick();
    }
}
