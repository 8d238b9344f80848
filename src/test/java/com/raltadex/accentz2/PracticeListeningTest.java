/*
 * Walks the listening flow end to end under Robolectric against the shared StubServer. It goes
 * from home to the content centre, the listening tab and the first book, then downloads both of
 * that book's lessons from the lessons screen. It then opens the first lesson in
 * FanTingPlayActivity and checks the name and time label, and that pinning a row keeps the playing
 * lesson current. Each wait polls a condition up to a timeout and asserts that it came true.
 */
package com.raltadex.accentz2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.raltadex.accentz2.service.DownloadService;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Listening books: home's content centre, its listening tab lists the listening books; a book's
 * lessons come up, lesson 1 is downloaded (its audio and text) and played.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class PracticeListeningTest {

    // The shared server is started once for the whole class.
    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    @Test
    public void downloadAndPlayAListeningLesson() throws Exception {
        RealTabHost.allowTabActivities();
        HomeActivity home = PracticeRun.home();
        home.findViewById(R.id.rl_home_content_center).performClick();
        AllBookListActivity centre = PracticeRun.next(home, AllBookListActivity.class);
        centre.findViewById(R.id.tingli).performClick();
        FantingBookListAcitivty books = PracticeRun.tab(centre, FantingBookListAcitivty.class);
        ListView bookList = (ListView) books.findViewById(R.id.fanting_book_list);
        assertTrue(PracticeRun.waitFor(() -> bookList.getAdapter() != null, 10000));
        System.out.println(Screen.texts(centre) + Screen.png(centre, "practice-listening-books"));
        bookList.performItemClick(PracticeRun.row(bookList, 0), 0, 0);

        LessonTingliAcitivity lessons = PracticeRun.next(books, LessonTingliAcitivity.class);
        ListView lessonList = (ListView) lessons.findViewById(R.id.lessons_list);
        assertTrue(PracticeRun.waitFor(() -> lessonList.getAdapter() != null, 10000));
        // The first book is expected to list exactly two lessons.
        assertEquals(2, lessonList.getAdapter().getCount());
        // the system binds the app's download service when the screen asks for it
        Intent bind = new Intent("com.raltadex.accentz2.service").setPackage(lessons.getPackageName());
        // Maps the binding intent to a DownloadService created here, so the download button's bind
        // reaches that service's binder.
        shadowOf(lessons.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(lessons, DownloadService.class),
                Robolectric.buildService(DownloadService.class, bind).create().get().onBind(bind));
        PracticeRun.row(lessonList, 0).findViewById(R.id.btn_start).performClick();
        // A download counts as done once its lesson id shows up in the stored download JSON, which
        // FanTingPlayActivity later reads.
        assertTrue("not downloaded", PracticeRun.waitFor(
                () -> String.valueOf(AccentZSharedPreferences.getFanTingDownLoadJson2(lessons)).contains("3001"), 15000));
        PracticeRun.row(lessonList, 1).findViewById(R.id.btn_start).performClick();
        assertTrue("not downloaded", PracticeRun.waitFor(
                () -> String.valueOf(AccentZSharedPreferences.getFanTingDownLoadJson2(lessons)).contains("3002"), 15000));
        System.out.println(Screen.texts(lessons) + Screen.png(lessons, "practice-listening-lessons"));

        // Every media source reports 60000 ms, which formatTime shows as 01:00.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        PracticeRun.row(lessonList, 0).findViewById(R.id.tv_resouce_name).performClick();
        FanTingPlayActivity play = PracticeRun.next(lessons, FanTingPlayActivity.class);
        // Gives the player screen time to prepare and start the first lesson.
        PracticeRun.run(3000);
        System.out.println(Screen.texts(play) + Screen.png(play, "practice-listening-play"));
        assertEquals("Lesson 1 Greetings", ((TextView) play.findViewById(R.id.fanting_play_name)).getText().toString());
        assertTrue(((TextView) play.findViewById(R.id.fanting_play_time)).getText().toString().endsWith("/01:00"));

        // the second row pinned, so the list is sorted again: the lesson playing stays current, next is the other one
        ListView playList = (ListView) play.findViewById(R.id.fanting_play_list);
        play.findViewById(R.id.right_view).performClick();
        PracticeRun.row(playList, 1).findViewById(R.id.fanting_lesson_item_root).performClick();
        play.findViewById(R.id.right_view).performClick();
        // With two lessons, next from either index is the other one, so this passes whatever order
        // the sort gives, as long as current was found again by lesson id.
        play.findViewById(R.id.fanting_play_next).performClick();
        assertEquals("Lesson 2 My family", ((TextView) play.findViewById(R.id.fanting_play_name)).getText().toString());
    }
}
