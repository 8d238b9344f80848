/*
 * Checks two homework lists against StubServer data: HomeWorkPCActivity, built directly from an
 * intent, and ScoreManagerActivity, reached from a home built by PupilRig through the work index.
 * Each test logs in through PupilRig.home first, since the pc list depends on who is logged in, as
 * classWithoutHomework shows. Rows are read by asking the adapters for row views and scraping
 * their texts. The local waitFor polls every 30 ms for at most 10 s and never fails by itself.
 */
package com.raltadex.accentz2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.picturebook.PupilRig;
import com.raltadex.stubserver.StubServer;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 电脑作业 (HomeWorkPCActivity: the PC homework of the pupil's class, getOtherHomeWorks3) and
 * 手机作业 with its progress (ScoreManagerActivity from home's 作业, 全部作业: getHomeWorks5PayV8, kept in
 * the phone_homework table).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkPcTest {

    @BeforeClass
    public static void start() throws Exception {
        StubServer.shared();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Unlike HomeFlowTest's dialog walk, it keeps empty TextViews, each adding a bare newline;
     * only the contains and indexOf checks below read the result.
     */
    private static String texts(View v) {
        String out = "";
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView) {
            out += ((TextView) v).getText() + "\n";
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out += texts(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        return out;
    }

    private static HomeWorkPCActivity pcHomework() {
        // no screen of the app starts HomeWorkPCActivity (no path from home): started directly
        return Robolectric.buildActivity(HomeWorkPCActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeWorkPCActivity.class)).setup().get();
    }

    /** Home's 作业, 全部作业, then the index's 手机作业. */
    private static ScoreManagerActivity phoneHomework(HomeActivity home) throws Exception {
        WorkIndexActivity index = PupilRig.workIndex(home);
        index.findViewById(R.id.rl_work_score).performClick();
        return PupilRig.next(index, ScoreManagerActivity.class);
    }

    @Test
    public void pcHomeworkAndPhoneHomeworkWithProgress() throws Exception {
        HomeActivity home = PupilRig.home();
        HomeWorkPCActivity pc = pcHomework();
        final ListView list = (ListView) pc.findViewById(R.id.webhomework_list);
        // The adapter is null until the list is filled, so its presence marks the load, after
        // which exactly three rows are expected.
        waitFor(() -> list.getAdapter() != null);
        System.out.println(Screen.texts(pc) + Screen.png(pc, "homework_pc"));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.GONE, pc.findViewById(R.id.webhomework_tv).getVisibility());
        // getView with a null convertView inflates a fresh row, so rows can be read without the
        // list being laid out.
        View listening = list.getAdapter().getView(0, null, list);
        assertEquals("听力答题卡练习", text(listening, R.id.pc_hw_title_tv));
        assertEquals("七年级英语听力训练", text(listening, R.id.pc_hw_book_tv));
        // The expected time line is built from the same string resource, so this checks the
        // teacher and the two times, not the wording.
        assertEquals(pc.getString(R.string.pc_homework_time, "王老师", "2024-09-09 08:00:00", "2030-12-31 23:59:59"),
                text(listening, R.id.pc_hw_time_tv));
        // only the listening and reading papers are handed in on a card
        assertEquals(View.VISIBLE, listening.findViewById(R.id.pc_hw_scan_btn).getVisibility());
        // Row 1 is a paper not handed in on a card, so its scan button is gone.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.pc_hw_scan_btn).getVisibility());

        ScoreManagerActivity sm = phoneHomework(home);
        // The pull-to-refresh wrapper holds the real ListView; the wait below needs more than two
        // rows.
        final ListView phone = ((PullToRefreshListView) sm.findViewById(R.id.hw_list)).getRefreshableView();
        waitFor(() -> phone.getAdapter() != null && phone.getAdapter().getCount() > 2);
        System.out.println(Screen.texts(sm) + Screen.png(sm, "score_manager"));
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
        ListAdapter rows = phone.getAdapter();
        String all = "";
        for (int i = 0; i < rows.getCount(); i++) {
            all += texts(rows.getView(i, null, phone));
        }
        // newest first: the listening test not done yet, then the reading done in full
        assertTrue(all, all.indexOf("听力测试") >= 0 && all.indexOf("听力测试") < all.indexOf("2/2"));
        assertTrue(all, all.contains("0/1"));
        assertTrue(all, all.contains("七年级听力练习（答题卡）"));
        assertTrue(all, all.contains("要求:完成听力测试"));
    }

    @Test
    public void classWithoutHomework() throws Exception {
        HomeActivity home = PupilRig.home("student3");
        HomeWorkPCActivity pc = pcHomework();
        // For a class without PC homework, the empty-note view turns visible and the list is
        // hidden.
        waitFor(() -> pc.findViewById(R.id.webhomework_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, pc.findViewById(R.id.webhomework_tv).getVisibility());
        assertEquals(View.GONE, pc.findViewById(R.id.webhomework_list).getVisibility());

        // The returned screen is not kept; only its toast is checked.
        phoneHomework(home);
        waitFor(() -> "您暂时没有手机作业啦~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您暂时没有手机作业啦~", ShadowToast.getTextOfLatestToast());
    }
}
