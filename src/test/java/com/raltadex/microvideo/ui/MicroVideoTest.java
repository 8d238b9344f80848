/*
 * Robolectric tests of the micro-video screens reached from the dubbing home, run against the
 * shared server; the assertions read its replies and the calls it recorded. Each test goes from
 * the dubbing home to the micro-video home, a list, a row and the video's info screen. Every start
 * is followed with DubbingRun.next or nextForResult. The first test covers the carousel, the
 * handpicked list, playback, praise and comments; the second lists the pupil's own video and
 * deletes it.
 */
package com.raltadex.microvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;
import com.raltadex.ycode.ui.DubbingActivity;
import com.raltadex.ycode.ui.DubbingRun;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Micro videos from the dubbing home: the hot carousel, the handpicked ones, mine, one video with its praise and comments. */
@RunWith(RobolectricTestRunner.class)
public class MicroVideoTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the shared server once for the class, before any screen sends a request to it.
        StubServer.shared();
    }

    @Before
    public void phone() {
        // Runs before every test, so each test starts with the phone as DubbingRun.phone sets it.
        DubbingRun.phone();
    }

    /**
     * A list with headers wraps its adapter in HeaderViewListAdapter. The wrapped adapter is
     * returned so counts and positions leave out header rows.
     */
    private static ListAdapter rows(ListView list) {
        return list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
    }

    private static MVHomeActivity mvHome() throws Exception {
        DubbingActivity dubbing = DubbingRun.dubbingHome();
        dubbing.findViewById(R.id.dubbing_microvideo_tv).performClick();
        return DubbingRun.next(dubbing, MVHomeActivity.class);
    }

    @Test
    public void hotAndHandpickedThenOneVideoPlayedPraisedAndCommented() throws Exception {
        MVHomeActivity home = mvHome();
        android.support.v4.view.ViewPager hot = (android.support.v4.view.ViewPager) home.findViewById(R.id.vp_mv);
        // Waits up to 10 s for the carousel's adapter, which is set once the hot list arrives.
        DubbingRun.waitFor(() -> hot.getAdapter() != null, 10000);
        String carousel = Screen.texts(home); // the handpicked ones go round
        // Both handpicked titles are shown, and the pupil's own video, listed in the second test,
        // is not.
        assertTrue(carousel, carousel.contains("我的周末") && carousel.contains("我的宠物") && !carousel.contains("我的学校"));

        home.findViewById(R.id.function3_reLayout).performClick();
        MVHandpickActivity picked = DubbingRun.next(home, MVHandpickActivity.class);
        ListView list = ((PullToRefreshListView) picked.findViewById(R.id.lv_pps_content)).getRefreshableView();
        DubbingRun.waitFor(() -> list.getAdapter() != null && rows(list).getCount() > 0, 10000);
        assertEquals(2, rows(list).getCount());
        assertTrue(Screen.texts(picked).contains("精选第一期"));

        // 李小红's: played, praised once, commented
        rows(list).getView(0, null, list).performClick();
        MVInfoActivity one = DubbingRun.nextForResult(picked, MVInfoActivity.class);
        DubbingRun.play(500);
        com.raltadex.ljkplayer.media.IjkVideoView video = (com.raltadex.ljkplayer.media.IjkVideoView) one.findViewById(R.id.videoview);
        assertTrue(video.isPlaying());
        TextView praise = (TextView) one.findViewById(R.id.tv_mv_info_zan);
        // The count before the tap. The wait below ends on any change, and the assert then demands
        // exactly one more, e.g. 5 becomes 6.
        int before = Integer.parseInt(praise.getText().toString());
        praise.performClick();
        DubbingRun.waitFor(() -> !praise.getText().toString().equals(String.valueOf(before)), 10000);
        assertEquals(String.valueOf(before + 1), praise.getText().toString());
        // A second praise is refused with a toast, so no change in the count is awaited.
        praise.performClick();
        assertEquals("今天已点赞", ShadowToast.getTextOfLatestToast());

        one.findViewById(R.id.tv_mv_info_comment).performClick();
        // The comment list opens in a PopupWindow, found as the application's latest one.
        android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView title = (TextView) pop.getContentView().findViewById(R.id.title_tView);
        DubbingRun.waitFor(() -> title.getText().toString().contains("条评论"), 10000);
        assertEquals("1条评论", title.getText().toString());
        android.widget.EditText say = (android.widget.EditText) pop.getContentView().findViewById(R.id.et_comments);
        say.setText("我也想去公园");
        pop.getContentView().findViewById(R.id.btn_send).performClick();
        // Waits until the title counts the posted comment, then checks the toast and that the
        // server logged the save call.
        DubbingRun.waitFor(() -> "2条评论".equals(title.getText().toString()), 10000);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.shared().calls().contains("saveMicroVideoMessage"));
    }

    @Test
    public void mineListedThenOneDeleted() throws Exception {
        MVHomeActivity home = mvHome();
        home.findViewById(R.id.function2_reLayout).performClick();
        MVMyActivity mine = DubbingRun.next(home, MVMyActivity.class);
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.lv_pps_content)).getRefreshableView();
        DubbingRun.waitFor(() -> list.getAdapter() != null && rows(list).getCount() > 0, 10000);
        assertEquals(1, rows(list).getCount());
        assertTrue(Screen.texts(mine).contains("我的学校"));
        rows(list).getView(0, null, list).performClick();
        MVInfoActivity one = DubbingRun.nextForResult(mine, MVInfoActivity.class);
        Thread.sleep(200); // real time: xUtils keeps a GET reply 100 ms, and the re-query after it is the same GET
        one.findViewById(R.id.iv_mv_info_delete).performClick();
        DubbingRun.dialogSaying("您确定要删除该微视频作品吗？").getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        DubbingRun.waitFor(one::isFinishing, 10000);
        assertTrue(one.isFinishing());
        // The finished info screen's result is handed to the list by hand, because the two screens
        // were built separately. The list then reloads without the deleted row.
        shadowOf(mine).receiveResult(one.getIntent(), shadowOf(one).getResultCode(), null);
        DubbingRun.waitFor(() -> rows(list).getCount() == 0, 10000);
        assertEquals(0, rows(list).getCount());
    }
}
