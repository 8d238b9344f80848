package com.raltadex.accentz2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltadex.jni.QRLC;
import com.raltadex.jni.model.LockInfo;
import com.raltadex.jni.model.Packinfo;
import com.raltadex.jni.model.Sentenceinfo;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;
import com.zentalia.jni.PlayCourseware;
import com.zentalia.jni.model.AnaResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Practice part: the server stand-in's book, courseware, listening and word replies
 * (PracticeMethods), a courseware package read back through the native stand-ins and scored,
 * and the practice layouts (each holds the views its screen binds, of the types it casts to).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PracticePartsTest {

    private static final String MAC = "70:f3:95:c4:21:2d";

    private static String msg(String action, String... params) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("appId", "42");
        m.put("version", "122");
        m.put("clientType", "102");
        m.put("mac", MAC);
        m.put("customerId", "23h2");
        m.put("customerKey", "2fd1");
        m.put("action", action);
        m.put("params", Arrays.asList(params));
        String json = new Gson().toJson(m).replaceAll("\"", "'");
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] get(StubServer s, String action, String... params) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(s.baseUrl() + "estore/webinterface/webcall.action?msg="
                + URLEncoder.encode(msg(action, params), "UTF-8")).openConnection();
        assertEquals(200, c.getResponseCode());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(out);
        }
        return out.toByteArray();
    }

    private static JsonElement call(StubServer s, String action, String... params) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(s.baseUrl() + "webinterface/webcall.action").openConnection();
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
    public void serverAnswersBooksCoursewareAndScores() throws Exception {
        StubServer s = StubServer.start(0);
        try {
            JsonArray store = call(s, "getBooksByDomain", "1", "student1", "123456").getAsJsonArray();
            assertTrue(store.size() >= 2);
            JsonArray mine = call(s, "getMyCourseV2", "1", "student1", "123456").getAsJsonArray();
            assertEquals(101, mine.get(0).getAsJsonObject().get("bookIndexInSeries").getAsInt());
            assertEquals("人教版", call(s, "getPublisher").getAsJsonArray().get(0).getAsJsonObject().get("publisher").getAsString());
            JsonObject lesson = call(s, "getLessonTitles", "101").getAsJsonArray().get(0).getAsJsonObject();
            assertEquals(10101, lesson.get("logid").getAsInt());

            // the package of a lesson, locked to the MAC of the request, read by the QRLC stand-in
            byte[] pkg = get(s, "downloadEncryptedById", lesson.get("download").getAsString());
            File dir = Files.createTempDirectory("practice").toFile();
            File f = new File(dir, "all10110101");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(pkg);
            }
            QRLC qrlc = new QRLC();
            LockInfo lock = new LockInfo();
            assertEquals(0, qrlc.getCoursewareLockInfoGetV002Lock(f.getPath(), lock));
            assertEquals(MAC, lock.characteristic);
            Packinfo info = new Packinfo();
            assertEquals(0, qrlc.getCoursewareInfoGetV002Lock(f.getPath(), info));
            assertEquals(3, info.sentence_num);
            Sentenceinfo sen = new Sentenceinfo();
            assertEquals(0, qrlc.getCoursewareSentenceInfoGetV002Lock(f.getPath(), 1, sen));
            assertEquals("Hello! I'm Sarah.", sen.txt);
            String teacher = new File(dir, "teacher.wav").getPath(), modc = new File(dir, "m.modc").getPath();
            assertEquals(0, qrlc.getCoursewareSentenceGetV002Lock(f.getPath(), 1, 0, new File(dir, "e.wav").getPath(), teacher, modc));
            // reading the sentence as the teacher does scores it
            AnaResult r = new PlayCourseware().playCourseware(teacher, teacher, modc, modc.length(), "");
            assertEquals(0, r.returncode);
            assertTrue(r.hundred > 50);

            JsonObject score = call(s, "multiScoreV9", "1", "student1", "123456", "10001", "80", "101", "10101").getAsJsonObject();
            assertEquals("1", score.get("result").getAsString());
            assertEquals("1", call(s, "listenScore_v3", "1", "student1", "123456", "10001", "90").getAsJsonObject().get("result").getAsString());

            // listening
            JsonObject lessons = call(s, "getExamFstingList", "demo1", "10001", "3", "301").getAsJsonObject();
            String mp3 = lessons.getAsJsonArray("examList").get(0).getAsJsonObject().get("mp3Url").getAsString();
            HttpURLConnection audio = (HttpURLConnection) new URL(mp3).openConnection();
            assertEquals(200, audio.getResponseCode());
            assertEquals("0", call(s, "getListenExamText", "3001").getAsJsonObject().get("status").getAsString());
            assertEquals("1", call(s, "submitAnswerV2", "demo1", "10001", "7", "301", "3001", "55", "120", "").getAsJsonObject().get("status").getAsString());

            // words: a learning round has four choices holding the word; the notebook keeps what is added
            JsonObject word = call(s, "getStudyWordsMessV2", "10001", "1", "201", "b", "1", "2011", "u").getAsJsonArray().get(1).getAsJsonObject();
            boolean found = false;
            for (JsonElement o : word.getAsJsonArray("options")) {
                found |= o.getAsString().equals(word.get("wordEN").getAsString());
            }
            assertTrue(found);
            assertEquals("1", call(s, "getAddNotepadResult", "10001", "2").getAsJsonObject().get("result").getAsString());
            JsonArray notebook = call(s, "getNotepadWordMess", "10001", "1").getAsJsonArray();
            assertEquals("pencil", notebook.get(0).getAsJsonObject().get("wordEN").getAsString());
            String notepadId = notebook.get(0).getAsJsonObject().get("notepadId").getAsString();
            assertEquals("1", call(s, "getReviewWordResult", notepadId, "1").getAsJsonObject().get("result").getAsString());
            assertEquals(0, call(s, "getNotepadWordMess", "10001", "1").getAsJsonArray().size());

            // vocabulary test: finish, then the report has the levels
            JsonObject done = call(s, "w2mFinishAssessment", "10001", "7001", "2011", "6", "1-2", "120").getAsJsonObject();
            JsonObject report = call(s, "findAssessmentReport", "10001", done.get("testId").getAsString()).getAsJsonObject();
            assertEquals("0", report.get("status").getAsString());
            assertEquals(66, report.getAsJsonArray("testDetails").get(0).getAsJsonObject().get("score").getAsInt());
        } finally {
            s.stop();
        }
    }

    @Test
    public void practiceLayoutsHoldTheBoundViews() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        int[] layouts = {R.layout.acitivity_gendutingli, R.layout.activity_follow_practice, R.layout.activity_dictation,
                R.layout.activity_dictation_small, R.layout.activity_book_list, R.layout.activity_online_bookstore,
                R.layout.activity_lessons, R.layout.activity_tingli_lessons, R.layout.activity_fanting_play,
                R.layout.activity_search_content, R.layout.activity_yinbiao, R.layout.activity_change,
                R.layout.towminutueshome, R.layout.activity_count_exercise, R.layout.activity_word_2min_test_pre,
                R.layout.word_cihui_cs_result, R.layout.wordhwfinish, R.layout.changetagetacitivity,
                R.layout.changellacitivity, R.layout.changer_result_activity, R.layout.notepad_t_activity,
                R.layout.notepad_list_item, R.layout.activity_my_word_book, R.layout.act_spell_dictation,
                R.layout.actvity_spell_home, R.layout.spell_martch_finish_act, R.layout.activity_vocabulary_test_report,
                R.layout.activity_bangdan, R.layout.fanting_lesson_item, R.layout.listview_book_item,
                R.layout.dialog_follow_jiazhangtong, R.layout.four_line_popwindow, R.layout.home_work_danci_dialog};
        for (int layout : layouts) {
            assertNotNull(a.getResources().getResourceEntryName(layout), LayoutInflater.from(a).inflate(layout, null));
        }
        // Dictation sets margins on the sentence with LinearLayout.LayoutParams
        View dic = LayoutInflater.from(a).inflate(R.layout.activity_dictation, null);
        assertTrue(dic.findViewById(R.id.dic_text).getLayoutParams() instanceof LinearLayout.LayoutParams);
        // the word screens read the four choices as the TextView children of word_lession_content
        LinearLayout choices = (LinearLayout) LayoutInflater.from(a).inflate(R.layout.activity_change, null)
                .findViewById(R.id.word_lession_content);
        assertEquals(4, choices.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(choices.getChildAt(i) instanceof TextView);
        }
        a.setContentView(R.layout.activity_follow_practice);
        assertTrue(a.findViewById(R.id.follow_list) instanceof ListView);
        System.out.println(Screen.texts(a) + Screen.png(a, "follow_practice_layout"));
    }
}
