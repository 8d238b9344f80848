/*
 * Stand-in for the app's school server (part of com.raltadex.stubserver): photo-and-speak (the
 * picture recognition and voice uploads, the standard voice of a sentence, publishing a work, my
 * works, the works square and the month's hot works, likes, comments and replies, deleting).
 */
package com.raltadex.stubserver.methods;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raltadex.stubserver.Call;
import com.raltadex.stubserver.Registry;
import com.raltadex.stubserver.Reply;
import com.raltadex.stubserver.StubData;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import static com.raltadex.stubserver.methods.PicBookMethods.obj;
import static com.raltadex.stubserver.methods.PicBookMethods.toInt;

/**
 * Data: stubs/data/pps.json (recognition suggestions, the daily upload limit, published works,
 * likes, comments); users and classes from users.json. Works, likes and comments are copied into
 * the stand-in's state on first use and changed there.
 *
 * <p>Replies, in the shapes the screens read:
 * <ul>
 *   <li>POST .../Img2TxtService?domain=D&amp;userId=U (multipart file = the photo): {result "success",
 *   passState "1", first, sencond, third (three descriptions of the picture, in turn from the data
 *   set's suggestions), picUrl (where the photo is kept)} (UpSuccItem); {result "fail", passState
 *   "1"} without a photo. With tag=uploadFile (the pupil's recording): {voiceUrl}.</li>
 *   <li>getPaipaisWorksStandardTone [stuId, domain, sentence] ('@@@' for an apostrophe): {result "1",
 *   soundUrl (GET .../pps/tone.mp3?text=..: a plain WAV tone as long as the sentence), word (its
 *   nouns joined by " &amp; ")}.</li>
 *   <li>getPpsUpTimes [domain, stuId]: {status "0"} while the pupil has published fewer works today
 *   than the limit, else {status "1"}.</li>
 *   <li>savePaipaisSummitWorkRecord [domain, stuId, picUrl, voiceUrl, title, describe, score]:
 *   {result "1", recordId}: a new work.</li>
 *   <li>getPaipaisMyWorks [stuId, domain, start, length], getPaipaisWorksSquareV2 [stuId, domain,
 *   mode (1 newest, 2 this month's most liked, 3 most liked), start, length] and
 *   getPaipaisHotRecordByMonth [stuId, domain] (at most five): {status "0", recordList [Ppsitem:
 *   id, title, picUrl, soundUrl, describe, domain, userId, userName, className, pointNumber,
 *   commentNumber, createTime, thumbUpState (1 = liked by the caller), score]}.</li>
 *   <li>savePaipaisthumbsUp [stuId, domain, workId, workDomain]: {result "1"}, or "0" when already
 *   liked or unknown.</li>
 *   <li>deleteRecord [workId]: {result "1"} (its likes and comments go too), or "0".</li>
 *   <li>getPaipaisgetLeaveMessage [ownerId, domain, workId]: {status "0", messageList [{id, senderId,
 *   senderName, senderClassName, num (replies), recordId, content, createTime}]};
 *   getPaipaisgetReplayMessage [commentId]: {status "0", replayList [{id, pointTo, senderId,
 *   senderName, senderClassName, receiverId, receiverName, receiverClassName, recordId, type, isShow,
 *   content, createTime}]}.</li>
 *   <li>savePaipaisLeaveMessage [domain, stuId, workId, text, type, commentId, targetId]: type 1 a
 *   comment, 2 a reply to comment (targetId: the comment or reply answered), 3 deleting targetId:
 *   {result 1 sent, 3 deleted, 0 send failed, 4 delete failed}.</li>
 * </ul>
 * Pictures of the data set's works are GET .../pps/pic.png?id=ID (a plain picture of its colour).
 */
public class PpsMethods implements Methods {

    static final String DATA = "pps.json";
    private static final AtomicInteger IDS = new AtomicInteger(6000);
    private static final AtomicInteger SUGGESTION = new AtomicInteger();
    private static final Set<String> NOT_NOUNS = new HashSet<String>(Arrays.asList(
            "a", "an", "the", "is", "are", "am", "was", "were", "be", "in", "on", "at", "of", "to", "and", "or",
            "my", "your", "his", "her", "its", "our", "their", "this", "that", "these", "those", "there", "here",
            "i", "you", "he", "she", "it", "we", "they", "very", "like", "likes", "some", "red", "blue", "yellow",
            "green", "big", "small", "clear", "sleeping", "with", "for", "have", "has"));

