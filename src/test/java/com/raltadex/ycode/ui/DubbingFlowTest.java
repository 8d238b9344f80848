package com.raltadex.ycode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.VideoView;

import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.dubbing.DubbingMaterialActivity;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DubbingFlowTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    @Before
    public void phone() {
        DubbingRun.phone();
    }

    @Test
    public void pickMaterialPlayClipChooseRoleRecordReleaseAndList() throws Exception {
        HomeActivity home = DubbingRun.home();
        home.findViewById(R.id.rl_home_video_dubbing).performClick();
        DubbingActivity dubbing = DubbingRun.next(home, DubbingActivity.class);
        GridView books = (GridView) dubbing.findViewById(R.id.dubbing_book_gridView);
        DubbingRun.waitFor(() -> books.getAdapter().getCount() > 0, 10000);
        assertEquals(2, books.getAdapter().getCount());
        assertTrue(Screen.texts(dubbing).contains("动画经典"));

        // a book: its clips
        books.performItemClick(null, 0, 0);
        DubbingMaterialActivity material = DubbingRun.next(dubbing, DubbingMaterialActivity.class);
        GridView lessons = (GridView) material.findViewById(R.id.dubbing_lesson_gridView);
        DubbingRun.waitFor(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() > 0, 10000);
        assertEquals(3, lessons.getAdapter().getCount());
        assertTrue(Screen.texts(material).contains("狮子王：我是辛巴"));

        // the clip: its script, then playing it
        lessons.performItemClick(null, 0, 0);
        VideoPlayerActivity player = DubbingRun.next(material, VideoPlayerActivity.class);
        ListView sentences = (ListView) player.findViewById(R.id.listview);
        DubbingRun.waitFor(() -> sentences.getAdapter() != null, 10000);
        System.out.println(Screen.texts(player));
        assertTrue(Screen.texts(player).contains("Simba:  Dad, I'm the king of the jungle!"));
        player.findViewById(R.id.startPlay_imgView).performClick();
        VideoView video = (VideoView) player.findViewById(R.id.player_videoView);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("dubbing/lesson101.mp4"));
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        // dubbing: the clip's files are fetched, then the roles
        player.findViewById(R.id.go_voice).performClick();
        DubbingRun.waitFor(() -> shadowOf(player).peekNextStartedActivity() != null, 15000);
        SelectActorsActivity actors = DubbingRun.next(player, SelectActorsActivity.class);
        ListView roles = (ListView) actors.findViewById(R.id.listview);
        assertEquals(2, roles.getAdapter().getCount());
        roles.getAdapter().getView(1, null, roles).performClick(); // Mufasa off: Simba alone
        assertTrue(Screen.texts(actors).contains("已选角色共2句台词"));
        actors.findViewById(R.id.go_next).performClick();
        org.robolectric.android.controller.ActivityController<RecordYPActivity> rc =
                DubbingRun.nextController(actors, RecordYPActivity.class);
        RecordYPActivity record = rc.get();
        rc.windowFocusChanged(true);
        DubbingRun.play(100);
        System.out.println(Screen.texts(record));
        assertTrue(Screen.texts(record).contains("Simba:  Dad, I'm the king of the jungle!"));
        assertEquals("1/2", ((android.widget.TextView) record.findViewById(R.id.tvt_current_position)).getText().toString());
        DubbingRun.play(2000); // the first line plays
        for (int line = 0; line < 2; line++) {
            record.findViewById(R.id.btn_record_start).performClick();
            DubbingRun.play(2000); // said and heard back
            DubbingRun.play(2000);
            System.out.println(Screen.texts(record));
            if (line == 0) {
                record.findViewById(R.id.btn_toright).performClick();
                DubbingRun.play(2000);
            }
        }
        record.findViewById(R.id.ibtn_finish_record).performClick();
        ReviewRecordYPActivity review = DubbingRun.nextForResult(record, ReviewRecordYPActivity.class);
        @SuppressWarnings("unchecked")
        java.util.List<com.raltadex.ycode.bean.RecordPart> parts = (java.util.List<com.raltadex.ycode.bean.RecordPart>)
                review.getIntent().getSerializableExtra("my_record_list");
        for (com.raltadex.ycode.bean.RecordPart part : parts) {
            System.out.println(part.getFilePath() + " " + new java.io.File(part.getFilePath()).length() + " score " + part.score);
        }
        System.out.println(Screen.texts(review));
        review.findViewById(R.id.btn_start_play).performClick();
        DubbingRun.play(1000);
        review.findViewById(R.id.btn_upload).performClick();
        DubbingRun.waitFor(() -> shadowOf(review).peekNextStartedActivity() != null, 15000);
        System.out.println(StubServer.shared().calls());
        ReleaseActivity release = DubbingRun.next(review, ReleaseActivity.class);
        System.out.println(Screen.texts(release));
        release.findViewById(R.id.look_homeWork_record_tv).performClick();
        com.raltadex.velranex.CoRecordActivity mine = DubbingRun.next(release, com.raltadex.velranex.CoRecordActivity.class);
        DubbingRun.waitFor(() -> Screen.texts(mine).contains("狮子王"), 10000);
        System.out.println(Screen.texts(mine));
    }
}
