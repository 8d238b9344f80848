/*
 * Stand-in for the app's school server (part of com.raltadex.stubserver): the class answer pad,
 * the PC homework with its answer-card papers and the phone homework list of the score manager.
 */
package com.raltadex.stubserver.methods;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltadex.stubserver.Call;
import com.raltadex.stubserver.Registry;
import com.raltadex.stubserver.StubData;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.raltadex.stubserver.methods.PicBookMethods.inClass;
import static com.raltadex.stubserver.methods.PicBookMethods.obj;
import static com.raltadex.stubserver.methods.PicBookMethods.toInt;

/**
 * Data: stubs/data/devices.json; users from users.json. Replies, in the shapes the screens read:
 * <ul>
 *   <li>pushClassAnswer [stuId, classId, classType, domain, stuName, answer]: "1" when taken, "-1"
 *   (refused) for an unknown pupil, an empty answer, a class id other than the pupil's (or none), or
 *   a class with no open question. A right answer earns the question's stars, once a question; every
 *   answer is kept with its class in state "devices.answers".</li>
 *   <li>getPersonalIntegral [domain, stuId]: {result 1, Integral (the pupil's stars), IntegralMax
 *   (the class's highest), groupIntegral (the pupil's group's sum), groupIntegralMax (the class's
 *   highest group)}; {result 0} for an unknown pupil.</li>
 *   <li>getOtherHomeWorks3 [domain, alias, password, "10"]: the PC homework of the pupil's class
 *   (PcHomeWork fields); [] for a wrong password.</li>
 *   <li>getCardExam [domain, stuId, worktype, examId]: {status 0, exam: the paper's answer card as
 *   XML (examId, examName, examBookName, groupList/group/{id, groupType, chooseList/choose/{id,
 *   showId, answer, score}})}; {status 1} for an unknown paper.</li>
 *   <li>submitCardAnswer [domain, stuId, examType, examId, homeworkId, Base64 of the Score list
 *   JSON]: {status "0", score} (the sum of the right choices), kept in state "devices.cards";
 *   {status "1"} when the sheet can't be read or the paper is unknown.</li>
 *   <li>getHomeWorks5PayV8 [domain, alias, password, "0", count]: PhoneWorkModleStatus {status "0",
 *   info: the class's first count phone homework}; {status "4"} when the class has none,
 *   {status "1"} for a wrong password.</li>
 *   <li>getUploadExamStatusV2 [domain, stuId, lessonId, type, bookId]: {status 0} (may upload) for a
 *   paid pupil (classTrail 1), {status -1} (must pay) otherwise, {status -2} for an unknown one.</li>
 * </ul>
 * Listed in Methods.ALL before HomeMethods, whose empty getOtherHomeWorks3 then gives way.
 */
public class DevicesMethods implements Methods {

    static final String DATA = "devices.json";

