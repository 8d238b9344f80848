/*
 * Runs a video listening-and-speaking paper against the stub server, with student1 marked as paid.
 * The speaking paper opens with its video already downloaded, the microphone check passes, and the
 * exam screen is handed the video. Because the VideoView shadow plays nothing, the test prepares
 * its own MediaPlayer on the downloaded file and calls the view's prepared and completion
 * listeners by hand. After completion it waits for a new score record whose zip holds the expected
 * answer recordings.
 */
package com.raltadex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.List;

/**
 * The video exam: a listening and speaking paper with a video (downloaded beside its package),
 * the pupil answers aloud while it plays, the answers are uploaded when it ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PhoneMediaPlayer.class)
public class VideoExamTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    /**
     * Runs after every test, even a failing one, so later tests on the shared server see student1
     * unpaid again.
     */
    @After
    public void unpaid() throws Exception {
        StubServer.shared().setPaid("demo1", "student1", false);
    }

    @Test
    public void videoPlaysSpokenAnswersRecordedAndUploaded() throws Exception {
        // Must be set before the paper is opened, since the download and the exam follow from it.
        StubServer.shared().setPaid("demo1", "student1", true);
        Intent check = ListenSpeakTest.openSpeakingPaper(1); // 9005, with examVideoUrl
        String videoPath = check.getStringExtra("videoPath");
        // The path serves as the failure message, so a missing file names itself.
        assertTrue(videoPath, new File(videoPath).isFile());
        // The server must have been asked for the video conversion action while the paper was
        // opening.
        assertTrue(StubServer.shared().calls().contains("changeFstingVideoMp4"));

        TestRecordActivity mic = ExamRig.<TestRecordActivity>start(check).get();
        // Starts the microphone check, and ExamRig.speak supplies 11 s of speaking before it is
        // confirmed.
        mic.findViewById(R.id.ibtn_record_test).performClick();
        ExamRig.speak(11000);
        mic.findViewById(R.id.btn_listener_ok).performClick();
        ExamRig.await("exam started", () -> shadowOf(mic).peekNextStartedActivity() != null, 10000);
        Intent examIntent = shadowOf(mic).getNextStartedActivity();
        assertEquals(VideoExamActivity.class.getName(), examIntent.getComponent().getClassName());

        // Counted before the exam starts, so the wait below detects exactly one new upload.
        int scored = ExamRig.scoreCount("视频听说练习（一）");
        VideoExamActivity exam = ExamRig.<VideoExamActivity>start(examIntent).get();
        VideoView video = (VideoView) exam.findViewById(R.id.videoview_test);
        ShadowVideoView screen = shadowOf(video);
        // The screen must point its VideoView at the same local file that was downloaded.
        assertEquals(videoPath, screen.getVideoURIString());
        MediaPlayer player = new MediaPlayer(); // the phone's video player, on the downloaded file
        player.setDataSource(videoPath);
        player.prepare();
        // The screen's prepared listener receives the test's own prepared player, just as a real
        // view would pass its player.
        screen.getOnPreparedListener().onPrepared(player);
        player.start();
        // Advances 34 s of app time, one second per step, while the screen records spoken answers.
        for (int s = 0; s < 34; s++) {
            ExamRig.run(1000);
        }
        System.out.println(Screen.texts(exam) + Screen.png(exam, "tests-video-exam"));
        // Ending the video is what triggers the upload.
        screen.getOnCompletionListener().onCompletion(player);
        ExamRig.await("answers uploaded", () -> ExamRig.scoreCount("视频听说练习（一）") > scored, 20000);

        JsonObject record = ExamRig.scoreOf("视频听说练习（一）");
        List<String> names = ExamRig.zipNames(record);
        // The names come from the uploaded zip, and the list is the message so a failure shows
        // every entry.
        assertTrue(names.toString(), names.stream().anyMatch(n -> n.endsWith("5_1_-1.mp3")));
        assertTrue(names.toString(), names.stream().anyMatch(n -> n.contains("6_2_651")));
    }
}
