package com.raltadex.accentz2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.raltadex.accentz2.practice.AllActivity;
import com.raltadex.accentz2.practice.FollowPractice;
import com.raltadex.accentz2.practice.PermissionCheckActivity;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class Probe9Test {
    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    @Test
    public void chain() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_PHONE_STATE);
        Activity screen = Robolectric.buildActivity(com.raltadex.velranex.CoverActivity.class, new Intent(app, com.raltadex.velranex.CoverActivity.class)).setup().get();
        for (int i = 0; i < 8; i++) {
            final Activity s = screen;
            PracticeRun.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null, 5000);
            for (int k = 0; k < 20 && shadowOf(s).peekNextStartedActivity() == null; k++) { PracticeRun.run(1000); Thread.sleep(100); }
            Intent next = shadowOf(screen).getNextStartedActivity();
            System.out.println("CHAIN " + screen.getClass().getSimpleName() + " -> " + next + "\n" + Screen.texts(screen));
            if (next == null) break;
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    @Test
    public void probe() throws Exception {
        RealTabHost.allowTabActivities();
        HomeActivity home = PracticeRun.home();
        home.findViewById(R.id.rl_home_content_center).performClick();
        AllBookListActivity all = PracticeRun.next(home, AllBookListActivity.class);
        OnLineBookStoreActivity store = PracticeRun.tab(all, OnLineBookStoreActivity.class);
        ListView books = store.bookListView;
        PracticeRun.waitFor(() -> books.getAdapter() != null && books.getAdapter().getCount() > 0, 10000);
        System.out.println("books " + books.getAdapter().getCount());
        int first = books.getHeaderViewsCount();
        while (store.bookAdapter.getBook(first - books.getHeaderViewsCount()) == null) first++;
        books.performItemClick(PracticeRun.row(books, first), first, 0);
        System.out.println("store next " + shadowOf(store).peekNextStartedActivity() + " all next " + shadowOf(all).peekNextStartedActivity());
        LessonsActivity lessons = PracticeRun.next(store, LessonsActivity.class);
        ListView list = (ListView) lessons.findViewById(R.id.lessons_list);
        PracticeRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000);
        System.out.println(Screen.texts(lessons));
        PracticeRun.row(list, 0).findViewById(R.id.btn_lesson_items).performClick();
        PracticeRun.waitFor(() -> com.raltadex.accentz2.util.DatabaseUtil.getLessonStatusByLog(lessons.getDatabase(), 10101, 101) == 1, 15000);
        System.out.println("status " + com.raltadex.accentz2.util.DatabaseUtil.getLessonStatusByLog(lessons.getDatabase(), 10101, 101));
        PracticeRun.waitFor(() -> false, 1000);
        System.out.println(Screen.texts(lessons));
        PracticeRun.row(list, 0).findViewById(R.id.lesson_item_text).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("dialog " + d + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        if (d instanceof android.app.AlertDialog) System.out.println(shadowOf((android.app.AlertDialog) d).getMessage());
        d.findViewById(R.id.tv_gendu).performClick();
        AllActivity practice = PracticeRun.next(lessons, AllActivity.class);
        Intent check = shadowOf(practice).getNextStartedActivityForResult().intent;
        PermissionCheckActivity pc = Robolectric.buildActivity(PermissionCheckActivity.class, check).setup().get();
        PracticeRun.waitFor(() -> pc.isFinishing(), 3000);
        System.out.println("pc finishing " + pc.isFinishing() + " result " + shadowOf(pc).getResultCode());
        shadowOf(practice).receiveResult(check, shadowOf(pc).getResultCode(), shadowOf(pc).getResultIntent());
        PracticeRun.waitFor(() -> false, 1000);
        System.out.println(Screen.texts(practice) + Screen.png(practice, "probe_follow"));
        FollowPractice follow = PracticeRun.tab(practice, FollowPractice.class);
        System.out.println(StubServer.shared().calls());
    }
}
