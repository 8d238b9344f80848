/*
 * Drives the photo-to-text path end to end against the shared StubServer. The home composition
 * tile opens MyWebActivity, and the page's goTakephoto script call starts TakePhoteActivity for a
 * result. A generated JPEG is handed to the photo screen as if the camera had stopped, and
 * confirming the crop uploads it. The result the photo screen sets is then fed back into the page,
 * which must load a javascript: URL carrying the recognised text. Losing the network is checked
 * partway through the same flow, so one photo screen covers both the refused and the accepted
 * upload.
 */
package com.jalvovel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.raltadex.accentz2.HomeActivity;
import com.raltadex.im.MyWebActivity;
import com.raltadex.im.ImSteps;
import com.raltadex.kouyu.R;
import com.raltadex.stubserver.StubServer;
import com.raltadex.velranex.AccentZApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;

/**
 * Taking a photo for a web page: the composition page asks for the camera, the photo is cropped and
 * uploaded for its text, and the text goes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccentZApplication.class)
public class TakePhoteActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Called only for its side effect, so the server is running before any screen sends a
        // request.
        StubServer.shared();
    }

    /** What the camera hands over when the shutter is pressed: a JPEG. */
    private static byte[] jpeg() {
        // A 64x48 all-white bitmap compressed at quality 90 gives a small but valid JPEG. Its
        // pixels carry no text, so the sentence asserted later comes from the server's reply, not
        // from the image.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Test
    public void photoTextGoesBackToThePage() throws Exception {
        HomeActivity home = ImSteps.home();
        home.findViewById(R.id.rl_home_composition).performClick();
        // getNextStartedActivity consumes the intent that the click queued. Building the page from
        // that same intent keeps whatever extras the home screen put on it.
        Intent in = shadowOf(home).getNextStartedActivity();
        MyWebActivity page = Robolectric.buildActivity(MyWebActivity.class, in).setup().get();
        WebView web = (WebView) page.findViewById(R.id.myWebView);
        ImSteps.js(web, "goTakephoto");
        // The page starts the photo screen for a result, so the IntentForResult is kept: its
        // intent is needed again at the end to route the reply back to the page.
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(TakePhoteActivity.class.getName(), camera.intent.getComponent().getClassName());

        TakePhoteActivity photo = Robolectric.buildActivity(TakePhoteActivity.class, camera.intent).setup().get();
        // Calling onCameraStopped directly skips the camera preview. The screen must switch to its
        // cropper, which shows as a visible cropper_layout and the crop hint text.
        photo.onCameraStopped(jpeg());
        assertEquals(View.VISIBLE, photo.findViewById(R.id.cropper_layout).getVisibility());
        TextView hint = (TextView) photo.findViewById(R.id.corp_hint);
        assertEquals("选取文字区域，保证文字从左至右显示", hint.getText().toString());

        // without a network nothing is sent
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored after the offline check. Setting
        // it to null makes the app see no active network.
        android.net.NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        photo.findViewById(R.id.crop_ok).performClick();
        assertEquals("网络不可用，请检查网络", hint.getText().toString());
        // The button stays enabled and the activity doesn't finish, so the offline click can be
        // retried; the same screen is reused below.
        assertTrue(photo.findViewById(R.id.crop_ok).isEnabled());
        assertFalse(photo.isFinishing());
        shadowOf(cm).setActiveNetworkInfo(connected);

        // Closing the cropper and delivering a fresh photo puts the screen back in the crop state,
        // so the second click starts as a first attempt would.
        photo.closeCropper(null);
        photo.onCameraStopped(jpeg());
        photo.findViewById(R.id.crop_ok).performClick();
        // The upload finishes asynchronously, so the test polls for up to 10 s until the screen
        // finishes instead of asserting right after the click.
        ImSteps.waitFor(photo::isFinishing, 10000);
        assertTrue(photo.isFinishing());
        assertEquals(10, shadowOf(photo).getResultCode());
        Intent result = shadowOf(photo).getResultIntent();
        assertEquals("Good morning, everyone. Today is a sunny day.", result.getStringExtra("picContent"));
        // Confirms that the text came through the recognition upload action on the server.
        assertTrue(StubServer.shared().calls().contains("POST /demo1/upLoadFileForRecognitionFromMobile.action"));

        // Feeding the photo screen's own result code and intent into the page simulates the
        // return. The page must quote the text into a call to its getShaveContent script.
        shadowOf(page).receiveResult(camera.intent, 10, result);
        assertEquals("javascript:getShaveContent('Good morning, everyone. Today is a sunny day.')",
                shadowOf(web).getLastLoadedUrl());
    }
}
