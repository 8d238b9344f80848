package com.raltadex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.aip.asrwakeup3.core.util.BaiduRecogUtil;
import com.baidu.speech.SpeechInputStandIn;
import com.raltadex.im.view.CircleImageView;
import com.raltadex.im.view.DragLayout;
import com.raltadex.im.view.swipemenulistview.SwipeMenu;
import com.raltadex.im.view.swipemenulistview.SwipeMenuCreator;
import com.raltadex.im.view.swipemenulistview.SwipeMenuItem;
import com.raltadex.im.view.swipemenulistview.SwipeMenuListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImPartsTest {

    @Test
    public void recogniser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> got = new ArrayList<String>();
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                got.add(m.what + ":" + m.obj);
            }
        };
        BaiduRecogUtil u = new BaiduRecogUtil(a, true, h);
        SpeechInputStandIn.say("How are you");
        u.start();
        u.stop();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(got);
        assertTrue(got.contains("300:0#How are you"));
        got.clear();
        u.start();
        u.stop();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(got);
        assertTrue(got.contains("301:2#No recognition result match"));
        u.release();
        // a second recogniser can be made after release, and even without it
        new BaiduRecogUtil(a, false, h);
        new BaiduRecogUtil(a, false, h).release();
    }

    @Test
    public void dragLayout() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        DragLayout dl = new DragLayout(a);
        View menu = new View(a);
        View main = new View(a);
        dl.addView(menu, new FrameLayout.LayoutParams(300, ViewGroup.LayoutParams.MATCH_PARENT));
        dl.addView(main, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // onFinishInflate is only called for inflated layouts
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(dl, "onFinishInflate");
        a.setContentView(dl);
        shadowOf(Looper.getMainLooper()).idle();
        final boolean[] opened = {false};
        dl.setDragListener(new DragLayout.DragListener() {
            public void onOpen() { opened[0] = true; }
            public void onClose() { opened[0] = false; }
            public void onDrag(float p) { }
        });
        dl.setEnabled(false);
        dl.open();
        assertTrue(opened[0]);
        assertEquals(300, main.getLeft());
        dl.close();
        assertFalse(opened[0]);
        assertEquals(0, main.getLeft());
    }

    @Test
    public void swipeMenu() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeMenuListView lv = new SwipeMenuListView(a);
        lv.setMenuCreator(new SwipeMenuCreator() {
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(a);
                item.setBackground(new ColorDrawable(Color.RED));
                item.setWidth(120);
                menu.addMenuItem(item);
            }
        });
        final int[] clicked = {-1, -1};
        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                clicked[0] = position;
                clicked[1] = index;
                return false;
            }
        });
        lv.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, Arrays.asList("Tom", "Ann")));
        a.setContentView(lv);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup row = (ViewGroup) lv.getChildAt(1);
        assertEquals("Ann", ((TextView) row.getChildAt(0)).getText().toString());
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(1, clicked[0]);
        assertEquals(0, clicked[1]);
    }

    @Test
    public void circleImage() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CircleImageView iv = new CircleImageView(a);
        Bitmap src = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.BLUE);
        iv.setImageBitmap(src);
        iv.setBorderWidth(4);
        iv.setBorderColor(Color.RED);
        iv.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        iv.layout(0, 0, 100, 100);
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        iv.draw(new Canvas(out));
        assertEquals(Color.BLUE, out.getPixel(50, 50));
        assertEquals(Color.RED, out.getPixel(50, 1));
        assertEquals(0, out.getPixel(1, 1));
    }
}
