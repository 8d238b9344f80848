/*
 * Opens the synchronised-training detail from the board and checks its header texts, progress ring
 * and item list. It then follows the detail's photo homework rows into the teacher-comment screen
 * in three cases: a row with pictures and a comment, a row handed in but not yet commented on, and
 * an unknown id started directly, which shows a retry dialog. The last test removes the server's
 * read record so the board's "全部作业" footer shows a red point. It then checks that opening the
 * photo/video homework clears that point in WorkIndexActivity, records the comment as read on the
 * server, and clears it on the board once the result comes back.
 */
package com.raltadex.accentz2;

import static com.raltadex.accentz2.HomeFlowTest.dialogText;
import static com.raltadex.accentz2.HomeFlowTest.text;
import static com.raltadex.accentz2.HomeFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.raltadex.accentz2.homedetail.HomeWorkDetailActivity;
import com.raltadex.accentz2.homedetail.RoundProgressView;
import com.raltadex.accentz2.model.BlackBoradWork;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A homework's detail (the synchronised training, opened from its row on the board) shows its
 * content and progress; its submitted photo homework opens the teacher's comment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeDetailTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    @Before
    public void freshClicks() throws Exception {
        // The same per-test reset that HomeFlowTest and HomeBoardTest use.
        new HomeFlowTest().freshClicks();
    }

    /**
     * RecyclerView creates its child views only during layout, so getChildAt returns null without
     * this step. 720 × 1280 px matches the configured 360 × 640 dp at xhdpi, where one dp is two
     * pixels. AT_MOST lets the view take the height it needs, up to 1280.
     */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 720, v.getMeasuredHeight());
    }

    /** Home's 作业, then the board's synchronised training (type 24): its detail, loaded. */
    static HomeWorkDetailActivity openDetail() throws Exception {
        BlackBoardActivity board = HomeBoardTest.openBoard();
        ListView types = (ListView) board.findViewById(R.id.work_info_list);
        int row = 0;
        // Searches by type instead of using a fixed row, so this helper does not depend on the row
        // order.
        while (!"24".equals(((BlackBoradWork) types.getAdapter().getItem(row)).homeworkType)) {
            row++;
        }
        types.performItemClick(types.getAdapter().getView(row, null, types), row, 0);
        // The tap starts the detail at once, so no polling is needed here.
        Intent toDetail = shadowOf(board).getNextStartedActivity();
        assertEquals(HomeWorkDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        final HomeWorkDetailActivity detail = Robolectric.buildActivity(HomeWorkDetailActivity.class, toDetail).setup().get();
        // A non-empty title marks the detail's request as answered.
        waitFor(() -> text(detail, R.id.mestitle_tv).length() > 0, 10000);
        return detail;
    }

    @Test
    public void detailShowsContentProgressAndTeacherComment() throws Exception {
        final HomeWorkDetailActivity detail = openDetail();
        System.out.println(Screen.texts(detail) + Screen.png(detail, "home_detail"));
        assertEquals("第一单元同步训练", text(detail, R.id.mestitle_tv));
        assertEquals("2024-09-02 08:00:00 至 2030-12-31 23:59:59", text(detail, R.id.date_tv));
        assertEquals("本次训练共5项内容，预计25分钟完成，已完成1项：", text(detail, R.id.eta_tv));
        assertEquals("认真完成每一项，跟读两遍。", text(detail, R.id.requirement_tv));
        // 20 is 1 of the 5 items done, times 100 (1/5 = 20 %).
        assertEquals(20, ((RoundProgressView) detail.findViewById(R.id.progress_view)).getProgress());
        RecyclerView items = (RecyclerView) detail.findViewById(R.id.syncdetail_rv);
        assertEquals(6, items.getAdapter().getItemCount()); // the lesson's title row and its 5 items

        // the submitted photo homework of the detail opens the teacher's comment
        RecyclerView own = (RecyclerView) detail.findViewById(R.id.customdetail_rv);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.customhome_ll).getVisibility());
        // The whole decor view is laid out so customdetail_rv has child rows to click.
        layout(detail.getWindow().getDecorView());
        own.getChildAt(0).performClick();
        Intent toComment = shadowOf(detail).getNextStartedActivity();
        assertEquals(TeacherCommentActivity.class.getName(), toComment.getComponent().getClassName());
        final TeacherCommentActivity comment = Robolectric.buildActivity(TeacherCommentActivity.class, toComment).setup().get();
        final GridView pictures = (GridView) comment.findViewById(R.id.teacherImage_gridView);
        // The picture grid's adapter is set only once the comment has loaded.
        waitFor(() -> pictures.getAdapter() != null, 10000);
        System.out.println(Screen.texts(comment) + Screen.png(comment, "home_teacher_comment"));
        assertEquals("介绍我的家人", text(comment, R.id.title_textView));
        assertEquals("照片拍得很清楚，介绍也很完整，继续加油！", text(comment, R.id.techerCommentString_textView));
        // One teacher picture here and one student picture in the grid below.
        assertEquals(1, pictures.getAdapter().getCount());
        assertEquals(1, ((GridView) comment.findViewById(R.id.studentImage_gridView)).getAdapter().getCount());
    }

    @Test
    public void teacherCommentWithoutPicturesOrRefused() throws Exception {
        // the detail's second photo homework, handed in, not commented on yet: no pictures, the placeholder stays
        HomeWorkDetailActivity detail = openDetail();
        layout(detail.getWindow().getDecorView());
        // Cleared so the dialog check further down sees only dialogs from this screen.
        ShadowDialog.reset();
        ((RecyclerView) detail.findViewById(R.id.customdetail_rv)).getChildAt(1).performClick();
        Intent none = shadowOf(detail).getNextStartedActivity();
        // The second row's intent carries id 920107 for the comment screen to request.
        assertEquals("920107", none.getStringExtra("id"));
        final TeacherCommentActivity empty = Robolectric.buildActivity(TeacherCommentActivity.class, none).setup().get();
        // The student grid being hidden marks that the reply without pictures has been handled.
        waitFor(() -> empty.findViewById(R.id.studentImage_gridView).getVisibility() == View.GONE, 5000);
        assertEquals(View.GONE, empty.findViewById(R.id.studentImage_gridView).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.techerCommentTitle_textView).getVisibility());
        Dialog shown = ShadowDialog.getLatestDialog(); // the request's progress, closed; no retry dialog
        // The check passes if no dialog was shown at all or if the progress dialog has closed.
        assertTrue(shown == null || !shown.isShowing());

        // an unknown homework is refused (an error path: started directly): the retry dialog; retrying
        // asks again, leaving closes the screen
        Intent unknown = new Intent(none).putExtra("id", "1");
        TeacherCommentActivity refused = Robolectric.buildActivity(TeacherCommentActivity.class, unknown).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText(ShadowDialog.getLatestDialog()).contains(refused.getString(R.string.teacherComment_loadError)), 5000);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(retry), dialogText(retry).contains(refused.getString(R.string.teacherComment_loadError)));
        // The right button closes the dialog and requests again; the wait below requires a
        // different dialog that is showing the same error.
        retry.findViewById(R.id.right_btn).performClick();
        assertFalse(retry.isShowing());
        waitFor(() -> ShadowDialog.getLatestDialog() != retry && ShadowDialog.getLatestDialog().isShowing()
                && dialogText(ShadowDialog.getLatestDialog()).contains(refused.getString(R.string.teacherComment_loadError)), 5000);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != retry && dialogText(again).contains(refused.getString(R.string.teacherComment_loadError)));
        // The left button gives up and finishes the screen.
        again.findViewById(R.id.left_btn).performClick();
        assertTrue(refused.isFinishing());
    }

    @Test
    public void unseenCommentIsMarkedUntilOpened() throws Exception {
        final StubServer server = StubServer.shared();
        server.data().state.remove("home.read.10001"); // the teacher's new comment is unseen
        BlackBoardActivity board = HomeBoardTest.openBoard();
        ListView list = (ListView) board.findViewById(R.id.lv_all_list);
        HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
        // The footer is the adapter's last position, because HeaderViewListAdapter counts footers
        // in getCount.
        View foot = all.getView(all.getCount() - 1, null, list); // "全部作业"
        assertEquals(View.VISIBLE, foot.findViewById(R.id.redpoint_iv).getVisibility());

        foot.performClick();
        // Started for result, so the board can be handed the index's result later on.
        ShadowActivity.IntentForResult toIndex = shadowOf(board).getNextStartedActivityForResult();
        assertEquals(WorkIndexActivity.class.getName(), toIndex.intent.getComponent().getClassName());
        ActivityController<WorkIndexActivity> c = Robolectric.buildActivity(WorkIndexActivity.class, toIndex.intent).setup();
        final WorkIndexActivity index = c.get();
        waitFor(() -> index.findViewById(R.id.iv_work_picvideo_point).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, index.findViewById(R.id.iv_work_picvideo_point).getVisibility());

        // opening the photo/video homework counts the comment as seen
        index.findViewById(R.id.rl_work_picvideo).performClick();
        assertEquals(PicViedoWorkActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        // The point is hidden as soon as the row is tapped, before the server has recorded
        // anything.
        assertEquals(View.GONE, index.findViewById(R.id.iv_work_picvideo_point).getVisibility());
        // Polls because the read is reported asynchronously; the server keeps the read keys as a
        // set under this account's entry.
        waitFor(() -> String.valueOf(server.data().state.get("home.read.10001")).contains("msg_teacherCheckVideoImageWorkNum"), 5000);
        assertTrue(String.valueOf(server.data().state.get("home.read.10001")),
                ((java.util.Set<?>) server.data().state.get("home.read.10001")).contains("msg_teacherCheckVideoImageWorkNum"));
        index.findViewById(R.id.back_imgView).performClick();
        // Hands the index's result back to the board, as happens when the index closes. foot is
        // the board's own footer view, so the board's handling of the result updates it directly.
        shadowOf(board).receiveResult(toIndex.intent, shadowOf(index).getResultCode(), shadowOf(index).getResultIntent());
        assertEquals(View.GONE, foot.findViewById(R.id.redpoint_iv).getVisibility());
        server.data().state.remove("home.read.10001");
    }
}
