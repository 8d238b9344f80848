package com.raltadex.ycode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.raltadex.accentz2.HomeActivity;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DubbingFlowTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    @Test
    public void homeListsMaterial() throws Exception {
        HomeActivity home = DubbingRun.home();
        home.findViewById(R.id.rl_home_video_dubbing).performClick();
        DubbingActivity dubbing = DubbingRun.next(home, DubbingActivity.class);
        GridView books = (GridView) dubbing.findViewById(R.id.dubbing_book_gridView);
        DubbingRun.waitFor(() -> books.getAdapter().getCount() > 0, 10000);
        System.out.println(Screen.texts(dubbing));
        assertEquals(2, books.getAdapter().getCount());
    }
}