    @Override
    public void register(Registry r) {
        r.path("Img2TxtService", PpsMethods::img2txt);
        r.path("pps/tone.mp3", (c, d) -> Reply.bytes("audio/wav", PicBookMethods.speech(c.fields.getOrDefault("text", "hello"))));
        r.path("pps/pic.png", (c, d) -> {
            JsonObject w = work(d, toInt(c.fields.getOrDefault("id", "0"), 0));
            return Reply.bytes("image/png", PicBookMethods.png(w == null ? "B0BEC5" : StubData.text(w, "color", "B0BEC5"), 320, 320));
        });
        r.action("getPaipaisWorksStandardTone", PpsMethods::standardTone);
        r.action("getPpsUpTimes", PpsMethods::upTimes);
        r.action("savePaipaisSummitWorkRecord", PpsMethods::publish);
        r.action("getPaipaisMyWorks", (c, d) -> page(c, d, mine(d, c.param(1), c.param(0)), c.param(0), 2, 3));
        r.action("getPaipaisWorksSquareV2", PpsMethods::square);
        r.action("getPaipaisHotRecordByMonth", (c, d) -> {
            List<JsonObject> list = byLikes(d, thisMonth(works(d)));
            return records(c, d, list.subList(0, Math.min(5, list.size())), c.param(0));
        });
        r.action("savePaipaisthumbsUp", PpsMethods::like);
        r.action("deleteRecord", PpsMethods::delete);
        r.action("getPaipaisgetLeaveMessage", PpsMethods::comments);
        r.action("getPaipaisgetReplayMessage", PpsMethods::replies);
        r.action("savePaipaisLeaveMessage", PpsMethods::saveComment);
    }

    // ------------------------------------------------------------------ state

    @SuppressWarnings("unchecked")
    private static List<JsonObject> list(StubData d, String member) {
        return (List<JsonObject>) d.state.computeIfAbsent("pps." + member, k -> {
            List<JsonObject> l = new java.util.concurrent.CopyOnWriteArrayList<JsonObject>();
            for (JsonElement e : d.array(DATA, member)) {
                l.add(e.getAsJsonObject().deepCopy());
            }
            return l;
        });
    }

    private static List<JsonObject> works(StubData d) {
        return list(d, "works");
    }

    private static JsonObject work(StubData d, int id) {
        for (JsonObject w : works(d)) {
            if (w.get("id").getAsInt() == id) {
                return w;
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }

    private static int likes(StubData d, int workId) {
        int n = 0;
        for (JsonObject l : list(d, "likes")) {
            n += l.get("workId").getAsInt() == workId ? 1 : 0;
        }
        return n;
    }

    private static boolean liked(StubData d, int workId, String userId) {
        for (JsonObject l : list(d, "likes")) {
            if (l.get("workId").getAsInt() == workId && userId.equals(StubData.text(l, "userId", ""))) {
                return true;
            }
        }
        return false;
    }

    private static int commentCount(StubData d, int workId) {
        int n = 0;
        for (JsonObject m : list(d, "comments")) {
            n += m.get("workId").getAsInt() == workId ? 1 : 0;
        }
        return n;
    }

    private static String name(StubData d, String domain, String userId) {
        JsonObject u = PicBookMethods.user(d, domain, userId);
        return u == null ? "" : StubData.text(u, "realName", StubData.text(u, "alias", ""));
    }

    private static String cls(StubData d, String domain, String userId) {
        return PicBookMethods.className(d, PicBookMethods.user(d, domain, userId));
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    // ------------------------------------------------------------------ lists

    private static JsonObject item(Call c, StubData d, JsonObject w, String viewer) {
        int id = w.get("id").getAsInt();
        String domain = StubData.text(w, "domain", "");
        String userId = StubData.text(w, "userId", "");
        String pic = StubData.text(w, "picUrl", c.baseUrl() + "pps/pic.png?id=" + id);
        String sound = StubData.text(w, "soundUrl", c.baseUrl() + "pps/tone.mp3?text=" + encode(StubData.text(w, "describe", "")));
        return obj("id", id, "title", StubData.text(w, "title", ""), "picUrl", pic, "soundUrl", sound,
                "describe", StubData.text(w, "describe", ""), "domain", domain, "userId", toInt(userId, 0),
                "userName", name(d, domain, userId), "className", cls(d, domain, userId),
                "pointNumber", String.valueOf(likes(d, id)), "commentNumber", String.valueOf(commentCount(d, id)),
                "createTime", StubData.text(w, "createTime", ""), "thumbUpState", liked(d, id, viewer) ? "1" : "0",
                "score", toInt(StubData.text(w, "score", "0"), 0));
    }

    private static JsonObject records(Call c, StubData d, List<JsonObject> list, String viewer) {
        JsonArray out = new JsonArray();
        for (JsonObject w : list) {
            out.add(item(c, d, w, viewer));
        }
        return obj("status", "0", "recordList", out);
    }

    /** The part [start, start + length) of list, from the call's parameters at those positions. */
    private static JsonObject page(Call c, StubData d, List<JsonObject> list, String viewer, int startAt, int lengthAt) {
        int start = Math.max(0, toInt(c.param(startAt), 0));
        int length = Math.max(1, toInt(c.param(lengthAt), 20));
        List<JsonObject> part = start >= list.size() ? new ArrayList<JsonObject>()
                : list.subList(start, Math.min(list.size(), start + length));
        return records(c, d, part, viewer);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> works) {
        List<JsonObject> l = new ArrayList<JsonObject>(works);
        l.sort(Comparator.comparing((JsonObject w) -> StubData.text(w, "createTime", "")).reversed());
        return l;
    }

    private static List<JsonObject> mine(StubData d, String domain, String userId) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject w : newestFirst(works(d))) {
            if (userId.equals(StubData.text(w, "userId", "")) && (domain.isEmpty() || domain.equals(StubData.text(w, "domain", "")))) {
                l.add(w);
            }
        }
        return l;
    }

    private static List<JsonObject> byLikes(StubData d, List<JsonObject> works) {
        List<JsonObject> l = newestFirst(works);
        l.sort(Comparator.comparingInt((JsonObject w) -> likes(d, w.get("id").getAsInt())).reversed());
        return l;
    }

    /** Works of the current month, or all of them when none is this month's (the month's ranking shows the latest works). */
    private static List<JsonObject> thisMonth(List<JsonObject> works) {
        String month = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(new Date());
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject w : works) {
            if (StubData.text(w, "createTime", "").startsWith(month)) {
                l.add(w);
            }
        }
        return l.isEmpty() ? new ArrayList<JsonObject>(works) : l;
    }

