/*
 * Drives the photo-and-speak screens under Robolectric against StubServer by clicking real views
 * and stepping from screen to screen with PupilRig.next, then checks both what the screens show
 * and what the server recorded. The first test walks the whole path: takePhoto stands in for the
 * camera, then a recognised description is chosen, recorded and scored, previewed and published,
 * and finally found in my works and on the square's newest tab. The other tests log in as student1
 * through square(), find works with row(), and post comments through comment(). latestWork reads
 * the server's "pps.works" list, so the publish checks rely on that publish being the last work
 * appended.
 */
package com.raltadex.pps;

import static com.raltadex.picturebook.PupilRig.await;
import static com.raltadex.picturebook.PupilRig.next;
import static com.raltadex.picturebook.PupilRig.spin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raltadex.accentz2.HomeActivity;
import com.raltadex.kouyu.LoggedIn;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.picturebook.PupilRig;
import com.raltadex.pps.http.PPSConstants;
import com.raltadex.pps.ui.FeedBackPaitSaitActivity;
import com.raltadex.pps.ui.MyPPSActivity;
import com.raltadex.pps.ui.PPSCommentActivity;
import com.raltadex.pps.ui.PPSInfoActivity;
import com.raltadex.pps.ui.PPSSquareActivity;
import com.raltadex.pps.ui.PaitSaidHomeAcitity;
import com.raltadex.pps.ui.PaitSaidPicUpActivity;
import com.raltadex.pps.ui.Pps_Paid_to_Paid_Activity;
import com.raltadex.pps.ui.Pps_to_Said_Activity;
import com.raltadex.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Photo-and-speak from the home screen: a photo taken, one of the recognised descriptions chosen,
 * said and scored, published; then the work in my works and the square, and a classmate's work
 * liked and commented on.
 */
@RunWith(RobolectricTestRunner.class)
public class PpsTest {

    /**
     * StubServer.shared() is called once for the class, before any test opens a screen that talks
     * to the server.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    /** The camera app: writes a photo where the screen asked for it and hands back RESULT_OK. */
    static void takePhoto(Activity screen) throws Exception {
        // Takes the pending startActivityForResult so that receiveResult below can be given the
        // very intent the screen started.
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Robolectric records the start in both queues, so leaving this entry would leave a stale
        // camera intent at the head of the started-activity list.
        shadowOf(screen).getNextStartedActivity(); // the same start, in the list of all starts
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A file Uri gives the path directly; any other scheme keeps only its last segment and
        // puts the file under PPSConstants.PATH_PPS_PIC. For example, a content Uri ending in
        // "x.jpg" is written to PATH_PPS_PIC/x.jpg.
        File file = "file".equals(out.getScheme()) ? new File(out.getPath())
                : new File(PPSConstants.PATH_PPS_PIC, out.getLastPathSegment());
        // A 640x480 single-colour JPEG at quality 90 gives the screen a real, decodable image to
        // show and upload.
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawColor(Color.rgb(200, 40, 40));
        // The picture folder may not exist yet in the test file system, and FileOutputStream would
        // throw FileNotFoundException without it.
        file.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // The result carries an empty intent, so the screen has to read the photo from the file it
        // asked for, not from extras.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent());
        PupilRig.idle(0);
    }

    @Test
    public void takeAPhotoSayItPublishAndSeeItInMyWorksAndTheSquare() throws Exception {
        HomeActivity home = PupilRig.home();
        home.findViewById(R.id.rl_home_pps).performClick();
        PaitSaidHomeAcitity pps = next(home, PaitSaidHomeAcitity.class);
        pps.findViewById(R.id.function1_reLayout).performClick();
        PaitSaidPicUpActivity picUp = next(pps, PaitSaidPicUpActivity.class);

        // the camera
        picUp.findViewById(R.id.need_photo).performClick();
        // The photo options open as a PopupWindow; the latest one the application's shadow has
        // seen is the one just opened.
        PopupWindow choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) choices.getContentView().findViewById(R.id.popupWindows_listView);
        // getView builds a fresh row for position 0 only so that performItemClick has a view to
        // pass along.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0); // 拍照
        takePhoto(picUp);
        // The upload button is checked right after the result, which shows that the screen
        // accepted the photo.
        assertTrue(picUp.findViewById(R.id.tv_upload_pps).isEnabled());

