package com.raltadex.accentz2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Home part: the server stand-in's home and homework-board replies (HomeMethods) and the home
 * layouts (the three home variants hold every view HomeActivity binds; the carousel page is a
 * RelativeLayout as its holder casts it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePartsTest {

    private static String msg(String action, String... params) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("appId", "42");
        m.put("version", "122");
        m.put("clientType", "102");
        m.put("mac", "70:f3:95:c4:21:2d");
        m.put("customerId", "23h2");
        m.put("customerKey", "2fd1");
        m.put("action", action);
        m.put("params", Arrays.asList(params));
        String json = new Gson().toJson(m).replaceAll("\"", "'");
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonElement call(StubServer s, String action, String... params) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(s.baseUrl() + "estore/webinterface/webcall.action").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("msg=" + URLEncoder.encode(msg(action, params), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(out);
        }
        return JsonParser.parseString(new String(out.toByteArray(), StandardCharsets.UTF_8));
    }

    @Test
    public void serverAnswersHomeAndBoard() throws Exception {
        StubServer s = StubServer.start(0);
        try {
            JsonObject home = call(s, "getInformationForHome", "10001", "demo1").getAsJsonObject();
            JsonObject space = home.getAsJsonObject("learnSpace");
            assertEquals("张小明", space.get("username").getAsString());
            assertTrue(space.get("headUrl").getAsString().contains("10001"));
            assertTrue(home.getAsJsonArray("kouyuStarList").size() > 0);

            JsonObject status = call(s, "getStatus", "10001").getAsJsonObject();
            assertEquals(0, status.get("code").getAsInt());
            assertEquals(2, status.get("classTrial").getAsInt());

            JsonObject board = call(s, "getLatestAndUnfinishedWorkV12", "demo1", "10001").getAsJsonObject();
            Set<String> types = new HashSet<String>();
            for (JsonElement e : board.getAsJsonArray("blackboardInfo")) {
                types.add(e.getAsJsonObject().get("homeworkType").getAsString());
            }
            // follow reading, listening, words, dubbing, micro course, picture/video, AI, dialogue,
            // synchronised training, picture book, answer assistant, mock exam
            assertTrue(types.containsAll(Arrays.asList("1", "2", "7", "9", "11", "12", "21", "23", "24", "25", "51", "6")));
            assertEquals(10001, board.getAsJsonArray("latestinfo").get(0).getAsJsonObject().get("userId").getAsInt());

            JsonObject push = call(s, "getMessageInfoForPhoneV3", "10001", "device-1", "demo1").getAsJsonObject();
            assertEquals("device-1", push.get("userToken").getAsString());
            call(s, "updateMessageReadStatusForPhone", "10001", "homework");
            push = call(s, "getMessageInfoForPhoneV3", "10001", "device-1", "demo1").getAsJsonObject();
            for (JsonElement e : push.getAsJsonArray("data")) {
                if ("homework".equals(e.getAsJsonObject().get("messageType").getAsString())) {
                    assertEquals(0, e.getAsJsonObject().get("msgCount").getAsInt());
                }
            }

            assertEquals(1, call(s, "getAppClientVersionInfo", "demo1").getAsJsonObject().get("lastVersion").getAsInt());
            s.data().state.put("home.lastVersion", 2);
            assertEquals(2, call(s, "getAppClientVersionInfo", "demo1").getAsJsonObject().get("lastVersion").getAsInt());

            JsonObject detail = call(s, "getSyncHomeworkV2", "10001", "demo1", "9201").getAsJsonObject();
            assertEquals(1, detail.get("state").getAsInt());
            JsonObject comment = call(s, "getVideoHomeworkTeacherPicMsg", "demo1", "10001", "920106").getAsJsonObject();
            JsonArray pics = comment.getAsJsonArray("teacherPicList");
            assertTrue(pics.get(0).getAsString().startsWith("http://"));
            assertEquals(1, call(s, "getFeedbackOfPatriarch", "demo1", "student1", "123456", "很好用", "13800000001", "android")
                    .getAsJsonObject().get("result").getAsInt());
        } finally {
            s.stop();
        }
    }

    @Test
    public void homeLayoutsHoldTheBoundViews() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        int[] layouts = {R.layout.activity_home_new, R.layout.activity_home_new_young, R.layout.activity_home_new_trainingcamp};
        int[] ids = {R.id.dl, R.id.layout_containerSlidingMenu, R.id.sl_home, R.id.banner_home, R.id.tl_home_icons,
                R.id.rl_home_homework, R.id.lv_home_dubbing, R.id.ll_home_star, R.id.hometv_vv, R.id.video_first_iv,
                R.id.imv_slidingMenuFragment_myPhoto, R.id.layout_changeUser, R.id.ll_home_help};
        for (int layout : layouts) {
            View root = LayoutInflater.from(a).inflate(layout, null);
            for (int id : ids) {
                assertNotNull(a.getResources().getResourceEntryName(id), root.findViewById(id));
            }
            // HomeActivity sizes the intro video with RelativeLayout.LayoutParams
            assertTrue(root.findViewById(R.id.hometv_vv).getLayoutParams() instanceof RelativeLayout.LayoutParams);
        }
        View page = LayoutInflater.from(a).inflate(R.layout.activity_home_viewpager, null);
        assertTrue(page instanceof RelativeLayout);
        a.setContentView(R.layout.activity_home_new);
        System.out.println(Screen.texts(a) + Screen.png(a, "home_layout"));
    }
}
