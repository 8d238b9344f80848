/*
 * Stand-in for the app's school server (part of com.raltadex.stubserver): picture books (the list,
 * a book's details and its material package, adding a key word to the word book, uploading a
 * reading) and picture-book homework.
 */
package com.raltadex.stubserver.methods;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raltadex.stubnative.PlainCourseware;
import com.raltadex.stubnative.PlainWav;
import com.raltadex.stubserver.Call;
import com.raltadex.stubserver.Registry;
import com.raltadex.stubserver.Reply;
import com.raltadex.stubserver.StubData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Data: stubs/data/picbook.json (types, books with their pages, picture-book homework); users and
 * classes from users.json.
 *
 * <p>Replies, in the shapes the screens read:
 * <ul>
 *   <li>getDepictLessonListV3 [schoolId, stuId, typeId, grade] (-1 = all): {state 1, dataResult
 *   [{lessonId, title, content, picUrl, zipUrlName, perNumber, useState, isPay}], typeData [{typeId,
 *   typeName}]} (DepictLessonList). A paid book (useState 1) is always answered isPay "0".</li>
 *   <li>getDepictDetailV4 [lessonId, stuId]: {state 1, jsonData {title, content, picUrl, perNumber,
 *   avgScore, wordNumber, impNumber, screenType, videoUrl, zipUrlName, md5, useState, isPay,
 *   phonebookid, phonelessonid}} (DepictDetail); state 0 for an unknown book.</li>
 *   <li>GET .../picbook/book.zip?lessonId=ID: the material package, built from the book's pages:
 *   content.xml (bookId, allName, bookName, one sentence per page: index, text, cnText, imgUrl,
 *   picturePath, impWord/impText/impPath), a picture pN.png, the page audio pN.mp3 and each key
 *   word's audio (plain WAV tones of the sentence's length), and the plain courseware book.qrlc
 *   (stubnative.PlainCourseware: one unlocked sentence per page with its teacher audio), which the
 *   app reads with QRLC's plain calls and scores with PlayCourseware. Its MD5 is the detail's md5.
 *   GET .../picbook/cover.png?lessonId=ID: the book's cover.</li>
 *   <li>getJoinBookResult [schoolId, stuId, word or "word,word,..."]: {state 1}; the words are kept
 *   in the pupil's word book.</li>
 *   <li>POST .../DOMAIN/uploadDepictV2.action (multipart File = the zipped recordings, domainId,
 *   userId, lessonId, score, duration, fileStr, homeWorkId): {result "1", recordId}; the reading is
 *   kept, counts in the book's readers and average, and finishes the homework item.</li>
 *   <li>goPictureBookRecordShareToJson [stuId, schoolId, recordId, bookId]: {result 1, fileName =
 *   the share page's address}.</li>
 *   <li>syllableAcquisitionV2 (the engine's syllable scores, sent after an upload): {status 0}.</li>
 *   <li>getPictureHomeworkList [domain, stuId]: {result "1", HomeWorkList [{userId, finish, total,
 *   endTime, createTime, content, homeWork [{homeworkid, isFree, greyMarker (0 = not done),
 *   lessonId, lessonName}]}]} for the pupil's class; result "0" when it has none.</li>
 * </ul>
 */
public class PicBookMethods implements Methods {

    static final String DATA = "picbook.json";
    /** Fixed time of the package entries, so a package and its MD5 never change. */
    static final long ZIP_TIME = 946684800000L;
    private static final AtomicInteger RECORD_IDS = new AtomicInteger(60000);

    @Override
    public void register(Registry r) {
        r.action("getDepictLessonListV3", PicBookMethods::lessonList);
        r.action("getDepictDetailV4", PicBookMethods::detail);
        r.action("getJoinBookResult", PicBookMethods::joinWordBook);
        r.action("goPictureBookRecordShareToJson", PicBookMethods::share);
        r.action("getPictureHomeworkList", PicBookMethods::homework);
        if (!r.answers("syllableAcquisitionV2")) {
            r.action("syllableAcquisitionV2", (c, d) -> obj("status", 0));
        }
        r.path("picbook/book.zip", (c, d) -> {
            byte[] zip = bookZip(d, c.fields.get("lessonId"));
            return zip == null ? Reply.notFound("picture book " + c.fields.get("lessonId")) : Reply.bytes("application/zip", zip);
        });
        r.path("picbook/cover.png", (c, d) -> {
            JsonObject b = book(d, c.fields.get("lessonId"));
            return b == null ? Reply.notFound("picture book") : Reply.bytes("image/png", png(StubData.text(b, "color", "90CAF9"), 90, 120));
        });
        r.path("uploadDepictV2.action", PicBookMethods::upload);
    }

    // ------------------------------------------------------------------ helpers shared by the part

    static JsonObject root(StubData d, String file) {
        JsonElement e = d.file(file);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[i], (Boolean) v);
            } else {
                o.addProperty((String) kv[i], v == null ? null : String.valueOf(v));
            }
        }
        return o;
    }

    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** The user with this student id (and domain when given), or null. */
    static JsonObject user(StubData d, String domain, String userId) {
        for (JsonElement e : d.array("users.json", "users")) {
            JsonObject u = e.getAsJsonObject();
            if (String.valueOf(userId).equals(StubData.text(u, "userId", null))
                    && (domain == null || domain.isEmpty() || domain.equals(StubData.text(u, "domain", null)))) {
                return u;
            }
        }
        return null;
    }

    /** True when a data item (homework, exam) is set to the user's class (a user without one is in none). */
    static boolean inClass(JsonObject item, JsonObject user) {
        return !StubData.text(user, "cls", "").isEmpty() && StubData.text(item, "cls", "").equals(StubData.text(user, "cls", null));
    }

    /** The items of data/FILE's "homework" set to the user's class (none for an unknown user). */
    static List<JsonObject> classHomework(StubData d, String file, JsonObject user) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : d.array(file, "homework")) {
            if (user != null && inClass(e.getAsJsonObject(), user)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The name of a user's class, or "". */
    static String className(StubData d, JsonObject user) {
        return StubData.text(HomeMethods.classOf(d, user), "name", "");
    }

    /** Syllables of an English text by vowel groups (at least one a word), as the scorer counts them. */
    static int syllables(String text) {
        int n = 0;
        for (String w : text.split("[^A-Za-z']+")) {
            if (w.isEmpty()) {
                continue;
            }
            int c = 0;
            boolean inV = false;
            for (char ch : w.toLowerCase().toCharArray()) {
                boolean v = "aeiouy".indexOf(ch) >= 0;
                if (v && !inV) {
                    c++;
                }
                inV = v;
            }
            if (c > 1 && w.toLowerCase().endsWith("e") && !w.toLowerCase().endsWith("le")) {
                c--;
            }
            n += Math.max(1, c);
        }
        return Math.max(1, n);
    }

    /** A plain WAV (8 kHz) "reading" of a text: a tone of its syllables at 0.25 s each between short pauses. */
    static byte[] speech(String text) {
        return new PlainWav(8000).silence(0.2).tone(syllables(text) * 0.25).silence(0.2).toBytes();
    }

    /** A small solid-colour PNG (RRGGBB). */
    static byte[] png(String rgb, int w, int h) {
        try {
            int col = Integer.parseInt(rgb.replace("#", ""), 16);
            byte[] raw = new byte[(w * 3 + 1) * h];
            for (int y = 0, p = 0; y < h; y++) {
                raw[p++] = 0;
                for (int x = 0; x < w; x++) {
                    raw[p++] = (byte) (col >> 16);
                    raw[p++] = (byte) (col >> 8);
                    raw[p++] = (byte) col;
                }
            }
            Deflater def = new Deflater(9);
            def.setInput(raw);
            def.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!def.finished()) {
                z.write(buf, 0, def.deflate(buf));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            be32(ihdr, w);
            be32(ihdr, h);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void be32(ByteArrayOutputStream o, int v) {
        o.write(v >>> 24);
        o.write(v >>> 16);
        o.write(v >>> 8);
        o.write(v);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        be32(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        be32(out, (int) crc.getValue());
    }

    /** A zip of the given entries in order, with fixed entry times. */
    static byte[] zip(Map<String, byte[]> entries) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                ZipEntry entry = new ZipEntry(e.getKey());
                entry.setTime(ZIP_TIME);
                zip.putNextEntry(entry);
                zip.write(e.getValue());
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static String xml(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ------------------------------------------------------------------ books

    static JsonObject book(StubData d, String lessonId) {
        return StubData.find(d.array(DATA, "books"), "lessonId", lessonId);
    }

    private static JsonArray pages(JsonObject book) {
        return book.has("pages") ? book.getAsJsonArray("pages") : new JsonArray();
    }

    /** The readings uploaded to the stand-in; a book's readers and average score count them. */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> readings(StubData d) {
        return (List<JsonObject>) d.state.computeIfAbsent("picbook.readings", k -> new java.util.concurrent.CopyOnWriteArrayList<JsonObject>());
    }

    private static String readers(StubData d, JsonObject b) {
        int n = toInt(StubData.text(b, "perNumber", "0"), 0);
        for (JsonObject r : readings(d)) {
            if (StubData.text(b, "lessonId", "").equals(StubData.text(r, "lessonId", null))) {
                n++;
            }
        }
        return String.valueOf(n);
    }

    private static String avgScore(StubData d, JsonObject b) {
        double sum = 0;
        int n = 0;
        double base = Double.parseDouble(StubData.text(b, "avgScore", "0"));
        int baseN = toInt(StubData.text(b, "perNumber", "0"), 0);
        if (base > 0) {
            sum = base * baseN;
            n = baseN;
        }
        for (JsonObject r : readings(d)) {
            if (StubData.text(b, "lessonId", "").equals(StubData.text(r, "lessonId", null))) {
                sum += toInt(StubData.text(r, "score", "0"), 0);
                n++;
            }
        }
        return String.format(java.util.Locale.ROOT, "%.1f", n == 0 ? 0 : sum / n);
    }

    private static String zipUrl(Call c, JsonObject b) {
        return c.baseUrl() + "picbook/book.zip?lessonId=" + StubData.text(b, "lessonId", "");
    }

    private static Object lessonList(Call c, StubData d) {
        String type = c.param(2);
        String grade = c.param(3);
        JsonArray list = new JsonArray();
        for (JsonElement e : d.array(DATA, "books")) {
            JsonObject b = e.getAsJsonObject();
            if (!type.isEmpty() && !"-1".equals(type) && !type.equals(StubData.text(b, "typeId", ""))) {
                continue;
            }
            if (!grade.isEmpty() && !"-1".equals(grade) && !grade.equals(StubData.text(b, "grade", ""))) {
                continue;
            }
            list.add(obj("lessonId", StubData.text(b, "lessonId", ""), "title", StubData.text(b, "title", ""),
                    "content", StubData.text(b, "content", ""),
                    "picUrl", c.baseUrl() + "picbook/cover.png?lessonId=" + StubData.text(b, "lessonId", ""),
                    "zipUrlName", zipUrl(c, b), "perNumber", readers(d, b),
                    "useState", StubData.text(b, "useState", "0"), "isPay", isPay(b)));
        }
        JsonArray types = new JsonArray();
        for (JsonElement e : d.array(DATA, "types")) {
            types.add(e.deepCopy());
        }
        return obj("state", 1, "dataResult", list, "typeData", types);
    }

    /** Payment always answers unpaid: a paid book is "0" (not bought); a free one "1". */
    private static String isPay(JsonObject b) {
        return "1".equals(StubData.text(b, "useState", "0")) ? "0" : "1";
    }

    private static Object detail(Call c, StubData d) {
        JsonObject b = book(d, c.param(0));
        if (b == null) {
            return obj("state", 0);
        }
        int words = 0;
        int imp = 0;
        for (JsonElement p : pages(b)) {
            JsonObject page = p.getAsJsonObject();
            words += StubData.text(page, "en", "").trim().split("\\s+").length;
            imp += page.has("words") ? page.getAsJsonArray("words").size() : 0;
        }
        byte[] zip = bookZip(d, c.param(0));
        JsonObject data = obj("title", StubData.text(b, "title", ""), "content", StubData.text(b, "content", ""),
                "picUrl", c.baseUrl() + "picbook/cover.png?lessonId=" + StubData.text(b, "lessonId", ""),
                "perNumber", readers(d, b), "avgScore", avgScore(d, b),
                "wordNumber", String.valueOf(words), "impNumber", String.valueOf(imp),
                "screenType", StubData.text(b, "screenType", "1"), "videoUrl", StubData.text(b, "videoUrl", ""),
                "zipUrlName", zipUrl(c, b), "md5", zip == null ? "" : Call.md5(zip),
                "useState", StubData.text(b, "useState", "0"), "isPay", isPay(b),
                "phonebookid", StubData.text(b, "phonebookid", ""), "phonelessonid", StubData.text(b, "phonelessonid", ""));
        return obj("state", 1, "jsonData", data);
    }

    /** The material package of a book (built once), or null for an unknown book. */
    static byte[] bookZip(StubData d, String lessonId) {
        JsonObject b = lessonId == null ? null : book(d, lessonId);
        if (b == null) {
            return null;
        }
        String key = "picbook.zip." + lessonId;
        Object cached = d.state.get(key);
        if (cached instanceof byte[]) {
            return (byte[]) cached;
        }
        Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        PlainCourseware cw = new PlainCourseware();
        cw.bookName = StubData.text(b, "title", "");
        cw.bookIndex = toInt(StubData.text(b, "phonebookid", "0"), 0);
        cw.lessonName = StubData.text(b, "title", "");
        cw.lessonIndex = toInt(lessonId, 0);
        cw.coursewareName = "picbook" + lessonId;
        cw.coursewareId = toInt(lessonId, 0);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<content>\n");
        xml.append("  <bookId>").append(xml(StubData.text(b, "phonebookid", ""))).append("</bookId>\n");
        xml.append("  <allName>book.qrlc</allName>\n");
        xml.append("  <bookName>").append(xml(StubData.text(b, "title", ""))).append("</bookName>\n");
        String[] shades = {"FFF3E0", "E3F2FD", "E8F5E9", "FCE4EC", "EDE7F6"};
        List<String> wordFiles = new ArrayList<String>();
        int i = 0;
        for (JsonElement p : pages(b)) {
            JsonObject page = p.getAsJsonObject();
            i++;
            String en = StubData.text(page, "en", "");
            String cn = StubData.text(page, "cn", "");
            byte[] voice = speech(en);
            entries.put("p" + i + ".png", png(shades[(i - 1) % shades.length], 160, 120));
            entries.put("p" + i + ".mp3", voice);
            PlainCourseware.Sentence s = cw.addSentence(en, cn);
            s.teacherWav = voice;
            xml.append("  <sentence>\n    <index>").append(i).append("</index>\n");
            xml.append("    <text>").append(xml(en)).append("</text>\n");
            xml.append("    <cnText>").append(xml(cn)).append("</cnText>\n");
            xml.append("    <imgUrl>p").append(i).append(".png</imgUrl>\n");
            xml.append("    <picturePath>p").append(i).append(".mp3</picturePath>\n");
            if (page.has("words")) {
                for (JsonElement we : page.getAsJsonArray("words")) {
                    JsonObject w = we.getAsJsonObject();
                    String word = StubData.text(w, "word", "");
                    String file = "w_" + word.replaceAll("[^A-Za-z0-9]", "_") + ".mp3";
                    xml.append("    <impWord>").append(xml(word)).append("</impWord>\n");
                    xml.append("    <impText>").append(xml(StubData.text(w, "cn", ""))).append("</impText>\n");
                    xml.append("    <impPath>").append(file).append("</impPath>\n");
                    if (!wordFiles.contains(file)) {
                        wordFiles.add(file);
                        entries.put(file, speech(word));
                    }
                }
            }
            xml.append("  </sentence>\n");
        }
        xml.append("</content>\n");
        entries.put("content.xml", xml.toString().getBytes(StandardCharsets.UTF_8));
        entries.put("book.qrlc", cw.toBytes());
        byte[] out = zip(entries);
        d.state.put(key, out);
        return out;
    }

    // ------------------------------------------------------------------ the pupil's actions

    @SuppressWarnings("unchecked")
    private static Object joinWordBook(Call c, StubData d) {
        String word = c.param(2).trim();
        if (word.isEmpty()) {
            return obj("state", 0);
        }
        List<String> book = (List<String>) d.state.computeIfAbsent("picbook.words." + c.param(1),
                k -> new java.util.concurrent.CopyOnWriteArrayList<String>());
        for (String w : word.split(",")) { // "add all" sends the words comma-separated
            if (!w.trim().isEmpty() && !book.contains(w.trim())) {
                book.add(w.trim());
            }
        }
        return obj("state", 1);
    }

    private static Object upload(Call c, StubData d) {
        File file = c.files.get("File");
        String lessonId = c.fields.getOrDefault("lessonId", "");
        if (file == null || book(d, lessonId) == null) {
            return obj("result", "0", "recordId", "");
        }
        String recordId = String.valueOf(RECORD_IDS.incrementAndGet());
        JsonObject r = obj("recordId", recordId, "lessonId", lessonId,
                "domain", c.fields.getOrDefault("domainId", ""), "userId", c.fields.getOrDefault("userId", ""),
                "score", c.fields.getOrDefault("score", "0"), "duration", c.fields.getOrDefault("duration", "0"),
                "fileStr", c.fields.getOrDefault("fileStr", ""), "file", file.getName(),
                "homeWorkId", c.fields.getOrDefault("homeWorkId", ""));
        readings(d).add(r);
        return obj("result", "1", "recordId", recordId);
    }

    private static Object share(Call c, StubData d) {
        return obj("result", 1, "fileName", c.baseUrl() + "picbook/share.html?recordId=" + c.param(2));
    }

    /** True when the pupil has uploaded a reading for this homework item. */
    static boolean done(StubData d, String userId, String homeworkId) {
        for (JsonObject r : readings(d)) {
            if (homeworkId.equals(StubData.text(r, "homeWorkId", null)) && userId.equals(StubData.text(r, "userId", null))) {
                return true;
            }
        }
        return false;
    }

    private static Object homework(Call c, StubData d) {
        String domain = c.param(0);
        String userId = c.param(1);
        JsonObject u = user(d, domain, userId);
        JsonArray list = new JsonArray();
        for (JsonObject h : classHomework(d, DATA, u)) {
            JsonArray items = new JsonArray();
            int finished = 0;
            for (JsonElement ie : h.getAsJsonArray("books")) {
                JsonObject it = ie.getAsJsonObject();
                JsonObject b = book(d, StubData.text(it, "lessonId", ""));
                boolean isDone = done(d, userId, StubData.text(it, "homeworkid", ""));
                finished += isDone ? 1 : 0;
                items.add(obj("homeworkid", StubData.text(it, "homeworkid", ""), "isFree", StubData.text(it, "isFree", "1"),
                        "greyMarker", isDone ? "1" : "0", "lessonId", StubData.text(it, "lessonId", ""),
                        "lessonName", b == null ? "" : StubData.text(b, "title", "")));
            }
            list.add(obj("userId", toInt(userId, 0), "finish", finished, "total", items.size(),
                    "endTime", StubData.text(h, "endTime", ""), "createTime", StubData.text(h, "createTime", ""),
                    "content", StubData.text(h, "content", ""), "isOpenLessonList", false, "homeWork", items));
        }
        return list.size() == 0 ? obj("result", "0") : obj("result", "1", "HomeWorkList", list);
    }
}
