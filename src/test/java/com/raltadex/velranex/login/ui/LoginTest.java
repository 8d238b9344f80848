package com.raltadex.velranex.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.kouyu.LoggedIn;
import com.raltadex.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    @Test
    public void pickedSchoolAndRightPasswordLogIn() throws Exception {
        Intent home = LoggedIn.login("demo1", "student1", "123456");
        assertEquals("4login", home.getStringExtra("longin"));
        assertEquals("10001", AccentZSharedPreferences.getStuId(RuntimeEnvironment.getApplication()));
        assertTrue(StubServer.shared().calls().toString().contains("kouyu100LoginV7"));
        System.out.println(StubServer.shared().calls());
        android.app.Activity h = org.robolectric.Robolectric.buildActivity(com.raltadex.accentz2.HomeActivity.class, home).setup().get();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        System.out.println("HOME:\n" + com.raltadex.kouyu.Screen.texts(h));
    }
}