    private static Object square(Call c, StubData d) {
        int mode = toInt(c.param(2), 1);
        List<JsonObject> list;
        if (mode == 2) {
            list = byLikes(d, thisMonth(works(d)));
        } else if (mode == 3) {
            list = byLikes(d, works(d));
        } else {
            list = newestFirst(works(d));
        }
        return page(c, d, list, c.param(0), 3, 4);
    }

    // ------------------------------------------------------------------ making a work

    private static Object img2txt(Call c, StubData d) {
        File file = c.files.get("file");
        if ("uploadFile".equals(c.fields.get("tag"))) {
            return file == null ? obj("result", "fail") : obj("voiceUrl", c.baseUrl() + "uploads/" + file.getName());
        }
        if (file == null) {
            return obj("result", "fail", "passState", "1");
        }
        JsonArray s = d.array(DATA, "suggestions");
        int n = Math.max(1, s.size());
        int at = SUGGESTION.getAndAdd(3);
        return obj("result", "success", "passState", "1",
                "first", s.size() > 0 ? s.get(at % n).getAsString() : "a photo",
                "sencond", s.size() > 0 ? s.get((at + 1) % n).getAsString() : "a picture",
                "third", s.size() > 0 ? s.get((at + 2) % n).getAsString() : "an image",
                "picUrl", c.baseUrl() + "uploads/" + file.getName());
    }

    private static Object standardTone(Call c, StubData d) {
        String sentence = c.param(2).replace("@@@", "'").trim();
        if (sentence.isEmpty()) {
            return obj("result", "0");
        }
        List<String> nouns = new ArrayList<String>();
        for (String w : sentence.split("[^A-Za-z']+")) {
            if (!w.isEmpty() && !NOT_NOUNS.contains(w.toLowerCase(Locale.ROOT)) && !nouns.contains(w.toLowerCase(Locale.ROOT))) {
                nouns.add(w.toLowerCase(Locale.ROOT));
            }
        }
        return obj("result", "1", "soundUrl", c.baseUrl() + "pps/tone.mp3?text=" + encode(sentence),
                "word", String.join(" & ", nouns.isEmpty() ? Arrays.asList(sentence.split("\\s+")[0]) : nouns));
    }

