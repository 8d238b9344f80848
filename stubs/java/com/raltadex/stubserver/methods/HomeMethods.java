/*
 * Stand-in for the app's school server (part of com.raltadex.stubserver): the home screen, the
 * homework board and the synchronised-training detail, push-message counts, update checks,
 * feedback and the pay centre's product list (always unpaid).
 */
package com.raltadex.stubserver.methods;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.raltadex.stubserver.Call;
import com.raltadex.stubserver.Registry;
import com.raltadex.stubserver.StubData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.raltadex.stubserver.methods.PicBookMethods.obj;
import static com.raltadex.stubserver.methods.PicBookMethods.user;

/**
 * Data: stubs/data/home.json (see its comment) and the users/classes of users.json; pictures in
 * stubs/data/files/home/. Relative picture and package addresses are answered as absolute ones on
 * the host the app called.
 *
 * <p>Replies, in the shapes the screens read:
 * <ul>
 *   <li>getInformationForHome [stuId, domain]: GetHomeInfoResponse {status 0, learnSpace (the user's
 *   name, class and school; headUrl carries the student id), hotDubbingList, kouyuStarList}.</li>
 *   <li>showCarouselPictureV2 [domain, stuId]: AdBean {data [pictures], schoolimage [..]}.</li>
 *   <li>payPromptInfoV2 [domain, stuId]: PayInfoModle (the pay prompts of each feature).</li>
 *   <li>getH5NameList: {status "0", nameList}; getpreparetheclass [stuId, domain]: {prepareclassstatus
 *   "1"} (choose a class) for a pupil without a class or whose class is gone, "0" otherwise.</li>
 *   <li>getLatestAndUnfinishedWorkV12 / V7 [domain, stuId]: BlackBoradActModel {status 0, classTrail,
 *   blackboardInfo (one line per homework type; compeletCount / notCompeletCount of its homework
 *   as the student has handed it in, see handedIn; a spelling match's gameNum the rounds played),
 *   latestinfo (the homework cards, userId = the student, finish = the lessons handed in, each
 *   such lesson greyMarker 1, status 2)}; a student without a class gets empty lists.</li>
 *   <li>getStatus [stuId]: EtestInfo {result 0, code 0 in a class (1 without, 2 when it is gone), classTrial = the
 *   class's payment state (2 unpaid), classInfo {className, schoolName, teacherName}}.</li>
 *   <li>findCourseTask [stuId, domain]: TrainingCampInfoModel (not bought).</li>
 *   <li>getMessageInfoForPhoneV3 [userId, deviceId, domain]: {result 1, userToken = the device id,
 *   isBinding (1 with a parent phone), valid 1, key, definedMatch "0", class_schedule 0,
 *   data [{messageType, msgCount}]}; updateMessageReadStatusForPhone [userId, types joined by
 *   "#"] zeroes those types for the user; updateMessageSendTypeByExitStatus: {status "0"}.</li>
 *   <li>tipRenewMsgV2: [] (no renewal notices). userPaymentStatusV2: {status "0", paymentStatus}
 *   without a signature, so the app keeps the state login gave it.</li>
 *   <li>getAppClientVersionInfo [domain] and getLastVersion [domain]: {lastVersion, url, title,
 *   content, allow}; lastVersion is the installed version 1 unless a test sets
 *   state "home.lastVersion".</li>
 *   <li>getSynchronizationHomeworkList [domain, stuId, page, size]: {status 1, homeWorkList}.</li>
 *   <li>getSyncHomeworkV2 [userId, domain, taskId]: SynHomeWork with state 1 (state 0 for an
 *   unknown task); getSyncFolowHomework, getSyncCsHomework, getSyncWordHomework,
 *   getSyncListenlingHomework, getSyncPictureHomework, getSyncDubHomework [userId, domain,
 *   homeworkInfoId]: that item's reply (state 1), {state 0} for an unknown one.</li>
 *   <li>getVideoHomeworkTeacherPicMsg [domain, stuId, id]: {status 0, teacherMsg, studentPicList,
 *   teacherPicList}.</li>
 *   <li>getFeedbackOfPatriarch [domain, alias, password, content, phone, "android"]: {result 1},
 *   the text kept in state "home.feedback"; {result 0} for empty text.</li>
 *   <li>paymentProduct [domain, domain_stuId, kind]: PayCenterInfo {paypersons, products, VIP days 0};
 *   for kind "matchs" the products of that domain's auditions (DubbingMethods.matchProducts).</li>
 *   <li>submitAnswer [domain, stuId, type, bookId, examId, homeworkId, answer]: {status "1"}, kept in
 *   state "home.answers"; finishVideoHomework: {status 0}; getOtherHomeWorks3: [].</li>
 *   <li>getIndexByPhoneLessonId [domain, alias, password, lesson ids joined by ","]: {status "0",
 *   lessons [{lessonId, isFree = the lesson's upload id in practice.json (logid), -1 unknown}]}.</li>
 * </ul>
 * Methods another part already answers are left to it.
 */
