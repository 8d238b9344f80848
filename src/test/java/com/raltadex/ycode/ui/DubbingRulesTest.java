/*
 * Checks how the dubbing screens react to conditions around them: the network going off and coming
 * back, a clip that is also class homework, and a clip fetched over mobile data. The network is
 * swapped during a test through the shadow ConnectivityManager after DubbingRun.phone() has set
 * Wi-Fi. Server use is shown by comparing StubServer call counts taken before and after an action.
 * Dialogs are found by their message text and answered with their positive or negative button.
 */
package com.raltadex.ycode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.raltadex.accentz2.dubbing.DubbingMaterialActivity;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;
import com.raltadex.velranex.utils.DubbingSharedPreferencesUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The rules the dubbing screens follow: no network, mobile data, a clip that is set as homework. */
@RunWith(RobolectricTestRunner.class)
public class DubbingRulesTest {

    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StubServer.shared();
    }

    @Before
    public void phone() {
        DubbingRun.phone();
    }

    /**
     * Wraps DubbingRun.calls for use inside a BooleanSupplier lambda, which cannot throw the
     * checked IOException; an I/O failure becomes an AssertionError.
     */
    private static int calls(String label) {
        try {
            return DubbingRun.calls(label);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Replaces the active network with one of the given type; connected sets both the detailed and
     * the coarse state, and the network is marked available either way.
     */
    private static void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void offlineTheHomeSaysSoAndLoadsOnRetry() throws Exception {
        // Logs in first; the network is cut only afterwards, so the login itself still succeeds.
        DubbingRun.home();
        network(ConnectivityManager.TYPE_WIFI, false);
        // The dubbing home is built directly rather than through the home's click, so it starts
        // with the network already off.
        DubbingActivity dubbing = org.robolectric.Robolectric.buildActivity(DubbingActivity.class).setup().get();
        DubbingRun.idle(100);
        View retry = dubbing.findViewById(R.id.dubbing_nodata_linLayout);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(dubbing.getString(R.string.net_close), ((TextView) dubbing.findViewById(R.id.dubbing_nodata_textView)).getText().toString());

        network(ConnectivityManager.TYPE_WIFI, true);
        // With Wi-Fi back, clicking the retry area reloads; the books arriving must hide it and
        // show the grid.
        retry.performClick();
        GridView books = (GridView) dubbing.findViewById(R.id.dubbing_book_gridView);
        DubbingRun.waitFor(() -> books.getAdapter().getCount() > 0, 10000);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, books.getVisibility());
    }

    @Test
    public void aClipSetAsHomeworkIsDubbedAsTheHomeworkOnRequest() throws Exception {
        DubbingActivity dubbing = DubbingRun.dubbingHome();
        GridView books = (GridView) dubbing.findViewById(R.id.dubbing_book_gridView);
        DubbingRun.waitFor(() -> books.getAdapter().getCount() > 0, 10000);
        // Both counts are taken before the book is opened: the material screen must ask for the
        // homework list, and the roles step must ask for the upload status exactly once.
        int homeworkAsked = DubbingRun.calls("findDubbingWorkList");
        int statusAsked = DubbingRun.calls("getUploadDubbingStatus");
        books.performItemClick(null, 0, 0);
        DubbingMaterialActivity material = DubbingRun.next(dubbing, DubbingMaterialActivity.class);
        GridView lessons = (GridView) material.findViewById(R.id.dubbing_lesson_gridView);
        // Waits for both the lessons and a new homework-list reply, so the click below is handled
        // with the homework already known.
        DubbingRun.waitFor(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() > 0
                && calls("findDubbingWorkList") > homeworkAsked, 10000);
        DubbingRun.idle(100);
        lessons.performItemClick(null, 1, 0); // Peppa: the class's dubbing homework 9001, Peppa's role
        // A clip that is homework asks first instead of starting the player, and nothing may start
        // until the question is answered.
        String asked = material.getString(R.string.dubbing_homework_same);
        android.app.AlertDialog dialog = DubbingRun.dialogSaying(asked);
        assertNotNull(dialog);
        assertNull(shadowOf(material).peekNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // do the homework
        DubbingRun.idle(100);
        // After agreeing, dubbing type 2 and homework id 9001 must be stored in the dubbing
        // preferences before the player starts.
        DubbingSharedPreferencesUtil dubbingShared = new DubbingSharedPreferencesUtil(material);
        assertEquals(2, dubbingShared.getDubbingType());
        assertEquals("9001", dubbingShared.getStringValue("homeworkId", null));

        VideoPlayerActivity player = DubbingRun.next(material, VideoPlayerActivity.class);
        DubbingRun.waitFor(() -> ((android.widget.ListView) player.findViewById(R.id.listview)).getAdapter() != null, 10000);
        SelectActorsActivity actors = DubbingRun.toRoles(player);
        assertEquals(statusAsked + 1, DubbingRun.calls("getUploadDubbingStatus")); // homework dubbing: may this pupil still hand it in
        // the homework's role, fixed: Peppa's two lines
        assertTrue(Screen.texts(actors).contains("已选角色共2句台词"));
        android.widget.ListView roles = (android.widget.ListView) actors.findViewById(R.id.listview);
        roles.getAdapter().getView(1, null, roles).performClick(); // George can't be added
        assertEquals(actors.getString(R.string.cannot_selectActor), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onMobileDataTheClipIsFetchedOnlyWhenAgreed() throws Exception {
        DubbingActivity dubbing = DubbingRun.dubbingHome();
        VideoPlayerActivity player = DubbingRun.openClip(dubbing, 0, 0);
        // Mobile data is set after the clip is open, so only the fetch made for dubbing is
        // affected.
        network(ConnectivityManager.TYPE_MOBILE, true);
        int fetched = DubbingRun.calls("GET /dubbing/lesson101.mp4");
        player.findViewById(R.id.go_voice).performClick();
        String asked = player.getString(R.string.dialog_net_tip_wifi2);
        DubbingRun.waitFor(() -> DubbingRun.dialogSaying(asked) != null, 10000);
        // Declining is followed by a second of waiting on a condition that never holds; after it,
        // no fetch of the clip and no new screen may have happened.
        DubbingRun.dialogSaying(asked).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        DubbingRun.waitFor(() -> false, 1000);
        assertEquals(fetched, DubbingRun.calls("GET /dubbing/lesson101.mp4")); // nothing fetched
        assertNull(shadowOf(player).peekNextStartedActivity());

        player.findViewById(R.id.go_voice).performClick();
        DubbingRun.waitFor(() -> DubbingRun.dialogSaying(asked) != null, 10000);
        // Agreeing must fetch the clip exactly once and open the role screen.
        DubbingRun.dialogSaying(asked).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DubbingRun.waitFor(() -> shadowOf(player).peekNextStartedActivity() != null, 15000);
        DubbingRun.next(player, SelectActorsActivity.class);
        assertEquals(fetched + 1, DubbingRun.calls("GET /dubbing/lesson101.mp4"));
    }
}