        // uploaded and recognised: three descriptions to choose from
        picUp.findViewById(R.id.tv_upload_pps).performClick();
        Pps_Paid_to_Paid_Activity choose = next(picUp, Pps_Paid_to_Paid_Activity.class);
        PupilRig.idle(6000); // the suggestions appear one by one
        String shown = Screen.texts(choose);
        // The whole screen text is the assertion message, so a failure shows what was actually
        // displayed.
        assertTrue(shown, shown.contains("A:  ") && shown.contains("B:  ") && shown.contains("C:  "));
        // Each choice starts with a four-character letter prefix, as in "A:  ". substring(4)
        // strips it, leaving the bare description that the say screen and the uploaded "describe"
        // must match.
        String first = ((TextView) choose.findViewById(R.id.rb_choice_1)).getText().toString().substring(4);
        choose.findViewById(R.id.rl_choice_1).performClick();
        PupilRig.idle(0);
        choose.findViewById(R.id.bt_say_say).performClick();

        // said: the standard voice, then the pupil recorded and scored, then heard back
        Pps_to_Said_Activity say = next(choose, Pps_to_Said_Activity.class);
        // The chosen description has to be carried over to the recording screen.
        assertTrue(Screen.texts(say).contains(first));
        say.findViewById(R.id.pps_play_standard).performClick();
        spin(12000);
        // The rating bar is checked only after the 12000 ms spin, and any positive rating counts
        // as a score.
        assertEquals(View.VISIBLE, say.findViewById(R.id.rb_num).getVisibility());
        float stars = ((android.widget.RatingBar) say.findViewById(R.id.rb_num)).getRating();
        assertTrue("stars " + stars, stars > 0);

        // previewed, then published
        say.findViewById(R.id.btn_upload).performClick();
        PPSInfoActivity preview = next(say, PPSInfoActivity.class);
        PupilRig.idle(0);
        preview.findViewById(R.id.ib_submit).performClick();
        FeedBackPaitSaitActivity done = next(preview, FeedBackPaitSaitActivity.class);
        // latestWork returns the last element of the server's list, so it is this publish only if
        // nothing else posted in between.
        JsonObject work = latestWork();
        assertEquals("10001", work.get("userId").getAsString());
        assertEquals(first, work.get("describe").getAsString());
        // A non-empty soundUrl shows that the recording was sent along with the work.
        assertTrue(work.get("soundUrl").getAsString().length() > 0);

