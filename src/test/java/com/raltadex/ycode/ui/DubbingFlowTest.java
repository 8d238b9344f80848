/*
 * Drives the dubbing screens end to end under Robolectric. Each test starts on the home activity
 * and moves from screen to screen with DubbingRun.next. It checks what each screen shows and how
 * many release POSTs the shared StubServer has counted. The server is started once for the class,
 * so each release check reads the count before acting and expects exactly one more afterwards. The
 * first test releases straight from the review screen. The second saves the dub on the phone, then
 * releases it from the unreleased list of the personal records.
 */
package com.raltadex.ycode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.raltadex.accentz2.HomeActivity;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;
import com.raltadex.velranex.CoRecordActivity;
import com.raltadex.velranex.MyDubbingRecordActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Film dubbing from the dubbing home, as a pupil does it: material, the clip, a role, each line
 * recorded against the clip (Robolectric's microphone and players, DubbingRun.phone), the review,
 * then released to the server stand-in or saved on the phone and released later from my records.
 */
@RunWith(RobolectricTestRunner.class)
public class DubbingFlowTest {

    /**
     * Starts the shared server once, before any test's phone setup runs.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    /**
     * Runs DubbingRun.phone before every test, while the server itself is started only once for
     * the class.
     */
    @Before
    public void phone() {
        DubbingRun.phone();
    }

    @Test
    public void pickMaterialPlayClipChooseRoleRecordReleaseAndList() throws Exception {
        HomeActivity home = DubbingRun.home();
        home.findViewById(R.id.rl_home_video_dubbing).performClick();
        // Each DubbingRun.next call follows the click that starts the screen it returns, so the
        // click must come first.
        DubbingActivity dubbing = DubbingRun.next(home, DubbingActivity.class);
        VideoPlayerActivity player = DubbingRun.openClip(dubbing, 0, 0);
        // The player screen must list the lines of both characters in the opened clip.
        assertTrue(Screen.texts(player).contains("Simba:  Dad, I'm the king of the jungle!"));
        assertTrue(Screen.texts(player).contains("Mufasa:  Not yet, my son."));

        // the clip plays from the server
        player.findViewById(R.id.startPlay_imgView).performClick();
        // After the start tap, the video view must point at the lesson clip's path on the server
        // and be in Robolectric's START state.
        VideoView video = (VideoView) player.findViewById(R.id.player_videoView);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("dubbing/lesson101.mp4"));
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        // Simba alone: his two lines
        SelectActorsActivity actors = DubbingRun.toRoles(player);
        ListView roles = (ListView) actors.findViewById(R.id.listview);
        // The clip has two roles, so the adapter holds two rows. Clicking the row at position 1
        // picks one role, after which the screen must show the expected line-count text.
        assertEquals(2, roles.getAdapter().getCount());
        roles.getAdapter().getView(1, null, roles).performClick();
        assertTrue(Screen.texts(actors).contains("已选角色共2句台词"));
        // The recording helper ends on the review screen, where the recorded dub is played back
        // for one simulated second.
        ReviewRecordYPActivity review = DubbingRun.recordEachLine(actors);

        review.findViewById(R.id.btn_start_play).performClick();
        DubbingRun.play(1000);

        // inviting a classmate for Mufasa is for members: this pupil's class has not paid
        review.findViewById(R.id.btn_invitePartners_dubbing).performClick();
        // The invite button must not start any activity. The dialog shown instead must carry
        // non-empty prompt text, and its button is then tapped.
        assertNull(shadowOf(review).peekNextStartedActivity());
        android.app.Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip.isShowing());
        assertTrue(((TextView) vip.findViewById(R.id.tv_content)).getText().length() > 0); // the school's prompt to join
        vip.findViewById(R.id.ldms_btn).performClick();

        // The release count is read before the upload tap so the check afterwards can expect
        // exactly one new POST (a count of 3 must become 4), whatever earlier tests released.
        int released = DubbingRun.calls("POST /demo1/saveDubbingSoundRecordForPhone.action");
        review.findViewById(R.id.btn_upload).performClick();
        // The upload completes in the background, so the test polls for up to 15 seconds until the
        // review screen has started its next activity. Only then does it check the count and open
        // the release screen.
        DubbingRun.waitFor(() -> shadowOf(review).peekNextStartedActivity() != null, 15000);
        assertEquals(released + 1, DubbingRun.calls("POST /demo1/saveDubbingSoundRecordForPhone.action"));
        ReleaseActivity release = DubbingRun.next(review, ReleaseActivity.class);
        assertTrue(Screen.texts(release).contains("配音发布成功"));

        // The record link opens the personal records, whose list fills only after loading. That is
        // why the test waits for the released title before the other checks.
        release.findViewById(R.id.look_homeWork_record_tv).performClick();
        CoRecordActivity mine = DubbingRun.next(release, CoRecordActivity.class);
        DubbingRun.waitFor(() -> Screen.texts(mine).contains("狮子王：我是辛巴"), 10000);
        assertTrue(Screen.texts(mine).contains("个人配音记录"));
        assertTrue(Screen.texts(mine).contains("狮子王：我是辛巴"));
    }

    @Test
    public void savedOnThePhoneThenReleasedFromMyRecords() throws Exception {
        HomeActivity home = DubbingRun.home();
        home.findViewById(R.id.rl_home_video_dubbing).performClick();
        DubbingActivity dubbing = DubbingRun.next(home, DubbingActivity.class);
        VideoPlayerActivity player = DubbingRun.openClip(dubbing, 0, 2); // one role: Elsa
        // A clip with a single role goes from the player through the role screen into recording.
        // The release count is then read so it can be compared after saving.
        ReviewRecordYPActivity review = DubbingRun.recordEachLine(DubbingRun.toRoles(player));
        int released = DubbingRun.calls("POST /demo1/saveDubbingSoundRecordForPhone.action");

        // Saving keeps the dub on the phone. After the dialog whose message is the see_list string
        // is confirmed, the review screen finishes and the server's release count must be
        // unchanged.
        review.findViewById(R.id.btn_savedown).performClick();
        String done = review.getString(R.string.see_list);
        DubbingRun.waitFor(() -> DubbingRun.dialogSaying(done) != null, 10000);
        DubbingRun.dialogSaying(done).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short idle lets the dialog's click handling run before finishing is checked.
        DubbingRun.idle(100);
        assertTrue(review.isFinishing());
        assertEquals(released, DubbingRun.calls("POST /demo1/saveDubbingSoundRecordForPhone.action")); // kept on the phone

        // my records, not released yet: the saved one
        dubbing.findViewById(R.id.dubbing_myRecord_tv).performClick();
        // The unreleased tab lists the saved dub. Its list sits inside a pull-to-refresh view with
        // a header, so the row count comes from the wrapped adapter and must be exactly one.
        MyDubbingRecordActivity records = DubbingRun.next(dubbing, MyDubbingRecordActivity.class);
        records.findViewById(R.id.my_dubbing_record).performClick();
        CoRecordActivity mine = DubbingRun.next(records, CoRecordActivity.class);
        mine.findViewById(R.id.offline_raBtn).performClick();
        ListView local = ((com.handmark.pulltorefresh.library.PullToRefreshListView) mine.findViewById(R.id.list_view_weifabu)).getRefreshableView();
        android.widget.ListAdapter saved = ((android.widget.HeaderViewListAdapter) local.getAdapter()).getWrappedAdapter();
        assertEquals(1, saved.getCount());
        android.view.View row = saved.getView(0, null, local);
        assertEquals("冰雪奇缘：随它吧", ((TextView) row.findViewById(R.id.tv_voice_name)).getText().toString());

        // watched again on the phone
        row.findViewById(R.id.iv_player).performClick();
        // Replaying opens the local review screen, which offers release. Pausing and resuming
        // playback must leave the first part's start and end times unchanged within 0.001.
        ReviewRecordYPLocalActivity again = DubbingRun.next(mine, ReviewRecordYPLocalActivity.class);
        assertTrue(Screen.texts(again).contains("发布"));
        double start = again.mPartList.get(0).getStart(), end = again.mPartList.get(0).getEnd();
        again.findViewById(R.id.btn_start_play).performClick();
        DubbingRun.play(1000);
        again.findViewById(R.id.btn_start_play).performClick(); // paused
        again.findViewById(R.id.btn_start_play).performClick(); // and on again
        assertEquals(start, again.mPartList.get(0).getStart(), 0.001); // the line keeps its times
        assertEquals(end, again.mPartList.get(0).getEnd(), 0.001);
        again.finish();
        // its recording unreadable: play is refused and said so
        row.findViewById(R.id.iv_player).performClick();
        again = DubbingRun.next(mine, ReviewRecordYPLocalActivity.class);
        // The wav path comes from the Record extra. Registering an IOException for that data
        // source with ShadowMediaPlayer makes the next play attempt fail, and that failure must
        // show the play_record_failed toast.
        String wav = ((com.raltadex.ycode.bean.Record) again.getIntent().getSerializableExtra(ReviewRecordYPLocalActivity.KEY_record)).getWavPath();
        org.robolectric.shadows.ShadowMediaPlayer.addException(org.robolectric.shadows.util.DataSource.toDataSource(wav), new java.io.IOException("unreadable"));
        again.findViewById(R.id.btn_start_play).performClick();
        assertEquals(again.getString(R.string.play_record_failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        again.finish();

        // released now
        row.findViewById(R.id.iv_share).performClick();
        // Sharing the row asks first with the up_tip dialog. After confirmation, one release POST
        // is sent and the release screen shows the dub's title. The adapter read earlier must then
        // hold zero rows.
        String ask = mine.getString(R.string.up_tip);
        DubbingRun.waitFor(() -> DubbingRun.dialogSaying(ask) != null, 10000);
        DubbingRun.dialogSaying(ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DubbingRun.waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null, 15000);
        ReleaseActivity release = DubbingRun.next(mine, ReleaseActivity.class);
        assertTrue(Screen.texts(release).contains("冰雪奇缘：随它吧"));
        assertEquals(released + 1, DubbingRun.calls("POST /demo1/saveDubbingSoundRecordForPhone.action"));
        assertEquals(0, saved.getCount());
    }
}
