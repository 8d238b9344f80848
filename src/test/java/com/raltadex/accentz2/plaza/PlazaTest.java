/*
 * Exercises the dubbing square under Robolectric against the shared stub server: the hot and
 * newest lists and their order, one dubbing with its once-a-day praise, its same-clip and
 * same-dubber lists, and commenting. Helpers unwrap the pull-to-refresh list and its header
 * adapter, so rows are counted and built by data position. The screens cache GET replies for 100
 * ms, so a repeated request is preceded by HttpUtils.clearHttpCache to make it reach the server.
 */
package com.raltadex.accentz2.plaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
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

/** The dubbing square: hot and newest dubbings, one dubbing with its praise, same-clip dubbings, the dubber's other dubbings, comments. */
@RunWith(RobolectricTestRunner.class)
public class PlazaTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    @Before
    public void phone() {
        DubbingRun.phone();
    }

    /**
     * A list with header or footer views wraps its adapter in a HeaderViewListAdapter. Returning
     * the wrapped adapter makes index 0 the first data row and keeps headers out of getCount.
     */
    private static ListAdapter rows(ListView list) {
        return list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
    }

    /**
     * Each square screen keeps its list in a PullToRefreshListView under the same id, and the
     * inner ListView is the one holding the adapter.
     */
    private static ListView list(android.app.Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.list_view)).getRefreshableView();
    }

    /** Dubbing home -> the square. */
    private static PlazaIndexActivity square() throws Exception {
        DubbingActivity dubbing = DubbingRun.dubbingHome();
        dubbing.findViewById(R.id.dubbing_plaza_tv).performClick();
        return DubbingRun.next(dubbing, PlazaIndexActivity.class);
    }

    /** Dubbing home -> the square -> its hot dubbings, once listed. */
    private static HotVoiceActivity hot() throws Exception {
        PlazaIndexActivity plaza = square();
        plaza.findViewById(R.id.rl_palze_hot).performClick();
        HotVoiceActivity hot = DubbingRun.next(plaza, HotVoiceActivity.class);
        // Returning only once rows exist lets callers build row 0 straight away.
        DubbingRun.waitFor(() -> rows(list(hot)).getCount() > 0, 10000);
        return hot;
    }

    @Test
    public void hotDubbingPraisedOnceADayAndTheSameClipsOtherDubbings() throws Exception {
        HotVoiceActivity hot = hot();
        ListView hotList = list(hot);
        String texts = Screen.texts(hot);
        assertTrue(texts, texts.indexOf("李小红 · 三年级一班") < texts.indexOf("王小刚 · 三年级二班")); // best score first

        // The row's player icon, not a click on the row, opens the single dubbing.
        rows(hotList).getView(0, null, hotList).findViewById(R.id.iv_player).performClick();
        UserVoiceActivity one = DubbingRun.next(hot, UserVoiceActivity.class);
        TextView praise = (TextView) one.findViewById(R.id.tv_zan);
        DubbingRun.waitFor(() -> Screen.texts(one).contains("李小红  三年级一班"), 10000);
        // The starting count is read after the details load, so the rise is measured from the
        // server's own figure.
        int before = Integer.parseInt(praise.getText().toString());
        praise.performClick();
        // The count changes only when the praise reply arrives, so the test waits for any change
        // and then checks that it rose by exactly one.
        DubbingRun.waitFor(() -> !praise.getText().toString().equals(String.valueOf(before)), 10000);
        assertEquals(String.valueOf(before + 1), praise.getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the "+1" fades in for 1 s
        android.graphics.Bitmap icon = ((android.graphics.drawable.BitmapDrawable) praise.getCompoundDrawables()[0]).getBitmap();
        assertEquals(0xffe53935, icon.getPixel(0, 0)); // zan_pressed, as a praised dubbing shows when it is opened again
        HttpUtils.clearHttpCache(); // a second tap comes later than the screen's 100 ms cache of GET replies
        praise.performClick(); // once a day
        // A refused praise shows a toast, which is awaited and compared with the app's own string
        // resource. The count must stay where the first praise left it.
        DubbingRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals(one.getString(R.string.toast_zan_yidian), ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(before + 1), praise.getText().toString());

        one.findViewById(R.id.tv_some_voice).performClick();
        SameVoiceActivity same = DubbingRun.next(one, SameVoiceActivity.class);
        DubbingRun.waitFor(() -> rows(list(same)).getCount() > 0, 10000);
        String sameTexts = Screen.texts(same);
        assertTrue(sameTexts, sameTexts.contains("李小红 · 三年级一班") && sameTexts.contains("王小刚 · 三年级二班"));
        assertFalse(sameTexts, sameTexts.contains("小猪佩奇")); // the same clip only
    }

    /**
     * onNetSuccess is called directly, after the real load has set the adapter, with a reply whose
     * data is null; the list must then be empty and the more link gone.
     */
    @Test
    public void otherDubbingsReplyWithoutAListShowsNone() throws Exception {
        HotVoiceActivity hot = hot();
        ListView hotList = list(hot);
        rows(hotList).getView(0, null, hotList).findViewById(R.id.iv_player).performClick();
        UserVoiceActivity one = DubbingRun.next(hot, UserVoiceActivity.class);
        android.support.v7.widget.RecyclerView others = (android.support.v7.widget.RecyclerView) one.findViewById(R.id.hls_listView);
        // Waiting for the adapter means the real reply has been handled, so the reply injected
        // next is the last one to act.
        DubbingRun.waitFor(() -> others.getAdapter() != null, 10000);
        one.onNetSuccess("queryHisVoiceForPhoneV2", "{\"result\":1,\"data\":null}"); // a dubber with no other dubbings
        assertEquals(0, others.getAdapter().getItemCount());
        assertEquals(android.view.View.GONE, one.findViewById(R.id.tv_more).getVisibility());
    }

    @Test
    public void newestDubbingCommentedWithTheDubbersOtherDubbings() throws Exception {
        PlazaIndexActivity plaza = square();
        plaza.findViewById(R.id.rl_plaze_new).performClick();
        NewVoiceActivity newest = DubbingRun.next(plaza, NewVoiceActivity.class);
        ListView newList = list(newest);
        DubbingRun.waitFor(() -> rows(newList).getCount() > 0, 10000);
        String texts = Screen.texts(newest);
        assertTrue(texts, texts.indexOf("2024-03-03 09:00:00") < texts.indexOf("2024-03-02 16:05:00")); // newest first

        // 王小刚's Simba: his other dubbings below it
        int row = 0;
        // The row is found by its time text rather than by index, because other dubbings can come
        // before it; a matching row must be present.
        while (!((TextView) rows(newList).getView(row, null, newList).findViewById(R.id.tv_voice_time_1)).getText().toString()
                .equals("2024-03-03 09:00:00")) {
            row++;
        }
        rows(newList).getView(row, null, newList).findViewById(R.id.iv_player).performClick();
        UserVoiceActivity one = DubbingRun.next(newest, UserVoiceActivity.class);
        DubbingRun.waitFor(() -> Screen.texts(one).contains("王小刚  三年级二班"), 10000);
        android.support.v7.widget.RecyclerView others = (android.support.v7.widget.RecyclerView) one.findViewById(R.id.hls_listView);
        DubbingRun.waitFor(() -> others.getAdapter() != null, 10000);
        assertTrue(others.getAdapter().getItemCount() >= 2); // Simba and Peppa at least

        one.findViewById(R.id.tv_comment).performClick();
        CommendListActivity comments = DubbingRun.next(one, CommendListActivity.class);
        EditText say = (EditText) comments.findViewById(R.id.et_comments);
        // A comment of only spaces must be refused as empty.
        say.setText("   ");
        comments.findViewById(R.id.btn_send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        say.setText("Simba 的声音很有气势！");
        DubbingRun.waitFor(() -> false, 1000); // the pupil types: longer than the screen's 100 ms cache of GET replies
        HttpUtils.clearHttpCache();
        comments.findViewById(R.id.btn_send).performClick();
        // Sending has succeeded once the field is cleared and the new comment is listed, and the
        // test allows up to 20 s for that.
        DubbingRun.waitFor(() -> say.getText().length() == 0 && Screen.texts(comments).contains("Simba 的声音很有气势！"), 20000);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        String listed = Screen.texts(comments);
        // The listed comment carries the logged-in pupil's name.
        assertTrue(listed, listed.contains("Simba 的声音很有气势！") && listed.contains("张小明"));
    }
}
