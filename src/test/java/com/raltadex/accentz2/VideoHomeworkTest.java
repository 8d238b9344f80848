/*
 * Robolectric tests that open the pupil's homework index against the shared stub server. One plays
 * a micro-course to its end, answers it and submits it twice. The other photographs a picture
 * homework, uploads it and sees the homework marked done. Each test waits on screens and server
 * calls through DubbingRun.waitFor, whose limits are in milliseconds.
 */
package com.raltadex.accentz2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.picturebook.PupilRig;
import com.raltadex.stubserver.StubServer;
import com.raltadex.ycode.ui.DubbingRun;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Micro-course homework (watch the course, answer, submit) and picture-video homework (a photo taken and handed in), as the homework index (home's 作业, 全部作业) opens them. */
@RunWith(RobolectricTestRunner.class)
public class VideoHomeworkTest {

    /**
     * Set once for the class. Request counts are taken before an action, so only that action's own
     * requests are compared.
     */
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
     * A pull-to-refresh list may wrap its adapter in a HeaderViewListAdapter, whose count includes
     * header views. Unwrapping leaves only the data rows, so position 0 is the first course and a
     * count above 0 means data arrived.
     */
    private static android.widget.ListAdapter rows(ListView list) {
        return list.getAdapter() instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
    }

    @Test
    public void microCourseWatchedAnsweredAndSubmitted() throws Exception {
        WorkIndexActivity index = PupilRig.workIndex(DubbingRun.home()); // home's 作业, 全部作业
        index.findViewById(R.id.rl_work_microcourse).performClick();
        MicroCourseWorkActivity works = PupilRig.next(index, MicroCourseWorkActivity.class);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) works.findViewById(R.id.lv_content)).getRefreshableView();
        DubbingRun.waitFor(() -> list.getAdapter() != null && rows(list).getCount() > 0, 10000);
        View row = rows(list).getView(0, null, list);
        // Before any submission the count reads 0/1. The same field is expected to read 1/1 once
        // the course's result reaches the list.
        assertEquals("0/1", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
        row.findViewById(R.id.tv_lesson).performClick();
        MicroCourseVideoActivity course = DubbingRun.nextForResult(works, MicroCourseVideoActivity.class);
        com.raltadex.ljkplayer.media.IjkVideoView video = (com.raltadex.ljkplayer.media.IjkVideoView) course.findViewById(R.id.iv_voice_player);
        course.findViewById(R.id.iv_player_button).performClick(); // play
        DubbingRun.waitFor(video::isPlaying, 10000); // its address asked for, the course fetched, then played
        assertTrue(server.calls().contains("changeFstingVideoMp4"));
        // After 1000 ms of playback the submit button must still be off. The further 5500 ms plays
        // the course out and turns it on.
        DubbingRun.play(1000);
        View submit = course.findViewById(R.id.btn_submitResult);
        assertTrue(!submit.isEnabled()); // not before the course is watched
        DubbingRun.play(5500); // to its end
        assertTrue(submit.isEnabled());
        ((RadioButton) course.findViewById(R.id.radioBtn_yes)).setChecked(true);
        android.database.sqlite.SQLiteDatabase db = ((com.raltadex.velranex.TTApplication) course.getApplication()).getDatabase();
        long scores = android.database.DatabaseUtils.queryNumEntries(db, "student_score");
        // Count of submit requests so far. The two taps below must add exactly two.
        int sent = DubbingRun.calls("submitMicroCourseOnlineVideo");
        submit.performClick();
        submit.performClick(); // a second tap before the reply: its reply updates the saved score row
        DubbingRun.waitFor(() -> shadowOf(course).getResultCode() == Activity.RESULT_OK, 10000);
        assertEquals("成绩提交成功", ShadowToast.getTextOfLatestToast());
        // Both submits must reach the server, counted against the earlier figure. A short idle
        // then lets the second reply's database work finish before the rows are counted.
        DubbingRun.waitFor(() -> java.util.Collections.frequency(server.calls(), "submitMicroCourseOnlineVideo") == sent + 2, 10000);
        DubbingRun.idle(500);
        // Exactly one more row, despite two replies.
        assertEquals(scores + 1, android.database.DatabaseUtils.queryNumEntries(db, "student_score"));

        // receiveResult matches the course's own intent to the request made when it was started.
        // The list's onActivityResult therefore runs with RESULT_OK, as on a device.
        shadowOf(works).receiveResult(course.getIntent(), Activity.RESULT_OK, null);
        // The row is rebuilt on each poll, because getView with no convertView makes a fresh view
        // from current data, unlike the row taken at the start.
        DubbingRun.waitFor(() -> "1/1".equals(((TextView) rows(list).getView(0, null, list).findViewById(R.id.tv_count)).getText().toString()), 10000);
        assertEquals("1/1", ((TextView) rows(list).getView(0, null, list).findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void pictureHomeworkPhotographedAndHandedIn() throws Exception {
        HomeActivity home = DubbingRun.home();
        WorkIndexActivity index = PupilRig.workIndex(home); // home's 作业, 全部作业
        index.findViewById(R.id.rl_work_picvideo).performClick();
        PicViedoWorkActivity works = PupilRig.next(index, PicViedoWorkActivity.class);
        ListView list = (ListView) works.findViewById(R.id.ls_view);
        DubbingRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(Screen.texts(works).contains("图文视频作业：我的一天"));
        row.findViewById(R.id.hw_lesson_name).performClick();
        android.app.Dialog choose = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.tv_paizhao).performClick(); // take a photo
        DubbingRun.idle(100);
        // Taking the started request both checks the camera intent and keeps that exact intent,
        // which receiveResult needs below to find the matching request.
        Intent camera = shadowOf(works).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app (a device): the photo where the homework asked for it
        java.io.File photo = new java.io.File(com.raltadex.accentz2.util.CommonUtil.PIC_HOMEWORK, "3001.jpg");
        // The result below carries null data. So the picture is written, and its folder created if
        // missing, before the result is delivered.
        photo.getParentFile().mkdirs();
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff3a7bd5);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(works).receiveResult(camera, Activity.RESULT_OK, null);
        // After the camera result the newest dialog is the upload one. Its tv_uploading text is
        // the upload button, and once it reads 上传完成 it is also the done button tapped below.
        android.app.Dialog upload = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView send = (TextView) upload.findViewById(R.id.tv_uploading);
        send.performClick(); // upload
        DubbingRun.waitFor(() -> "上传完成".equals(send.getText().toString()), 10000);
        assertTrue(server.calls().contains("POST /video/uploadFileToOss.action"));
        assertTrue(server.calls().contains("finishVideoHomework"));
        // Before the list is queried again, the row's complete marker is still hidden. This is
        // what makes the later VISIBLE prove that the refresh changed it.
        View before = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, before.findViewById(R.id.iscomplete).getVisibility());
        Thread.sleep(200); // real time: xUtils keeps a GET reply 100 ms, and the re-query after it is the same GET
        send.performClick(); // done: the list again, the homework complete
        DubbingRun.waitFor(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.iscomplete).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.iscomplete).getVisibility());
        HomeBoardTest.rowDone(home, "图文作业");
    }
}