    @Override
    public void register(Registry r) {
        r.action("pushClassAnswer", DevicesMethods::pushAnswer);
        r.action("getPersonalIntegral", DevicesMethods::integral);
        r.action("getOtherHomeWorks3", DevicesMethods::pcHomework);
        r.action("getCardExam", DevicesMethods::cardExam);
        r.action("submitCardAnswer", DevicesMethods::submitCard);
        r.action("getHomeWorks5PayV8", DevicesMethods::phoneHomework);
        r.action("getUploadExamStatusV2", DevicesMethods::uploadStatus);
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject byAlias(StubData d, String domain, String alias) {
        for (JsonElement e : d.array("users.json", "users")) {
            JsonObject u = e.getAsJsonObject();
            if (alias.equals(StubData.text(u, "alias", null)) && domain.equals(StubData.text(u, "domain", null))) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject signedIn(StubData d, String domain, String alias, String password) {
        JsonObject u = byAlias(d, domain, alias);
        return u != null && StubData.text(u, "password", "").equals(password) ? u : null;
    }

    private static JsonObject stripped(JsonObject item) {
        JsonObject o = item.deepCopy();
        o.remove("domain");
        o.remove("cls");
        return o;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Integer> stars(StubData d) {
        return (Map<String, Integer>) d.state.computeIfAbsent("devices.stars", k -> {
            Map<String, Integer> m = new ConcurrentHashMap<String, Integer>();
            for (JsonElement e : d.array(DATA, "stars")) {
                JsonObject s = e.getAsJsonObject();
                m.put(StubData.text(s, "domain", "") + "/" + StubData.text(s, "userId", ""),
                        toInt(StubData.text(s, "stars", "0"), 0));
            }
            return m;
        });
    }

    @SuppressWarnings("unchecked")
    private static List<JsonObject> kept(StubData d, String key) {
        return (List<JsonObject>) d.state.computeIfAbsent(key, k -> new CopyOnWriteArrayList<JsonObject>());
    }

    private static String groupOf(StubData d, String domain, String userId) {
        for (JsonElement e : d.array(DATA, "stars")) {
            JsonObject s = e.getAsJsonObject();
            if (domain.equals(StubData.text(s, "domain", null)) && userId.equals(StubData.text(s, "userId", null))) {
                return StubData.text(s, "group", "");
            }
        }
        return "";
    }

    // ------------------------------------------------------------------ answer pad

    private static Object pushAnswer(Call c, StubData d) {
        String userId = c.param(0), classId = c.param(1), domain = c.param(3), answer = c.param(5).trim();
        JsonObject u = PicBookMethods.user(d, domain, userId);
        if (u == null || answer.isEmpty() || !classId.equals(StubData.text(u, "cls", null))) {
            return "-1";
        }
        JsonObject question = null;
        for (JsonElement e : d.array(DATA, "classQuestions")) {
            if (inClass(e.getAsJsonObject(), u)) {
                question = e.getAsJsonObject();
            }
        }
        if (question == null) {
            return "-1";
        }
        String qid = StubData.text(question, "id", "");
        boolean right = answer.equalsIgnoreCase(StubData.text(question, "right", ""));
        boolean earned = false;
        for (JsonObject a : kept(d, "devices.answers")) {
            if (userId.equals(StubData.text(a, "userId", null)) && classId.equals(StubData.text(a, "cls", null))
                    && qid.equals(StubData.text(a, "question", null))
                    && "1".equals(StubData.text(a, "right", null))) {
                earned = true;
            }
        }
        if (right && !earned) {
            stars(d).merge(domain + "/" + userId, toInt(StubData.text(question, "stars", "1"), 1), Integer::sum);
        }
        kept(d, "devices.answers").add(obj("userId", userId, "cls", classId, "question", qid, "answer", answer,
                "right", right ? "1" : "0"));
        return "1";
    }

    private static Object integral(Call c, StubData d) {
        String domain = c.param(0), userId = c.param(1);
        JsonObject u = PicBookMethods.user(d, domain, userId);
        if (u == null) {
            return obj("result", 0);
        }
        Map<String, Integer> stars = stars(d);
        Map<String, Integer> groups = new ConcurrentHashMap<String, Integer>();
        int top = 0;
        for (JsonElement e : d.array("users.json", "users")) {
            JsonObject m = e.getAsJsonObject();
            if (!inClass(m, u)) {
                continue;
            }
            String id = StubData.text(m, "userId", "");
            int n = stars.getOrDefault(domain + "/" + id, 0);
            top = Math.max(top, n);
            String g = groupOf(d, domain, id);
            if (!g.isEmpty()) {
                groups.merge(g, n, Integer::sum);
            }
        }
        int groupTop = 0;
        for (int n : groups.values()) {
            groupTop = Math.max(groupTop, n);
        }
        String g = groupOf(d, domain, userId);
        return obj("result", 1, "Integral", stars.getOrDefault(domain + "/" + userId, 0), "IntegralMax", top,
                "groupIntegral", g.isEmpty() ? 0 : groups.getOrDefault(g, 0), "groupIntegralMax", groupTop);
    }

    // ------------------------------------------------------------------ PC homework and cards

    private static Object pcHomework(Call c, StubData d) {
        JsonObject u = signedIn(d, c.param(0), c.param(1), c.param(2));
        JsonArray list = new JsonArray();
        if (u == null) {
            return list;
        }
        for (JsonElement e : d.array(DATA, "pcHomework")) {
            if (inClass(e.getAsJsonObject(), u)) {
                list.add(stripped(e.getAsJsonObject()));
            }
        }
        return list;
    }

    private static JsonObject exam(StubData d, String examId) {
        return StubData.find(d.array(DATA, "cardExams"), "examId", examId);
    }

    private static String xml(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String tag(String name, String value) {
        return "<" + name + ">" + xml(value) + "</" + name + ">";
    }

    private static Object cardExam(Call c, StubData d) {
        JsonObject exam = exam(d, c.param(3));
        if (exam == null) {
            return obj("status", 1);
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><exam>");
        sb.append(tag("examId", StubData.text(exam, "examId", "")));
        sb.append(tag("examName", StubData.text(exam, "examName", "")));
        sb.append(tag("examBookName", StubData.text(exam, "examBookName", "")));
        sb.append("<groupList>");
        for (JsonElement ge : exam.getAsJsonArray("groups")) {
            JsonObject g = ge.getAsJsonObject();
            sb.append("<group>").append(tag("id", StubData.text(g, "id", "")))
                    .append(tag("groupType", StubData.text(g, "groupType", ""))).append("<chooseList>");
            for (JsonElement ce : g.getAsJsonArray("choices")) {
                JsonObject ch = ce.getAsJsonObject();
                sb.append("<choose>").append(tag("id", StubData.text(ch, "id", "")))
                        .append(tag("showId", StubData.text(ch, "showId", "")))
                        .append(tag("answer", StubData.text(ch, "answer", "")))
                        .append(tag("score", StubData.text(ch, "score", ""))).append("</choose>");
            }
            sb.append("</chooseList></group>");
        }
        sb.append("</groupList></exam>");
        return obj("status", 0, "exam", sb.toString());
    }

    private static Object submitCard(Call c, StubData d) {
        JsonObject exam = exam(d, c.param(3));
        JsonArray sheet;
        try {
            String text = new String(Base64.getMimeDecoder().decode(c.param(5)), StandardCharsets.UTF_8);
            sheet = JsonParser.parseString(text).getAsJsonArray();
        } catch (RuntimeException e) {
            sheet = null;
        }
        if (exam == null || sheet == null) {
            return obj("status", "1");
        }
        int score = 0;
        for (JsonElement se : sheet) {
            JsonObject s = se.getAsJsonObject();
            for (JsonElement ge : exam.getAsJsonArray("groups")) {
                JsonObject g = ge.getAsJsonObject();
                if (!StubData.text(g, "id", "").equals(StubData.text(s, "groupId", null))) {
                    continue;
                }
                JsonObject ch = StubData.find(g.getAsJsonArray("choices"), "id", StubData.text(s, "titleId", null));
                if (ch != null && StubData.text(ch, "answer", "").equalsIgnoreCase(StubData.text(s, "answer", ""))) {
                    score += toInt(StubData.text(ch, "score", "0"), 0);
                }
            }
        }
        kept(d, "devices.cards").add(obj("domain", c.param(0), "userId", c.param(1), "examType", c.param(2),
                "examId", c.param(3), "homeworkId", c.param(4), "sheet", sheet, "score", score));
        return obj("status", "0", "score", score);
    }

    // ------------------------------------------------------------------ phone homework

    private static Object phoneHomework(Call c, StubData d) {
        JsonObject u = signedIn(d, c.param(0), c.param(1), c.param(2));
        if (u == null) {
            return obj("status", "1");
        }
        int start = Math.max(0, toInt(c.param(3), 0));
        int count = Math.max(0, toInt(c.param(4), 10));
        JsonArray all = new JsonArray();
        for (JsonElement e : d.array(DATA, "phoneHomework")) {
            if (inClass(e.getAsJsonObject(), u)) {
                JsonObject o = stripped(e.getAsJsonObject());
                o.addProperty("userId", toInt(StubData.text(u, "userId", "0"), 0));
                o.addProperty("domains", StubData.text(u, "domain", ""));
                all.add(o);
            }
        }
        if (all.size() == 0) {
            return obj("status", "4");
        }
        JsonArray info = new JsonArray();
        for (int i = start; i < all.size() && i < start + count; i++) {
            info.add(all.get(i));
        }
        return obj("status", "0", "info", info);
    }

    private static Object uploadStatus(Call c, StubData d) {
        JsonObject u = PicBookMethods.user(d, c.param(0), c.param(1));
        if (u == null) {
            return obj("status", -2);
        }
        return obj("status", "1".equals(StubData.text(u, "classTrail", "2")) ? 0 : -1);
    }
}