public class HomeMethods implements Methods {

    private static final String DATA = "home.json";
    /** The app checks the push reply with MD5(isBinding + this salt); it is the app's placeholder. */
    private static final String PUSH_SALT = "SALT_PLACEHOLDER";

    @Override
    public void register(Registry r) {
        once(r, "getInformationForHome", HomeMethods::homeInfo);
        once(r, "showCarouselPictureV2", HomeMethods::carousel);
        once(r, "payPromptInfoV2", (c, d) -> home(d).get("payInfo"));
        once(r, "getH5NameList", (c, d) -> obj("status", "0", "nameList", StubData.text(home(d), "h5NameList", "")));
        once(r, "getpreparetheclass", HomeMethods::prepareClass);
        once(r, "getLatestAndUnfinishedWorkV12", (c, d) -> board(c, d, c.param(1)));
        once(r, "getLatestAndUnfinishedWorkV7", (c, d) -> board(c, d, c.param(1)));
        once(r, "getStatus", HomeMethods::classStatus);
        once(r, "findCourseTask", (c, d) -> home(d).get("trainingCamp"));
        once(r, "getMessageInfoForPhoneV3", HomeMethods::pushCounts);
        once(r, "updateMessageReadStatusForPhone", HomeMethods::readMessages);
        once(r, "updateMessageSendTypeByExitStatus", (c, d) -> obj("status", "0"));
        once(r, "tipRenewMsgV2", (c, d) -> new JsonArray());
        once(r, "userPaymentStatusV2", HomeMethods::paymentStatus);
        once(r, "getAppClientVersionInfo", HomeMethods::version);
        once(r, "getLastVersion", HomeMethods::version);
        once(r, "getSynchronizationHomeworkList", HomeMethods::syncList);
        once(r, "getSyncHomeworkV2", HomeMethods::syncDetail);
        for (String action : new String[]{"getSyncFolowHomework", "getSyncCsHomework", "getSyncWordHomework",
                "getSyncListenlingHomework", "getSyncPictureHomework", "getSyncDubHomework"}) {
            once(r, action, HomeMethods::syncItem);
        }
        once(r, "getVideoHomeworkTeacherPicMsg", HomeMethods::teacherComment);
        once(r, "getFeedbackOfPatriarch", HomeMethods::feedback);
        once(r, "paymentProduct", HomeMethods::products);
        once(r, "submitAnswer", HomeMethods::submitAnswer);
        once(r, "finishVideoHomework", (c, d) -> obj("status", 0));
        once(r, "getOtherHomeWorks3", (c, d) -> new JsonArray());
        once(r, "getIndexByPhoneLessonId", HomeMethods::lessonIndexes);
    }

    /** Registers a webcall method unless a part listed earlier already answers it. */
    private static void once(Registry r, String action, Registry.Handler h) {
        if (!r.answers(action)) {
            r.action(action, h);
        }
    }

    // ------------------------------------------------------------------ helpers

    static JsonObject home(StubData d) {
        return PicBookMethods.root(d, DATA);
    }

    /** The user's class, by its id alone (as joinClass records it, in any school). */
    static JsonObject classOf(StubData d, JsonObject user) {
        return user == null ? null : AccountMethods.findClass(d, StubData.text(user, "cls", ""));
    }

    static String schoolName(StubData d, String domain) {
        JsonObject s = StubData.find(d.array("schools.json", "schools"), "id", domain);
        return StubData.text(s, "name", domain);
    }

    /** A relative address (no scheme) made absolute on the host the app called. */
    private static String url(Call c, String path) {
        if (path == null || path.isEmpty() || path.contains("://")) {
            return path;
        }
        return c.baseUrl() + path;
    }

