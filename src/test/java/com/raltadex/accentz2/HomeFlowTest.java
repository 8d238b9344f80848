package com.raltadex.accentz2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.raltadex.kouyu.LoggedIn;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/**
 * The home screen, reached by the real login against the server stand-in: it shows the pupil,
 * the carousel and the entries, and each entry opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFlowTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    static void waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of a dialog's visible views, one a line. */
    static String dialogText(android.app.Dialog d) {
        StringBuilder out = new StringBuilder();
        collect(d.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void homeShowsPupilCarouselAndEntries() throws Exception {
        Intent intent = LoggedIn.login("demo1", "student1", "123456");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        waitFor(() -> "张小明".equals(text(home, R.id.tv_home_space_name))
                && text(home, R.id.tv_home_banner_count).length() > 0, 15000);
        System.out.println(Screen.texts(home) + Screen.png(home, "home"));

        assertEquals("张小明", text(home, R.id.tv_home_space_name));
        assertEquals("三年级一班", text(home, R.id.txt_slidingMenuFragment_myLevel));
        // the carousel: the homework page, the school logo page and the two pictures
        assertEquals("/4", text(home, R.id.tv_home_banner_count));
        assertTrue(StubServer.shared().calls().contains("showCarouselPictureV2"));

        while (next(home) != null) {
        }
        int[] entries = {R.id.rl_home_homework, R.id.rl_home_content_center, R.id.rl_home_words_2min,
                R.id.rl_home_renji, R.id.rl_home_pps, R.id.rl_home_gendu};
        Class<?>[] screens = {BlackBoardActivity.class, AllBookListActivity.class, TowMinutuesHomeAcitivity.class,
                com.raltadex.renji.ui.RenjiHomeAcitity.class, com.raltadex.pps.ui.PaitSaidHomeAcitity.class,
                com.raltadex.accentz2.practice.AllActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce
            assertEquals(screens[i].getName(), next(home));
        }
    }
}
