/*
 * Stand-in for the app's school server (part of com.raltadex.stubserver): dialogue with the
 * machine (the pupil's counts, choosing a dialogue, its content and material, the free allowance,
 * uploading a finished dialogue) and dialogue homework.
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
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.raltadex.stubserver.methods.PicBookMethods.classHomework;
import static com.raltadex.stubserver.methods.PicBookMethods.obj;
import static com.raltadex.stubserver.methods.PicBookMethods.toInt;

/**
 * Data: stubs/data/renji.json (titles, textbooks, dialogues with their lines, the free allowance,
 * dialogue homework); users from users.json.
 *
 * <p>Replies, in the shapes the screens read (status 0 = success):
 * <ul>
 *   <li>getMyInfoForDialogue [domain, stuId]: {status 0, rank, compDialogGruop, compDialogTime}
 *   (GetInfoResponse): the pupil's answers in finished dialogues (each a "group"), the dialogues
 *   finished, and the pupil's rank by groups in the school (0 = nothing finished yet).</li>
 *   <li>getDialogueTietleList [domain, stuId]: {status 0, res [{id, dialogTitle, kind, subset}]}.</li>
 *   <li>getDialoguePTJCList [domain, stuId]: {status 0, res [{id, dialogTitle, subset}]} (textbooks);
 *   showLessonName [domain, stuId, bookId]: {status 0, res [dialogue]} of a textbook;
 *   getDialogueList [domain, stuId, kind, titleId]: {status 0, res [dialogue]} of a title, a dialogue
 *   being {id, dialogTitle, subset} (RenjiLesson).</li>
 *   <li>getDialogueContent [domain, stuId, dialogueId]: {status 0, dialogueId, diaType, zipUrl,
 *   sentenceTxt [{sid, text, type (0 the machine, 1 the pupil), isEnd (1 when the machine's line
 *   waits for the pupil's answer, which is the next line), wavPath, mp3}]}; status 1 for
 *   an unknown dialogue. GET .../renji/dialogue.zip?id=ID is the material: SID.mp3 for each of the
 *   machine's lines (a plain WAV tone as long as the line).</li>
 *   <li>getDialogueInfo [domain, stuId, homeworkId]: {status 0, finishStudyTimes, maxStudyTimes}: the
 *   dialogues finished against the allowance (no more once it is used up).</li>
 *   <li>POST .../DOMAIN/uploadDialogueZip.action (multipart file = the zipped answers, msg = Base64
 *   of UploadRejinMode {userid, domain, renjiLessonId, homeworkId, pCount, fCount, bookName,
 *   uploadVoiceStr}): {result "0"} and the dialogue counts as finished (and its homework done);
 *   result "1" without a file.</li>
 *   <li>getDialogueHomeworkList [domain, stuId, page, count]: {result 1, curPage, total, totalPage,
 *   type, data [{id, bookName, content, createTime, endTime, greyMarker (1 = done), lessonId,
 *   lessonName, useTime}]} for the pupil's class.</li>
 * </ul>
 */
public class RenjiMethods implements Methods {

    static final String DATA = "renji.json";

    @Override
    public void register(Registry r) {
        r.action("getMyInfoForDialogue", RenjiMethods::myInfo);
        r.action("getDialogueTietleList", (c, d) -> res(copy(d.array(DATA, "titles"), "id", "dialogTitle", "kind", "subset")));
        r.action("getDialoguePTJCList", (c, d) -> res(copy(d.array(DATA, "books"), "id", "dialogTitle", "subset")));
        r.action("showLessonName", RenjiMethods::dialoguesOfBook);
        r.action("getDialogueList", RenjiMethods::dialoguesOfTitle);
        r.action("getDialogueContent", RenjiMethods::content);
        r.action("getDialogueInfo", RenjiMethods::allowance);
        r.action("getDialogueHomeworkList", RenjiMethods::homework);
        r.path("renji/dialogue.zip", (c, d) -> {
            byte[] zip = dialogueZip(d, c.fields.get("id"));
            return zip == null ? Reply.notFound("dialogue " + c.fields.get("id")) : Reply.bytes("application/zip", zip);
        });
        r.path("uploadDialogueZip.action", RenjiMethods::upload);
    }