        // my works and the square: the new work first
        pps.findViewById(R.id.function2_reLayout).performClick();
        MyPPSActivity mine = next(pps, MyPPSActivity.class);
        // My works loads asynchronously, so the test polls for up to 10000 ms instead of checking
        // once.
        await("my works", () -> Screen.texts(mine).contains(first), 10000);
        PPSSquareActivity square = Robolectric.buildActivity(PPSSquareActivity.class,
                new Intent(pps, PPSSquareActivity.class)).setup().get(); // its entry on the home is hidden
        square.findViewById(R.id.radioBtn_pps_square_new).performClick();
        ListView newest = ((PullToRefreshListView) square.findViewById(R.id.lv_pps_square_new)).getRefreshableView();
        // Position 1 is checked rather than 0, so the adapter must hold more than one row before
        // the newest work is looked for there.
        await("square", () -> newest.getAdapter() != null && newest.getAdapter().getCount() > 1
                && PupilRig.find(newest.getAdapter().getView(1, null, newest), first) != null, 10000);
    }

    @Test
    public void likeAndCommentAClassmatesWorkButLikeNoneTwice() throws Exception {
        // square() logs in as student1 and returns only once the named work is listed.
        PPSSquareActivity square = square("我的小猫");
        ListView newest = newest(square);

        // a work already liked: no second like
        row(newest, "红苹果").performClick();
        PPSInfoActivity liked = next(square, PPSInfoActivity.class);
        liked.findViewById(R.id.tv_zan).performClick();
        // Clicking like on a work this pupil has already liked gives this toast, and the like
        // count is not used.
        assertEquals("已经赞过了", ShadowToast.getTextOfLatestToast());
        // The first work's page is finished before the second is opened from the same square.
        liked.finish();

        // a classmate's cat: liked, then commented on
        row(newest, "我的小猫").performClick();
        PPSInfoActivity info = next(square, PPSInfoActivity.class);
        TextView zan = (TextView) info.findViewById(R.id.tv_zan);
        // The count is expected to go from 1 to 2: one earlier like plus this one.
        assertEquals("1", zan.getText().toString());
        zan.performClick();
        // The like goes through the server, so the test waits for the success toast before reading
        // the count again.
        await("liked", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("2", zan.getText().toString());

        PupilRig.idle(1000);
        TextView commentCount = (TextView) info.findViewById(R.id.tv_comment);
        // The comment count is read first and the later check is relative to it, so comments left
        // by other tests on the same server do not matter.
        int before = Integer.parseInt(commentCount.getText().toString());
        comment(info, "So cute!");
        assertEquals(String.valueOf(before + 1), commentCount.getText().toString());
    }

    @Test
    public void aWorkLikedBeforeStaysLikedWhenOnlyCommentedOn() throws Exception {
        PPSSquareActivity square = square("红苹果");
        ListView newest = newest(square);
        // This is the same work that is refused a second like above; here it is only commented on.
        row(newest, "红苹果").performClick(); // liked by this pupil before
        PPSInfoActivity info = next(square, PPSInfoActivity.class);
        PupilRig.idle(1000);
        comment(info, "Nice apple!");

        // Pressing back sets the result intent whose "ppsitem" extra is read next.
        info.onBackPressed();
        Intent back = shadowOf(info).getResultIntent();
        com.raltadex.pps.model.Ppsitem item = back.getExtras().getParcelable("ppsitem");
        // thumbUpState must still be "1" after the comment round trip, so returning from the
        // comments must not reset the liked flag.
        assertEquals("1", item.thumbUpState); // still liked: no second like offered
    }

    /** student1's square of works on its newest tab, once the work named is listed. */
    private static PPSSquareActivity square(String work) throws Exception {
        PupilRig.phone();
        // Takes the domain, the user and the password, in that order.
        LoggedIn.login("demo1", "student1", "123456");
        PPSSquareActivity square = Robolectric.buildActivity(PPSSquareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PPSSquareActivity.class)).setup().get();
        square.findViewById(R.id.radioBtn_pps_square_new).performClick();
        // Polls until row() finds the named work, so callers can use newest(square) at once.
        await("square", () -> row(newest(square), work) != null, 10000);
        return square;
    }

    private static ListView newest(PPSSquareActivity square) {
        // getRefreshableView gives the inner ListView, which holds the adapter.
        return ((PullToRefreshListView) square.findViewById(R.id.lv_pps_square_new)).getRefreshableView();
    }

    /** The row of a works list that shows text, or null. */
    static View row(ListView list, String text) {
        // Before data arrives the adapter is null; returning null lets an await keep polling
        // instead of failing.
        if (list.getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView builds a new view for every position, headers included;
            // the first row whose views contain the text is returned.
            View row = list.getAdapter().getView(i, null, list);
            if (PupilRig.find(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static JsonObject latestWork() {
        // The cast is unchecked; a missing key gives a NullPointerException and an empty list an
        // IndexOutOfBoundsException.
        Object works = PupilRig.server().data().state.get("pps.works");
        java.util.List<JsonObject> list = (java.util.List<JsonObject>) works;
        return list.get(list.size() - 1);
    }

    /** From a work's page: opens its comments, sends {@code text}, waits for it among them and goes back. */
    private static void comment(PPSInfoActivity info, String text) throws Exception {
        info.findViewById(R.id.tv_comment).performClick();
        PPSCommentActivity comments = next(info, PPSCommentActivity.class);
        // Waiting until the server has seen the comment-list request shows that the comments page
        // has loaded before text is typed.
        await("comments", () -> PupilRig.server().calls().contains("getPaipaisgetLeaveMessage"), 10000);
        PupilRig.idle(500);
        ((android.widget.EditText) comments.findViewById(R.id.et_comments)).setText(text);
        Thread.sleep(200); // real time: xUtils keeps a GET reply 100 ms, and the re-query after it is the same GET
        comments.findViewById(R.id.btn_send).performClick();
        android.widget.ExpandableListView shown = (android.widget.ExpandableListView) comments.findViewById(R.id.exl_user_comment);
        // The search covers only group views; the adapter stays null until the comments arrive,
        // and the loop handles that.
        await("comment shown", () -> {
            android.widget.ExpandableListAdapter a = shown.getExpandableListAdapter();
            for (int g = 0; a != null && g < a.getGroupCount(); g++) {
                if (PupilRig.find(a.getGroupView(g, false, null, shown), text) != null) {
                    return true;
                }
            }
            return false;
        }, 10000);
        // Going back alone is not enough: returnResult hands the comments screen's result to the
        // work page, where the comment count is checked afterwards.
        comments.findViewById(R.id.back_imgView).performClick();
        PupilRig.returnResult(info, comments);
    }
}
