/*
 * Stand-in for the app's school server (part of com.raltadex.stubserver): the correction
 * assistant's homework list, handing in on paper and handing in photos of the paper.
 */
package com.raltadex.stubserver.methods;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raltadex.stubserver.Call;
import com.raltadex.stubserver.Registry;
import com.raltadex.stubserver.StubData;

import java.io.File;
import java.util.List;

import static com.raltadex.stubserver.methods.PicBookMethods.classHomework;
import static com.raltadex.stubserver.methods.PicBookMethods.obj;
import static com.raltadex.stubserver.methods.PicBookMethods.toInt;

/**
 * Data: stubs/data/assistant.json (the assistant homework of a class, each naming a paper of the
 * tests data set); users from users.json. The paper itself (its package, starting it, uploading
 * and scoring the answers) is answered by TestMethods from tests.json and tests/papers/EXAMID.
 *
 * <p>Replies, in the shapes the screens read:
 * <ul>
 *   <li>getAssistantHomeworkList [domain, stuId, page]: {status 0, info [AssistantHomework: id,
 *   content, title, isFree, createtime, endtime, examId, examIntro, homeWorkType, submitType, bookId,
 *   bookName, lessonName, bookImg, greyMarker (0 = not handed in)]} for the pupil's class, a page
 *   at a time (info empty past the last page).</li>
 *   <li>submitAssistantOffLine [domain, stuId, "11", examId, homeworkId]: {status "0"}, and the
 *   homework counts as handed in (on paper); status "1" for an unknown homework.</li>
 *   <li>POST .../video/uploadFileToOss.action (multipart ossFile, length):
 *   {result "SUCCESS", passState "1", url} (where the photo is kept).
 *   submitAssistantPicture [domain, stuId, examType, examId, homeworkId, url, flag]: {status "0"},
 *   the photo is kept with the homework, which counts as handed in, as does its paper answered in the app
 *   (the answers TestMethods keeps for the homework).</li>
 * </ul>
 */
public class AssistantMethods implements Methods {

    static final String DATA = "assistant.json";

    @Override
    public void register(Registry r) {
        r.action("getAssistantHomeworkList", AssistantMethods::homework);
        r.action("submitAssistantOffLine", (c, d) -> handIn(d, c.param(1), c.param(4), "paper", null));
        r.action("submitAssistantPicture", (c, d) -> handIn(d, c.param(1), c.param(4), "photo", c.param(5)));
        r.path("video/uploadFileToOss.action", AssistantMethods::photo);
    }

    @SuppressWarnings("unchecked")
    private static List<JsonObject> handedIn(StubData d) {
        return (List<JsonObject>) d.state.computeIfAbsent("assistant.handedIn", k -> new java.util.concurrent.CopyOnWriteArrayList<JsonObject>());
    }

    static boolean isHandedIn(StubData d, String userId, String homeworkId) {
        for (JsonObject h : handedIn(d)) {
            if (userId.equals(StubData.text(h, "userId", null)) && homeworkId.equals(StubData.text(h, "homeworkId", null))) {
                return true;
            }
        }
        return TestMethods.handedIn(d, userId, homeworkId); // the paper answered in the app
    }

    private static Object homework(Call c, StubData d) {
        String domain = c.param(0);
        String userId = c.param(1);
        int page = Math.max(0, toInt(c.param(2), 0));
        JsonObject root = PicBookMethods.root(d, DATA);
        int size = root.has("pageSize") ? root.get("pageSize").getAsInt() : 10;
        JsonObject u = PicBookMethods.user(d, domain, userId);
        JsonArray all = new JsonArray();
        for (JsonObject h : classHomework(d, DATA, u)) {
            JsonObject o = h.deepCopy();
            o.remove("domain");
            o.remove("cls");
            o.addProperty("greyMarker", isHandedIn(d, userId, StubData.text(h, "id", "")) ? "1" : "0");
            all.add(o);
        }
        JsonArray info = new JsonArray();
        for (int i = page * size; i < all.size() && i < (page + 1) * size; i++) {
            info.add(all.get(i));
        }
        return obj("status", 0, "info", info);
    }

    private static Object handIn(StubData d, String userId, String homeworkId, String how, String url) {
        if (StubData.find(d.array(DATA, "homework"), "id", homeworkId) == null) {
            return obj("status", "1");
        }
        handedIn(d).add(obj("userId", userId, "homeworkId", homeworkId, "how", how, "url", url));
        return obj("status", "0");
    }

    private static Object photo(Call c, StubData d) {
        File file = c.files.get("ossFile");
        if (file == null) {
            return obj("result", "FAIL");
        }
        return obj("result", "SUCCESS", "passState", "1", "url", c.baseUrl() + "uploads/" + file.getName());
    }
}