    private static JsonObject res(JsonArray list) {
        return obj("status", 0, "res", list);
    }

    private static JsonArray copy(JsonArray from, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonElement e : from) {
            JsonObject src = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String f : fields) {
                if (src.has(f)) {
                    o.add(f, src.get(f).deepCopy());
                }
            }
            out.add(o);
        }
        return out;
    }

    static JsonObject dialogue(StubData d, String id) {
        return StubData.find(d.array(DATA, "dialogues"), "id", id);
    }

    private static Object dialoguesOfBook(Call c, StubData d) {
        JsonObject book = StubData.find(d.array(DATA, "books"), "id", c.param(2));
        JsonArray list = new JsonArray();
        if (book != null && book.has("dialogues")) {
            for (JsonElement id : book.getAsJsonArray("dialogues")) {
                JsonObject dl = dialogue(d, id.getAsString());
                if (dl != null) {
                    list.add(obj("id", dl.get("id").getAsInt(), "dialogTitle", StubData.text(dl, "dialogTitle", ""), "subset", 0));
                }
            }
        }
        return res(list);
    }

    private static Object dialoguesOfTitle(Call c, StubData d) {
        JsonArray list = new JsonArray();
        for (JsonElement e : d.array(DATA, "dialogues")) {
            JsonObject dl = e.getAsJsonObject();
            if (c.param(3).equals(StubData.text(dl, "titleId", ""))) {
                list.add(obj("id", dl.get("id").getAsInt(), "dialogTitle", StubData.text(dl, "dialogTitle", ""), "subset", 0));
            }
        }
        return res(list);
    }

    private static Object content(Call c, StubData d) {
        JsonObject dl = dialogue(d, c.param(2));
        if (dl == null) {
            return obj("status", 1);
        }
        JsonArray lines = dl.getAsJsonArray("lines");
        JsonArray out = new JsonArray();
        for (int i = 0; i < lines.size(); i++) {
            JsonObject l = lines.get(i).getAsJsonObject();
            int sid = l.get("sid").getAsInt();
            int type = l.get("type").getAsInt();
            // isEnd 1: the machine's line waits for the pupil's answer (the next line); 0: it does not
            boolean answered = type == 0 && i + 1 < lines.size() && lines.get(i + 1).getAsJsonObject().get("type").getAsInt() == 1;
            out.add(obj("sid", sid, "text", StubData.text(l, "text", ""), "type", type,
                    "isEnd", answered ? 1 : 0, "wavPath", sid + ".mp3", "mp3", ""));
        }
        return obj("status", 0, "dialogueId", dl.get("id").getAsLong(), "diaType", StubData.text(dl, "diaType", "1"),
                "zipUrl", c.baseUrl() + "renji/dialogue.zip?id=" + dl.get("id").getAsLong(), "sentenceTxt", out);
    }

    /** The material of a dialogue (built once), or null for an unknown one. */
    private static byte[] dialogueZip(StubData d, String id) {
        JsonObject dl = id == null ? null : dialogue(d, id);
        if (dl == null) {
            return null;
        }
        String key = "renji.zip." + id;
        Object cached = d.state.get(key);
        if (cached instanceof byte[]) {
            return (byte[]) cached;
        }
        Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        for (JsonElement e : dl.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("type").getAsInt() == 0) {
                entries.put(l.get("sid").getAsInt() + ".mp3", PicBookMethods.speech(StubData.text(l, "text", "")));
            }
        }
        byte[] out = PicBookMethods.zip(entries);
        d.state.put(key, out);
        return out;
    }

    // ------------------------------------------------------------------ finished dialogues

    @SuppressWarnings("unchecked")
    private static List<JsonObject> finished(StubData d) {
        return (List<JsonObject>) d.state.computeIfAbsent("renji.finished", k -> new java.util.concurrent.CopyOnWriteArrayList<JsonObject>());
    }

    private static Object myInfo(Call c, StubData d) {
        String domain = c.param(0);
        String me = c.param(1);
        Map<String, Integer> groups = new HashMap<String, Integer>();
        int myTimes = 0;
        for (JsonObject f : finished(d)) {
            if (!domain.equals(StubData.text(f, "domain", null))) {
                continue;
            }
            String who = StubData.text(f, "userid", "");
            int replies = toInt(StubData.text(f, "pCount", "0"), 0) + toInt(StubData.text(f, "fCount", "0"), 0);
            groups.merge(who, replies, Integer::sum);
            if (who.equals(me)) {
                myTimes++;
            }
        }
        int myGroups = groups.getOrDefault(me, 0);
        int rank = 0;
        if (myTimes > 0) {
            rank = 1;
            for (int g : groups.values()) {
                if (g > myGroups) {
                    rank++;
                }
            }
        }
        return obj("status", 0, "rank", rank, "compDialogGruop", myGroups, "compDialogTime", myTimes);
    }

    private static int finishedBy(StubData d, String domain, String userId) {
        int n = 0;
        for (JsonObject f : finished(d)) {
            if (domain.equals(StubData.text(f, "domain", null)) && userId.equals(StubData.text(f, "userid", null))) {
                n++;
            }
        }
        return n;
    }

    private static Object allowance(Call c, StubData d) {
        int max = PicBookMethods.root(d, DATA).has("maxStudyTimes") ? PicBookMethods.root(d, DATA).get("maxStudyTimes").getAsInt() : 5;
        return obj("status", 0, "finishStudyTimes", finishedBy(d, c.param(0), c.param(1)), "maxStudyTimes", max);
    }

    private static Object upload(Call c, StubData d) {
        File file = c.files.get("file");
        JsonObject mode = null;
        String msg = c.fields.get("msg");
        if (msg != null) {
            try {
                mode = com.google.gson.JsonParser.parseString(new String(Base64.getMimeDecoder().decode(msg.trim()),
                        StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                mode = null;
            }
        }
        if (file == null || mode == null) {
            return obj("result", "1");
        }
        mode.addProperty("file", file.getName());
        finished(d).add(mode);
        return obj("result", "0");
    }

    /** True when the pupil has finished a dialogue of this homework. */
    static boolean done(StubData d, String userId, String homeworkId) {
        for (JsonObject f : finished(d)) {
            if (homeworkId.equals(StubData.text(f, "homeworkId", null)) && userId.equals(StubData.text(f, "userid", null))) {
                return true;
            }
        }
        return false;
    }

    private static Object homework(Call c, StubData d) {
        String domain = c.param(0);
        String userId = c.param(1);
        int page = Math.max(0, toInt(c.param(2), 0));
        int count = Math.max(1, toInt(c.param(3), 10));
        JsonObject u = PicBookMethods.user(d, domain, userId);
        JsonArray all = new JsonArray();
        for (JsonObject h : classHomework(d, DATA, u)) {
            boolean done = done(d, userId, StubData.text(h, "id", ""));
            all.add(obj("id", h.get("id").getAsLong(), "bookName", StubData.text(h, "bookName", ""),
                    "content", StubData.text(h, "content", ""), "createTime", StubData.text(h, "createTime", ""),
                    "endTime", StubData.text(h, "endTime", ""), "greyMarker", done ? 1 : 0,
                    "lessonId", h.get("lessonId").getAsInt(), "lessonName", StubData.text(h, "lessonName", ""), "useTime", 0));
        }
        JsonArray data = new JsonArray();
        for (int i = page * count; i < all.size() && i < (page + 1) * count; i++) {
            data.add(all.get(i));
        }
        int totalPage = (all.size() + count - 1) / count;
        return obj("result", 1, "curPage", page, "total", all.size(), "totalPage", totalPage, "type", 0, "data", data);
    }
}