    /** A deep copy of e whose string members named in keys are made absolute addresses. */
    private static JsonElement absolute(Call c, JsonElement e, Set<String> keys) {
        if (e == null || e.isJsonNull()) {
            return e;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(absolute(c, x, keys));
            }
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (java.util.Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                JsonElement v = m.getValue();
                if (keys.contains(m.getKey()) && v.isJsonPrimitive()) {
                    out.addProperty(m.getKey(), url(c, v.getAsString()));
                } else {
                    out.add(m.getKey(), absolute(c, v, keys));
                }
            }
            return out;
        }
        return e;
    }

    private static Set<String> keys(String... k) {
        Set<String> s = new HashSet<String>();
        for (String x : k) {
            s.add(x);
        }
        return s;
    }

    // ------------------------------------------------------------------ home screen

    private static Object homeInfo(Call c, StubData d) {
        String stuId = c.param(0);
        String domain = c.param(1);
        JsonObject home = home(d);
        JsonObject user = user(d, domain, stuId);
        JsonObject cls = classOf(d, user);
        JsonObject space = home.has("learnSpace") ? home.getAsJsonObject("learnSpace").deepCopy() : new JsonObject();
        space.addProperty("headUrl", url(c, "home/head.png?u=" + stuId));
        space.addProperty("username", StubData.text(user, "realName", StubData.text(user, "alias", "")));
        space.addProperty("className", StubData.text(cls, "name", ""));
        space.addProperty("schoolName", schoolName(d, domain));
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.add("learnSpace", space);
        o.add("hotDubbingList", absolute(c, home.get("hotDubbing"), keys("imgUrl", "headUrl")));
        o.add("kouyuStarList", absolute(c, home.get("kouyuStars"), keys("headUrl")));
        return o;
    }

    private static Object carousel(Call c, StubData d) {
        JsonObject home = home(d);
        JsonObject o = new JsonObject();
        o.add("data", absolute(c, home.get("carousel"), keys("pictureUrl")));
        o.add("schoolimage", absolute(c, home.get("schoolImages"), keys("pictureUrl")));
        return o;
    }

    /**
     * True when the pupil has handed in homework id of a board type (of follow reading and
     * dictation: that lesson of it), as the part that takes it in keeps it, so that the board agrees
     * with the part's own homework list.
     */
    static boolean handedIn(StubData d, String stuId, String type, String id, String lessonId) {
        switch (type) {
            case "1":
            case "16":
            case "7":
                return PracticeMethods.handedIn(d, stuId, id, lessonId);
            case "2":
            case "3":
            case "4":
            case "5":
            case "6":
                return TestMethods.handedIn(d, stuId, id);
            case "9":
                return DubbingMethods.handedIn(d, "hw", id, stuId);
            case "11":
                return DubbingMethods.handedIn(d, "mc", id, stuId);
            case "12":
                return DubbingMethods.handedIn(d, "pv", id, stuId);
            case "23":
                return RenjiMethods.done(d, stuId, id);
            case "25":
                return PicBookMethods.done(d, stuId, id);
            case "51":
                return AssistantMethods.isHandedIn(d, stuId, id);
            default:
                return false;
        }
    }

    private static Object board(Call c, StubData d, String stuId) {
        String domain = c.param(0);
        JsonObject user = user(d, domain, stuId);
        JsonObject hw = home(d).getAsJsonObject("homework");
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("classTrail", StubData.text(user, "classTrail", "2"));
        if (classOf(d, user) == null || hw == null) {
            o.add("blackboardInfo", new JsonArray());
            o.add("latestinfo", new JsonArray());
            return o;
        }
        o.add("blackboardInfo", hw.get("blackboardInfo").deepCopy());
        JsonArray latest = hw.getAsJsonArray("latestinfo").deepCopy();
        int uid = 0;
        try {
            uid = Integer.parseInt(stuId);
        } catch (NumberFormatException ignored) {
        }
        for (JsonElement e : latest) {
            JsonObject card = e.getAsJsonObject();
            card.addProperty("userId", uid);
            card.addProperty("domain", domain);
            int finished = 0;
            for (JsonElement l : card.getAsJsonArray("homeWork")) {
                JsonObject lesson = l.getAsJsonObject();
                if (handedIn(d, stuId, StubData.text(card, "homeWorkType", ""), StubData.text(card, "id", ""),
                        StubData.text(lesson, "lessonId", ""))) {
                    finished++;
                    lesson.addProperty("greyMarker", 1);
                    lesson.addProperty("status", 2);
                    lesson.add("finish", lesson.get("total"));
                }
            }
            card.addProperty("finish", String.valueOf(finished));
        }
        JsonElement rows = o.get("blackboardInfo");
        for (JsonElement e : rows.isJsonArray() ? rows.getAsJsonArray() : new JsonArray()) {
            JsonObject row = e.getAsJsonObject();
            JsonObject info = row.getAsJsonObject("homeworkInfo");
            if (info == null) {
                continue; // a match or audition: taken part in on its own screen
            }
            String type = StubData.text(row, "homeworkType", "");
            String id = StubData.text(info, "id", "");
            JsonObject card = StubData.find(latest, "id", id);
            int done = card != null ? Integer.parseInt(StubData.text(card, "finish", "0"))
                    : handedIn(d, stuId, type, id, StubData.text(info, "lessonId", "")) ? 1 : 0;
            row.addProperty("compeletCount", done);
            row.addProperty("notCompeletCount", row.get("homeworkCount").getAsInt() - done);
            if ("14".equals(type)) {
                info.addProperty("gameNum", PracticeMethods.spellGames(d, stuId));
            }
        }
        o.add("latestinfo", latest);
        return o;
    }

    private static Object prepareClass(Call c, StubData d) {
        JsonObject user = user(d, c.param(1), c.param(0));
        return obj("prepareclassstatus", user != null && classOf(d, user) == null ? "1" : "0");
    }

    private static Object classStatus(Call c, StubData d) {
        String stuId = c.param(0);
        JsonObject user = user(d, null, stuId);
        JsonObject cls = classOf(d, user);
        JsonObject o = new JsonObject();
        if (user == null) {
            o.addProperty("result", 1);
            return o;
        }
        o.addProperty("result", 0);
        o.addProperty("code", cls != null ? 0 : StubData.text(user, "cls", "").isEmpty() ? 1 : 2);
        o.addProperty("classTrial", Integer.parseInt(StubData.text(user, "classTrail", "2")));
        o.addProperty("weixinUrl", "");
        o.addProperty("userId", stuId);
        o.addProperty("userName", StubData.text(user, "realName", ""));
        if (cls != null) {
            o.addProperty("classId", StubData.text(cls, "id", ""));
            JsonObject info = new JsonObject();
            info.addProperty("className", StubData.text(cls, "name", ""));
            info.addProperty("schoolName", schoolName(d, StubData.text(cls, "domain", "")));
            info.addProperty("teacherName", StubData.text(cls, "teacher", ""));
            o.add("classInfo", info);
        }
        return o;
    }

    // ------------------------------------------------------------------ push messages

    @SuppressWarnings("unchecked")
    private static Set<String> readTypes(StubData d, String userId) {
        return (Set<String>) d.state.computeIfAbsent("home.read." + userId, k -> new HashSet<String>());
    }

    private static Object pushCounts(Call c, StubData d) {
        String userId = c.param(0);
        JsonObject user = user(d, c.param(2), userId);
        int isBinding = user != null && !StubData.text(user, "parentsTelephone", "").isEmpty() ? 1 : 0;
        Set<String> read = readTypes(d, userId);
        JsonArray data = new JsonArray();
        for (JsonElement e : home(d).getAsJsonArray("pushCounts")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            if (read.contains(StubData.text(m, "messageType", ""))) {
                m.addProperty("msgCount", 0);
            }
            data.add(m);
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        o.addProperty("userToken", c.param(1));
        o.addProperty("isBinding", isBinding);
        o.addProperty("valid", 1);
        o.addProperty("content", "");
        o.addProperty("key", Call.md5(isBinding + PUSH_SALT));
        o.addProperty("definedMatch", "0");
        o.addProperty("class_schedule", 0);
        o.add("data", data);
        return o;
    }

    private static Object readMessages(Call c, StubData d) {
        Set<String> read = readTypes(d, c.param(0));
        for (String t : c.param(1).split("#")) {
            if (!t.isEmpty()) {
                read.add(t);
            }
        }
        return obj("status", "0");
    }

    private static Object paymentStatus(Call c, StubData d) {
        JsonObject user = null;
        for (JsonElement e : d.array("users.json", "users")) {
            JsonObject u = e.getAsJsonObject();
            if (c.param(0).equals(StubData.text(u, "domain", null)) && c.param(1).equals(StubData.text(u, "alias", null))) {
                user = u;
            }
        }
        return obj("status", "0", "paymentStatus", StubData.text(user, "classTrail", "2"));
    }

    private static Object version(Call c, StubData d) {
        JsonObject v = home(d).getAsJsonObject("appVersion").deepCopy();
        Object forced = d.state.get("home.lastVersion");
        if (forced != null) {
            v.addProperty("lastVersion", Integer.parseInt(String.valueOf(forced)));
        }
        v.addProperty("url", url(c, StubData.text(v, "url", "")));
        return v;
    }

    // ------------------------------------------------------------------ synchronised training

    private static Object syncList(Call c, StubData d) {
        int page = c.paramInt(2, 0);
        int size = c.paramInt(3, 50);
        JsonArray all = home(d).getAsJsonArray("syncTasks");
        JsonArray out = new JsonArray();
        for (int i = page * size; i < all.size() && i < (page + 1) * size; i++) {
            out.add(all.get(i).deepCopy());
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.add("homeWorkList", out);
        return o;
    }

    private static Object syncDetail(Call c, StubData d) {
        JsonObject all = home(d).getAsJsonObject("syncDetail");
        JsonElement e = all == null ? null : all.get(c.param(2));
        return e == null ? obj("state", 0) : e;
    }

    private static Object syncItem(Call c, StubData d) {
        String id = c.param(2);
        String member = "getSyncDubHomework".equals(c.action) ? "syncFilms" : "syncItems";
        JsonObject all = home(d).getAsJsonObject(member);
        JsonElement e = all == null ? null : all.get(id);
        return e == null ? obj("state", 0) : e;
    }

    private static Object teacherComment(Call c, StubData d) {
        JsonObject all = home(d).getAsJsonObject("teacherComments");
        JsonElement e = all == null ? null : all.get(c.param(2));
        JsonObject o = e == null ? new JsonObject() : absolute(c, e, keys()).getAsJsonObject();
        for (String list : new String[]{"studentPicList", "teacherPicList"}) {
            JsonArray abs = new JsonArray();
            if (o.has(list)) {
                for (JsonElement p : o.getAsJsonArray(list)) {
                    abs.add(new JsonPrimitive(url(c, p.getAsString())));
                }
            }
            o.add(list, abs);
        }
        o.addProperty("status", e == null ? 1 : 0);
        return o;
    }

    // ------------------------------------------------------------------ feedback, pay, scores

    @SuppressWarnings("unchecked")
    private static Object feedback(Call c, StubData d) {
        String text = c.param(3).trim();
        if (text.isEmpty()) {
            return obj("result", 0);
        }
        List<String> all = (List<String>) d.state.computeIfAbsent("home.feedback", k -> new ArrayList<String>());
        all.add(c.param(0) + "/" + c.param(1) + " " + c.param(4) + ": " + text);
        return obj("result", 1);
    }

    private static Object products(Call c, StubData d) {
        JsonObject home = home(d);
        JsonObject o = new JsonObject();
        o.addProperty("paypersons", home.has("paypersons") ? home.get("paypersons").getAsInt() : 0);
        o.addProperty("times", 0);
        o.add("products", "matchs".equals(c.param(2)) ? DubbingMethods.matchProducts(c, d)
                : home.has("products") ? home.get("products").deepCopy() : new JsonArray());
        o.addProperty("primaryVipDays", 0);
        o.addProperty("middleVipDays", 0);
        return o;
    }

    private static Object lessonIndexes(Call c, StubData d) {
        JsonArray lessons = new JsonArray();
        for (String id : c.param(3).split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            int upload = -1;
            for (JsonElement b : d.array("practice.json", "books")) {
                for (JsonElement l : b.getAsJsonObject().getAsJsonArray("lessons")) {
                    if (id.equals(StubData.text(l.getAsJsonObject(), "logid", null))) {
                        upload = Integer.parseInt(StubData.text(l.getAsJsonObject(), "uploadid", "-1"));
                    }
                }
            }
            lessons.add(obj("lessonId", id, "isFree", upload));
        }
        return obj("status", "0", "pay", "1", "payCenter", "1", "lessons", lessons);
    }

    @SuppressWarnings("unchecked")
    private static Object submitAnswer(Call c, StubData d) {
        List<String> all = (List<String>) d.state.computeIfAbsent("home.answers", k -> new ArrayList<String>());
        all.add(String.join("|", c.params));
        return obj("status", "1");
    }
}
