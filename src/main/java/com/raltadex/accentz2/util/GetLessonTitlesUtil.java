/*
 * Fetches the lesson list of one book and turns it into a LessonTitle. getTitles builds the
 * request text with CommonUtil.createSendInfo and posts it as the "msg" form field to ESTORE_URL.
 * It takes the reply from the listener, unwraps it with CommonUtil.getRealJson and hands it to
 * parse. Every failure path returns null instead of throwing, so callers must check for null.
 */
package com.raltadex.accentz2.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.Lesson;
import com.raltadex.accentz2.model.LessonTitle;

import java.io.IOException;
import java.util.HashMap;

/**
 * 从书城取一本书的课文目录（getLessonTitles）。应答是课文数组（字段同 Lesson：id、logid、uploadid、
 * webid、name、download、download2、fieldDistinction、isneedDialog），也可以是带 "titles" 数组的对象。
 */
public class GetLessonTitlesUtil {

    /** 书城地址（课件包也从这里下载） */
    static final String ESTORE_URL = "http://estore.example/estore/webinterface/webcall.action";

    private static GetLessonTitlesUtil instance;

    private GetLessonTitlesUtil() {
    }

    /**
     * The single instance is created lazily under the class lock, so concurrent first calls still
     * share one object.
     */
    public static synchronized GetLessonTitlesUtil getInstance() {
        if (instance == null) {
            instance = new GetLessonTitlesUtil();
        }
        return instance;
    }

    /** 取课文目录（在子线程调用）；取不到时返回 null */
    public LessonTitle getTitles(long bookId, String mac, String versionCode, Context context) {
        // Delegates to the three-argument form.
        return getTitles(bookId, mac, versionCode);
    }

    /** 取课文目录（在子线程调用）；取不到时返回 null */
    public LessonTitle getTitles(long bookId, String mac, String versionCode) {
        String msg = CommonUtil.createSendInfo(null, new String[]{"42", versionCode, "102", mac, "23h2", "2fd1",
                "getLessonTitles", String.valueOf(bookId)});
        HashMap<String, String> postdata = new HashMap<String, String>();
        postdata.put("msg", msg);
        // A one-element array lets the anonymous listener store the response. The array is read
        // right after makeHTTPRequest returns.
        final String[] reply = new String[1];
        try {
            new CommHttpClientUtil().makeHTTPRequest(ESTORE_URL, postdata, null,
                    new CommHttpClientUtil.OnResponseReceivedListener() {
                        @Override
                        public void onResponseReceived(String response, int requestID) {
                            reply[0] = response;
                        }
                    }, 1);
        } catch (IOException e) {
            e.printStackTrace();
            // A network failure ends here with null; parse is never reached.
            return null;
        }
        return parse(CommonUtil.getRealJson(reply[0]), bookId);
    }

    /**
     * Accepts either a bare JSON array or an object whose "titles" member is an array. Any other
     * shape, or blank input, gives null.
     */
    static LessonTitle parse(String json, long bookId) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            JsonArray array = null;
            if (root.isJsonArray()) {
                array = root.getAsJsonArray();
            } else if (root.isJsonObject()) {
                JsonObject obj = root.getAsJsonObject();
                if (obj.has("titles") && obj.get("titles").isJsonArray()) {
                    array = obj.getAsJsonArray("titles");
                }
            }
            if (array == null) {
                return null;
            }
            Gson gson = new Gson();
            LessonTitle titles = new LessonTitle();
            for (JsonElement e : array) {
                Lesson lesson = gson.fromJson(e, Lesson.class);
                // Gson returns null for a JSON null element, so such entries are skipped rather
                // than added.
                if (lesson == null) {
                    continue;
                }
                // A zero bookId is filled in from the requested book, so every returned lesson
                // points at a book.
                if (lesson.bookId == 0) {
                    lesson.bookId = bookId;
                }
                if (lesson.name != null) {
                    // The server sends "@@@" in place of an apostrophe; it is turned back here.
                    lesson.name = lesson.name.replace("@@@", "'");
                }
                titles.addLesson(lesson);
            }
            return titles;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
