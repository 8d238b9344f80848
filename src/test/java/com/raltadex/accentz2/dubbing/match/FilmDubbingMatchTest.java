/*
 * Drives the dubbing home's match entry from start to finish in Robolectric against the shared
 * stub server. It loads the match list, opens a running match, dubs the match's fixed role line by
 * line through DubbingRun's helpers, uploads the recording and finds the pupil in the ranking. The
 * steps must run in this order: each screen is built from the intent its previous screen started,
 * and each wait polls its condition up to a time limit before the next click.
 */
package com.raltadex.accentz2.dubbing.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;
import com.raltadex.ycode.ui.DubbingActivity;
import com.raltadex.ycode.ui.DubbingRun;
import com.raltadex.ycode.ui.ReleaseMatchActivity;
import com.raltadex.ycode.ui.ReviewRecordYPActivity;
import com.raltadex.ycode.ui.SelectActorsActivity;
import com.raltadex.ycode.ui.VideoPlayerActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The school's film dubbing match from the dubbing home: the list, a match, dubbing its role, the ranking. */
@RunWith(RobolectricTestRunner.class)
public class FilmDubbingMatchTest {

    @BeforeClass
    public static void server() throws Exception {
        // Called only for its effect, so that every test in the class uses the one shared server;
        // the upload check later reads the same instance's recorded calls.
        StubServer.shared();
    }

    @Before
    public void phone() {
        DubbingRun.phone();
    }

    @Test
    public void dubTheMatchRoleThenFindMeInTheRanking() throws Exception {
        DubbingActivity dubbing = DubbingRun.dubbingHome();
        dubbing.findViewById(R.id.dubbing_match_tv).performClick();
        FilmDubbingMatchActivity matches = DubbingRun.next(dubbing, FilmDubbingMatchActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) matches.findViewById(R.id.match_listView);
        ListView rows = list.getRefreshableView();
        // The list is filled from the server asynchronously, so the row count is polled for up to
        // 10 seconds, and more than two rows must be there before position 1 is clicked.
        DubbingRun.waitFor(() -> rows.getAdapter().getCount() > 2, 10000);
        String listed = Screen.texts(matches);
        assertTrue(listed, listed.contains("春季影视配音大赛") && listed.contains("寒假配音比赛"));
        rows.performItemClick(null, 1, 0); // the running one
        // Peeking does not consume the queued intent, so DubbingRun.next can still take it to
        // build the detail screen.
        DubbingRun.waitFor(() -> shadowOf(matches).peekNextStartedActivity() != null, 10000);
        FilmDubbingMatchDetailActivity match = DubbingRun.next(matches, FilmDubbingMatchDetailActivity.class);
        assertTrue(Screen.texts(match).contains("比赛已经开始了，快来参赛吧~"));
        match.findViewById(R.id.start_marth).performClick();
        DubbingRun.waitFor(() -> shadowOf(match).peekNextStartedActivity() != null, 10000);
        VideoPlayerActivity player = DubbingRun.next(match, VideoPlayerActivity.class);
        DubbingRun.waitFor(() -> ((ListView) player.findViewById(R.id.listview)).getAdapter() != null, 10000);
        SelectActorsActivity actors = DubbingRun.toRoles(player);
        // The match fixes the role, so the role screen must already show its two lines without a
        // choice being made.
        assertTrue(Screen.texts(actors).contains("已选角色共2句台词")); // the match's role (Simba), fixed
        ReviewRecordYPActivity review = DubbingRun.recordEachLine(actors);
        review.findViewById(R.id.btn_upload).performClick();
        // The upload gets the longest wait, 15 seconds, because the review screen starts the
        // release screen only after the server has answered the upload.
        DubbingRun.waitFor(() -> shadowOf(review).peekNextStartedActivity() != null, 15000);
        assertTrue(StubServer.shared().calls().contains("POST /demo1/saveDubbingMatchSoundRecord4Phone.action"));
        // Unlike the peek in the wait above, this consumes the intent, which is then used to build
        // the release screen directly.
        Intent toRelease = shadowOf(review).getNextStartedActivity();
        assertEquals(ReleaseMatchActivity.class.getName(), toRelease.getComponent().getClassName());
        // Recreating the activity checks that the release screen still shows its message after the
        // configuration change.
        ReleaseMatchActivity released = Robolectric.buildActivity(ReleaseMatchActivity.class, toRelease).setup()
                .recreate().get(); // the pupil turns the phone
        assertTrue(Screen.texts(released).contains("评分完成后可以在比赛排名里查看成绩"));
        // The ranking is opened from the match detail screen, which is still alive behind the
        // dubbing screens.
        match.findViewById(R.id.join_math_statu).performClick();
        FilmDubbingMatchRankingActivity ranking = DubbingRun.next(match, FilmDubbingMatchRankingActivity.class);
        // The ranking loads asynchronously, so the name is awaited first; the assertion then
        // requires the class text to follow the name on the next line of the screen's text.
        DubbingRun.waitFor(() -> Screen.texts(ranking).contains("张小明"), 10000);
        assertTrue(Screen.texts(ranking).contains("张小明\n三年级一班"));
    }
}
