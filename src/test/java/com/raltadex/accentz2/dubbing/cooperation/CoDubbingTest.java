/*
 * Drives cooperative dubbing under Robolectric against the shared StubServer. The first test marks
 * student1's class as paid, dubs one role, invites a classmate and checks the save call. It then
 * signs in as student2, takes the invitation, dubs the other role, uploads, and checks that a
 * finished invitation is refused. The second test goes through the workshop to a clip, picks a
 * role with a real touch, records two lines, forces one playback failure on review and then
 * uploads. The third test opens a clip whose script URL is broken. workshopClips, clips and
 * roleName are shared helpers, and phone() runs before each test.
 */
package com.raltadex.accentz2.dubbing.cooperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltadex.accentz2.HomeActivity;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;
import com.raltadex.velranex.InvitedActivity;
import com.raltadex.ycode.ui.DubbingActivity;
import com.raltadex.ycode.ui.DubbingRun;
import com.raltadex.ycode.ui.ReleaseActivity;
import com.raltadex.ycode.ui.ReviewRecordYPActivity;
import com.raltadex.ycode.ui.SelectActorsActivity;
import com.raltadex.ycode.ui.VideoPlayerActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import de.greenrobot.event.EventBus;

import java.io.IOException;

/**
 * Co-dubbing: a pupil dubs one role of a clip and invites a classmate, who finds the invitation,
 * dubs the other role and releases the whole (the server stand-in joins them).
 */