    private static Object upTimes(Call c, StubData d) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        int n = 0;
        for (JsonObject w : mine(d, c.param(0), c.param(1))) {
            n += StubData.text(w, "createTime", "").startsWith(today) ? 1 : 0;
        }
        int max = PicBookMethods.root(d, DATA).has("maxUploadsPerDay") ? PicBookMethods.root(d, DATA).get("maxUploadsPerDay").getAsInt() : 2;
        return obj("status", n < max ? "0" : "1");
    }

    private static Object publish(Call c, StubData d) {
        if (c.param(2).isEmpty() || c.param(3).isEmpty()) {
            return obj("result", "0", "recordId", 0);
        }
        int id = IDS.incrementAndGet();
        JsonObject w = obj("id", id, "domain", c.param(0), "userId", toInt(c.param(1), 0), "picUrl", c.param(2),
                "soundUrl", c.param(3), "title", c.param(4).replace("`", "'"), "describe", c.param(5),
                "score", toInt(c.param(6), 0), "createTime", now());
        works(d).add(w);
        return obj("result", "1", "recordId", id);
    }

    // ------------------------------------------------------------------ likes and deleting

    private static Object like(Call c, StubData d) {
        int id = toInt(c.param(2), 0);
        String userId = c.param(0);
        if (work(d, id) == null || liked(d, id, userId)) {
            return obj("result", "0");
        }
        list(d, "likes").add(obj("workId", id, "userId", toInt(userId, 0)));
        return obj("result", "1");
    }

    private static Object delete(Call c, StubData d) {
        int id = toInt(c.param(0), 0);
        JsonObject w = work(d, id);
        if (w == null) {
            return obj("result", "0");
        }
        works(d).remove(w);
        list(d, "likes").removeIf(l -> l.get("workId").getAsInt() == id);
        list(d, "comments").removeIf(m -> m.get("workId").getAsInt() == id);
        return obj("result", "1");
    }

    // ------------------------------------------------------------------ comments

    private static JsonObject comment(StubData d, int id) {
        for (JsonObject m : list(d, "comments")) {
            if (m.get("id").getAsInt() == id) {
                return m;
            }
        }
        return null;
    }

    /** The domain of the work a comment belongs to (comments name their senders by id only). */
    private static String domainOf(StubData d, JsonObject m) {
        JsonObject w = work(d, m.get("workId").getAsInt());
        return w == null ? "" : StubData.text(w, "domain", "");
    }

    private static Object comments(Call c, StubData d) {
        int workId = toInt(c.param(2), 0);
        JsonArray out = new JsonArray();
        for (JsonObject m : list(d, "comments")) {
            if (m.get("workId").getAsInt() != workId || m.get("parentId").getAsInt() != 0) {
                continue;
            }
            int id = m.get("id").getAsInt();
            int replies = 0;
            for (JsonObject r : list(d, "comments")) {
                replies += r.get("parentId").getAsInt() == id ? 1 : 0;
            }
            String domain = domainOf(d, m);
            String sender = StubData.text(m, "senderId", "");
            out.add(obj("id", id, "senderId", toInt(sender, 0), "senderName", name(d, domain, sender),
                    "senderClassName", cls(d, domain, sender), "num", replies, "recordId", workId,
                    "content", StubData.text(m, "content", ""), "createTime", StubData.text(m, "createTime", ""),
                    "hasReply", replies > 0, "isOpen", false));
        }
        return obj("status", "0", "messageList", out);
    }

    private static Object replies(Call c, StubData d) {
        int parent = toInt(c.param(0), 0);
        JsonArray out = new JsonArray();
        for (JsonObject m : list(d, "comments")) {
            if (m.get("parentId").getAsInt() != parent || parent == 0) {
                continue;
            }
            String domain = domainOf(d, m);
            String sender = StubData.text(m, "senderId", "");
            String receiver = StubData.text(m, "receiverId", "0");
            out.add(obj("id", m.get("id").getAsInt(), "pointTo", parent, "senderId", toInt(sender, 0),
                    "senderName", name(d, domain, sender), "senderClassName", cls(d, domain, sender),
                    "receiverId", toInt(receiver, 0), "receiverName", name(d, domain, receiver),
                    "receiverClassName", cls(d, domain, receiver), "recordId", m.get("workId").getAsInt(),
                    "type", 2, "isShow", 1, "content", StubData.text(m, "content", ""),
                    "createTime", StubData.text(m, "createTime", "")));
        }
        return obj("status", "0", "replayList", out);
    }

    private static Object saveComment(Call c, StubData d) {
        int workId = toInt(c.param(2), 0);
        String type = c.param(4);
        if ("3".equals(type)) {
            JsonObject m = comment(d, toInt(c.param(6), 0));
            if (m == null || !c.param(1).equals(StubData.text(m, "senderId", ""))) {
                return obj("result", 4);
            }
            int id = m.get("id").getAsInt();
            list(d, "comments").removeIf(x -> x.get("id").getAsInt() == id || x.get("parentId").getAsInt() == id);
            return obj("result", 3);
        }
        String text = c.param(3).trim();
        if (work(d, workId) == null || text.isEmpty()) {
            return obj("result", 0);
        }
        int parent = 0;
        String receiver = "0";
        if ("2".equals(type)) {
            JsonObject group = comment(d, toInt(c.param(5), 0));
            JsonObject target = comment(d, toInt(c.param(6), 0));
            if (group == null) {
                return obj("result", 0);
            }
            parent = group.get("id").getAsInt();
            receiver = StubData.text(target != null ? target : group, "senderId", "0");
        }
        int id = IDS.incrementAndGet();
        list(d, "comments").add(obj("id", id, "workId", workId, "parentId", parent, "senderId", toInt(c.param(1), 0),
                "receiverId", toInt(receiver, 0), "content", text, "createTime", now()));
        return obj("result", 1);
    }
}
