package com.raltadex.kouyu;

import static org.junit.Assert.assertEquals;
import android.app.Activity;
import android.app.Application;
import android.widget.TextView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmokeTest {
    @Test
    public void resources() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("English Speaking", app.getString(R.string.app_name));
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TextView t = new TextView(a); t.setText("hello"); t.setTextSize(40); a.setContentView(t);
        System.out.println(Screen.texts(a) + Screen.png(a, "smoke"));
    }
}