@RunWith(RobolectricTestRunner.class)
public class CoDubbingTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    @Before
    public void phone() {
        DubbingRun.phone();
    }

    @Test
    public void inviteAClassmateWhoDubsTheOtherRoleAndReleases() throws Exception {
        // inviting is for members: student1's class has paid (a test's own switch)
        StubServer.shared().setPaid("demo1", "student1", true);
        // The finally block sets the class back to unpaid even when an assertion fails, so later
        // tests do not start as paid.
        try {
            DubbingActivity dubbing = DubbingRun.dubbingHome();
            VideoPlayerActivity player = DubbingRun.openClip(dubbing, 1, 0); // Unit 1 Hello!: Tom and Amy
            SelectActorsActivity actors = DubbingRun.toRoles(player);
            ListView roles = (ListView) actors.findViewById(R.id.listview);
            roles.getAdapter().getView(1, null, roles).performClick(); // Tom alone
            ReviewRecordYPActivity review = DubbingRun.recordEachLine(actors);
            View invite = review.findViewById(R.id.btn_invitePartners_dubbing);
            assertEquals(View.VISIBLE, invite.getVisibility());
            invite.performClick();
            InvitePartnersActivity partners = DubbingRun.nextForResult(review, InvitePartnersActivity.class);
            partners.findViewById(R.id.select_invitePartners_tView).performClick();
            // The choice list lives in the app's most recent popup window, not in the activity's
            // views.
            PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView choice = (ListView) pop.getContentView().findViewById(R.id.popupWindows_listView);
            choice.performItemClick(null, 0, 0); // my classmates
            ListView mates = (ListView) partners.findViewById(R.id.student_listView);
            DubbingRun.waitFor(() -> mates.getAdapter() != null && mates.getAdapter().getCount() > 0, 10000);
            assertTrue(Screen.texts(partners).contains("李小红"));
            mates.getAdapter().getView(0, null, mates).performClick(); // 李小红
            partners.findViewById(R.id.ok_button).performClick();
            assertTrue(partners.isFinishing());
            // Hands the invite screen's intent back to the review screen as its result, with code
            // 200 and no data.
            shadowOf(review).receiveResult(partners.getIntent(), 200, null); // sent with the dubbing
            // The next activity is started only after the upload, so this waits for the upload to
            // finish.
            DubbingRun.waitFor(() -> shadowOf(review).peekNextStartedActivity() != null, 15000);
            assertTrue(StubServer.shared().calls().contains("POST /demo1/saveDubbingSoundRecordForPhoneCo.action"));
            ReleaseActivity released = DubbingRun.next(review, ReleaseActivity.class);
            assertTrue(Screen.texts(released).contains("合作邀请已发送"));
        } finally {
            StubServer.shared().setPaid("demo1", "student1", false);
        }

        // the classmate: the invitation, Tom already dubbed by 张小明, Amy left
        DubbingRun.phone();
        DubbingActivity dubbing = DubbingRun.dubbingHome("student2", "654321");
        dubbing.findViewById(R.id.dubbing_invited_tv).performClick();
        InvitedActivity invited = DubbingRun.next(dubbing, InvitedActivity.class);
        ListView list = (ListView) invited.findViewById(R.id.invited_listView);
        DubbingRun.waitFor(() -> list.getAdapter().getCount() > 0, 10000);
        assertTrue(Screen.texts(invited).contains("张小明 李小红"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_goDubbing).performClick();
        VideoPlayerActivity player = DubbingRun.next(invited, VideoPlayerActivity.class);
        SelectActorsActivity actors = DubbingRun.toRoles(player);
        ListView roles = (ListView) actors.findViewById(R.id.listview);
        // The first role's label names its dubber only once the invitation's data has loaded, so
        // the test waits for it.
        DubbingRun.waitFor(() -> roleName(roles, 0).contains("张小明"), 10000);
        assertEquals("Tom —— 张小明 【配】", roleName(roles, 0));
        roles.getAdapter().getView(1, null, roles).performClick(); // Amy
        assertTrue(Screen.texts(actors).contains("已选角色共1句台词"));
        ReviewRecordYPActivity review = DubbingRun.recordEachLine(actors);
        review.findViewById(R.id.btn_upload).performClick();
        DubbingRun.waitFor(() -> shadowOf(review).peekNextStartedActivity() != null, 15000);
        assertTrue(StubServer.shared().calls().contains("POST /demo1/saveCooperateDubbingForPhoneCo.action"));
        Intent toRelease = shadowOf(review).getNextStartedActivity();
        assertEquals(ReleaseActivity.class.getName(), toRelease.getComponent().getClassName());
        // recreate() checks that the release text is still there after the activity is rebuilt.
        ReleaseActivity released = Robolectric.buildActivity(ReleaseActivity.class, toRelease).setup()
                .recreate().get(); // the pupil turns the phone
        assertTrue(Screen.texts(released).contains("合作配音完成"));

        // done: the invitation can't be taken again
        EventBus.getDefault().post("Invited_0");
        // The condition is never true, so this only lets 1.5 s pass for the posted event to be
        // handled.
        DubbingRun.waitFor(() -> false, 1500);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_goDubbing).performClick();
        assertEquals("该合作配音已经完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchFromTheWorkshopAndRelease() throws Exception {
        Workshop2Activity workshop = workshopClips();
        clips().performItemClick(null, 0, 0); // 狮子王：我是辛巴, Simba and Mufasa
        VideoPlayer2Activity player = DubbingRun.next(workshop, VideoPlayer2Activity.class);
        player.findViewById(R.id.go_voice).performClick();
        DubbingRun.waitFor(() -> shadowOf(player).peekNextStartedActivity() != null, 15000);
        SelectActors2Activity actors = DubbingRun.next(player, SelectActors2Activity.class);
        ListView roles = (ListView) actors.findViewById(R.id.listview);
        View simba = roles.getChildAt(0);
        // The tap is built from real down and up touch events at the row's centre, 50 ms apart, so
        // it takes the list's touch path rather than performClick.
        long t = android.os.SystemClock.uptimeMillis(); // a finger's tap on the row
        float x = simba.getWidth() / 2f, y = simba.getTop() + simba.getHeight() / 2f;
        roles.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        roles.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        DubbingRun.idle(500);
        assertTrue(Screen.texts(actors).contains("已选角色共2句台词"));
        actors.findViewById(R.id.go_next).performClick();
        // The controller is kept so that window focus can be given to the record screen.
        org.robolectric.android.controller.ActivityController<RecordYP2Activity> rc = DubbingRun.nextController(actors, RecordYP2Activity.class);
        RecordYP2Activity record = rc.get();
        rc.windowFocusChanged(true);
        DubbingRun.play(2000);
        record.findViewById(R.id.guide_map).performClick();
        // Each pass records one line. Only after the first line does the test move right to the
        // second.
        for (int line = 0; line < 2; line++) {
            record.findViewById(R.id.btn_record_start).performClick();
            DubbingRun.play(4000); // said along with the muted clip, then heard back
            if (line == 0) {
                record.findViewById(R.id.btn_toright).performClick();
                DubbingRun.play(2000);
            }
        }
        assertEquals("2/2", ((TextView) record.findViewById(R.id.tvt_finish_num)).getText().toString());
        record.findViewById(R.id.ibtn_finish_record).performClick();
        ReviewRecordYP2Activity review = DubbingRun.nextForResult(record, ReviewRecordYP2Activity.class);
        DataSource wav = DataSource.toDataSource(((com.raltadex.ycode.bean.Record) review.getIntent()
                .getSerializableExtra(ReviewRecordYP2Activity.KEY_record)).getWavPath());
        // The shadow player now fails with an IOException for this WAV, and adding null below
        // clears that.
        ShadowMediaPlayer.addException(wav, new IOException("unreadable"));
        review.findViewById(R.id.btn_start_play).performClick(); // play refused and said so
        assertEquals(review.getString(R.string.play_record_failed), ShadowToast.getTextOfLatestToast());
        ShadowMediaPlayer.addException(wav, (IOException) null); // readable again
        review.findViewById(R.id.btn_start_play).performClick();
        DubbingRun.play(1000); // in Simba's first line, 0.5 s to 2.0 s
        review.findViewById(R.id.btn_start_play).performClick(); // paused
        review.findViewById(R.id.btn_start_play).performClick(); // and on again
        assertEquals(0.5, review.mPartList.get(0).getStart(), 0.001); // the line keeps its times
        assertEquals(2.0, review.mPartList.get(0).getEnd(), 0.001);
        review.findViewById(R.id.btn_upload).performClick();
        // The upload gets a longer wait than the other steps, 30 s.
        DubbingRun.waitFor(() -> shadowOf(review).peekNextStartedActivity() != null, 30000);
        assertTrue(StubServer.shared().calls().contains("POST /demo1/saveDubbingSoundRecordForPhoneCo.action"));
        Release2Activity released = DubbingRun.next(review, Release2Activity.class);
        assertTrue(Screen.texts(released).contains("合作配音已发布"));
        released.findViewById(R.id.look_cooperationDubbing_record_tv).performClick(); // 查看合作配音记录
        com.raltadex.velranex.CoRecordActivity records = DubbingRun.next(released, com.raltadex.velranex.CoRecordActivity.class);
        DubbingRun.waitFor(() -> Screen.texts(records).contains("狮子王：我是辛巴"), 10000);
        assertTrue(Screen.texts(records).contains("合作配音记录"));
        assertTrue(Screen.texts(records).contains("狮子王：我是辛巴"));
    }

    @Test
    public void playWhenTheClipsScriptCouldNotBeFetched() throws Exception {
        Workshop2Activity workshop = workshopClips();
        clips().performItemClick(null, 0, 0);
        android.content.Intent toPlayer = shadowOf(workshop).getNextStartedActivity();
        // The script URL gets a suffix so the script cannot be fetched. The player is then built
        // from that intent directly.
        toPlayer.putExtra("xmlurl", toPlayer.getStringExtra("xmlurl") + ".gone"); // the script is not on the server
        VideoPlayer2Activity player = org.robolectric.Robolectric.buildActivity(VideoPlayer2Activity.class, toPlayer).setup().get();
        // First the failure to fetch role info is shown, then pressing play reports that the video
        // failed to load.
        DubbingRun.waitFor(() -> "获取角色信息失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        player.findViewById(R.id.iv_player_button).performClick();
        assertEquals("视频加载失败", ShadowToast.getTextOfLatestToast());
    }

    /** Dubbing home -> the workshop, with the clips of its book 动画经典 shown. */
    private static Workshop2Activity workshopClips() throws Exception {
        DubbingActivity dubbing = DubbingRun.dubbingHome();
        dubbing.findViewById(R.id.dubbing_workshop_tv).performClick();
        Workshop2Activity workshop = DubbingRun.next(dubbing, Workshop2Activity.class);
        ListView books = ((com.handmark.pulltorefresh.library.PullToRefreshListView) workshop.findViewById(R.id.list_view)).getRefreshableView();
        // Waits until the adapter holds more than two rows, so that row 1 below is a book.
        DubbingRun.waitFor(() -> books.getAdapter() != null && books.getAdapter().getCount() > 2, 10000);
        books.performItemClick(null, 1, 0); // 动画经典 (after the list's header)
        // clips() returns null until the dialog is showing, so it also serves as the wait
        // condition.
        DubbingRun.waitFor(() -> clips() != null, 10000);
        return workshop;
    }

    /** The workshop's dialog of a book's clips, once shown. */
    private static ListView clips() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog or it is hidden.
        return d == null || !d.isShowing() ? null : (ListView) d.findViewById(R.id.listview_dialog);
    }

    private static String roleName(ListView roles, int i) {
        // A null convertView makes the adapter build a new row, so the label reflects the
        // adapter's data at this moment.
        return ((TextView) roles.getAdapter().getView(i, null, roles).findViewById(R.id.tv_actor_name)).getText().toString();
    }
}
