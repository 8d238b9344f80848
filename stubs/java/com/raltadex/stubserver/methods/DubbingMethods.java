/*
 * Stand-in for the app's school server (part of com.raltadex.stubserver): film dubbing (material,
 * uploads, records, the dubbing square, co-dubbing invitations), dubbing matches and auditions,
 * the paid training camp (always unpaid), micro videos, micro-course and picture-video homework.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import static com.raltadex.stubserver.methods.PicBookMethods.obj;

/**
 * Data: stubs/data/dubbing.json, media under stubs/data/files/dubbing (served as they are; the
 * app asks for a lesson's video as ".flv" and fetches the ".mp4" of the same name).
 *
 * <p>Replies, in the shapes the screens read (params in the app's order):
 * <ul>
 *   <li>showDubbingBook [domain]: a bare array of books {id, name, imgUrl, composeCount}.</li>
 *   <li>showDubbingBookInfoV2 / showDubbingBookInfoCo [domain, bookId]: {result "0", data:[lesson]};
 *   showDubbingBookInfo [domain, bookId]: a bare array of lessons; searchDubInfo [domain, key, page,
 *   size]: {status 0, info:[lesson]}; showDubbingInfo [lessonId]: {result "0", data: lesson}.
 *   A lesson is PeiLessons: id, bookId, cname, ename, num (roles), composeCount, imgUrl, flv,
 *   wavNospeak, urlPath (its script, GET dubbing/lesson&lt;id&gt;_script.xml, the XML that the
 *   players parse: dubbingId, video, audioNoSpeak, actors, sentences with start/end in
 *   seconds).</li>
 *   <li>findDubbingWorkList [stuId, domain, classId]: {status 0, data:[FilmDubbingHomeWork]},
 *   status "0" while not done.</li>
 *   <li>getUploadDubbingStatus [domain, stuId, homeworkId]: {state 0} (dubbing allowed), 1 or 2 (must
 *   pay), see uploadStatus; findDubbingWorkList's useTime is the seconds from that check to the upload.</li>
 *   <li>Uploads (multipart: dubbingInfoAll "dubbingId#recordUrls#score#stuId", dubbingZip, and
 *   hwId / invitedState+ids / dubbingRecoedId / matchId) to
 *   &lt;domain&gt;/saveDubbingSoundRecordForPhone(.Hw|.Co|Aud).action,
 *   saveDubbingMatchSoundRecord4Phone.action, saveCooperateDubbingForPhoneCo.action: a new work
 *   is kept and listed back; reply UpServerBack {result 0, id, score, dubbingInfoId,
 *   dubbingUserId, createTime}.</li>
 *   <li>showDubbingRecord / showMyParticipateDubbingRecordCo [stuId, pageIndex, pageSize]:
 *   {result 1, data:[work]} (own works / co-dubbings the user took part in); the square's lists
 *   dubbingDsListMonthForPhoneV2, dubbingDsListHistoryForPhoneV2, dubbingDsListBestForPhoneV2,
 *   dsListNewestPageForPhoneV2 [domain, page, size, stuId], dubbingSquareCooperation [stuId, domain, page, size]:
 *   {result 1, data:[work]}; findDubbingRecordForPhone(V2|CoV2) [workId, stuId]: {result 1,
 *   data:[work]}; querySameVoiceForPhoneV2 / queryHisVoiceForPhone(V2) [work's lesson or user,
 *   ...]: {result 1, data:[work]}; dubbingTranscodingForPhone [workId]: {result 1, data: video}.
 *   A work: id, dubbingInfoId, dubbingUserId, realName, userName, className, cname, createTime,
 *   score, imgUrl, videoUrl, urlPath, praiseNum, messageNum, sharecount, praisestate, ...</li>
 *   <li>ifHasPraiseTodayForPhone [stuId, workId]: {result 1, data:{praiseNum}} once a day per user
 *   and work, else {result 0}.</li>
 *   <li>Comments: getDubbingRecordMessageForPhone [workId, domain, start, step] {result 1,
 *   data:[comment]}, getReplaytoMessageForPhone [commentId, domain] {result 1, data:[reply]},
 *   saveCommentsForPhone, saveReplyMessageForPhone, deleteDubbingMessageForPhone {result 1}.</li>
 *   <li>Co-dubbing: findHasDubbingActords [coId] {result 1, data:[{actord_id, actorName,
 *   user_name}]}; findAllShareFriendForPhone [stuId] {result 1, data:[{uid, name}]} (classmates);
 *   showInvitedMeDubbingCo / showInvitedMatesDubbingCo [stuId, domain] {result 1, data:[Invited]};
 *   judgeDubbingRecoed [stuId, coId] {"result":"1"} (free) or "2" (done); updateDubbingRecords;
 *   dubbingShareForPhone {result 1}.</li>
 *   <li>Film dubbing matches: getDubbingMatchList4Phone [stuId, domain, classId, page],
 *   getDubbingMatchDetail4Phone [matchId, stuId], getDubbingMatchPublish4Phone (ranking);
 *   dubbing auditions matchQueryMatchForPhonePy, matchEnrollPy, matchViewListPy,
 *   showEntriesAudForPhone; read-aloud auditions findMatchsForPhoneV1, matchQueryHasMatchForPhone,
 *   matchQueryMatchForPhone3, matchEnroll2, matchViewList, matchUploadResultV2; an audition with
 *   stages (a schedule) answers matchQueryMatchForPhone3 result 20 and the stages, each then asked
 *   by matchQueryCurrencyForPhoneV3 [csv "matchId,server,originalId,stuId,domain,grade,mmm", ...];
 *   a stage's practice books etTheExerciseBookV2 (data shuttleBooks), a book's lessons or exams
 *   inquiryLessonV2, its ranking provinceMatchViewListV2; createAppOrder an order number (payment
 *   itself stays with the Alipay stand-in: unpaid); the paid books' product: the audition's "product" (matchProducts).</li>
 *   <li>Training camp: getProductTypes {status "0", typeList}, getCouponList {status "0",
 *   couponList}; paymentProduct / createAppOrder answer not paid.</li>
 *   <li>Micro video: getHotMicroVideo, getChoosenMicroVideoPhase, getChoosenMicroVideo,
 *   getMyMicroVideo {status 0, videoList}, getMicroVideoHomework {status 0, workList},
 *   getThemeVideoList {status 0, themeList}, praiseMircoVideo {status 0}, deleteVideo
 *   {status "0"}; a video's comments getMicroVideoLeaveMessage [stuId, domain, videoId, page, size]
 *   and getMicroVideoReplyMessage [parentId] {status 0, totalNum, messageList}, saveMicroVideoMessage
 *   (the new comment, status "0"), deleteMicroVideoMessage, commentPraise {status "0"};
 *   micro-course getMicroCourseOnlineVideojob {status "0", workList};
 *   changeFstingVideoMp4 [videoUrl] {status 0, videoUrl}; submitMicroCourseOnlineVideo [domain,
 *   stuId, workId, answer] {status "0"} (the work is then complete); picture-video
 *   getVideoHomeworkV3 {status 0, workList}; video/uploadVideoAndTranscode.action (multipart
 *   ossFile) {result "SUCCESS", flvUrl, videoUrl, picUrl}; finishVideoHomework(V2) {status 0}.</li>
 * </ul>
 */
public class DubbingMethods implements Methods {

    private static final String FILE = "dubbing.json";
    private static final AtomicInteger IDS = new AtomicInteger(6000);
    private static final String[] UPLOADS = {
            "saveDubbingSoundRecordForPhone.action", "saveDubbingSoundRecordForPhoneHw.action",
            "saveDubbingSoundRecordForPhoneCo.action", "saveDubbingSoundRecordAudForPhone.action",
            "saveDubbingMatchSoundRecord4Phone.action", "saveCooperateDubbingForPhoneCo.action"};

    @Override
    public void register(Registry r) {
        // material
        r.action("showDubbingBook", (c, d) -> books(c, d));
        r.action("showDubbingBookInfoV2", (c, d) -> resultData("0", lessonsOfBook(c, d, c.param(1))));
        r.action("showDubbingBookInfoCo", (c, d) -> resultData("0", lessonsOfBook(c, d, c.param(1))));
        r.action("showDubbingBookInfo", (c, d) -> lessonsOfBook(c, d, c.param(1)));
        r.action("searchDubInfo", DubbingMethods::search);
        r.action("showDubbingInfo", (c, d) -> {
            JsonObject l = lesson(d, c.param(0));
            return l == null ? result(1) : resultData("0", lessonJson(c, l));
        });
        for (String id : new String[]{"101", "102", "103", "201"}) {
            r.path("dubbing/lesson" + id + "_script.xml", (c, d) -> script(c, d, id));
        }
        r.action("findDubbingWorkList", DubbingMethods::homework);
        r.action("getUploadDubbingStatus", DubbingMethods::uploadStatus);
        // uploads
        for (String path : UPLOADS) {
            r.path(path, DubbingMethods::upload);
        }
        // records and the square
        r.action("showDubbingRecord", (c, d) -> page(works(c, d, w -> c.param(0).equals(text(w, "userId"))
                && !"3".equals(text(w, "recordType")) && !"11".equals(text(w, "recordType"))), c, 1, 2));
        r.action("showMyParticipateDubbingRecordCo", (c, d) -> page(works(c, d, w -> isCo(w)
                && (c.param(0).equals(text(w, "userId")) || contains(text(w, "partners"), c.param(0)))), c, 1, 2));
        r.action("dubbingDsListMonthForPhoneV2", (c, d) -> page(sortByScore(works(c, d, w -> !isCo(w))), c, 1, 2));
        r.action("dubbingDsListHistoryForPhoneV2", (c, d) -> page(sortByScore(works(c, d, w -> !isCo(w))), c, 1, 2));
        r.action("dubbingDsListBestForPhoneV2", (c, d) -> page(sortByScore(works(c, d, w -> !isCo(w))), c, 1, 2));
        r.action("dsListNewestPageForPhoneV2", (c, d) -> pageNumbered(sortByTime(works(c, d, w -> !isCo(w))), c, 1, 2));
        r.action("dubbingSquareCooperation", (c, d) -> page(works(c, d, DubbingMethods::isCo), c, 2, 3));
        r.action("findDubbingRecordForPhoneV2", DubbingMethods::oneWork);
        r.action("findDubbingRecordForPhone", DubbingMethods::oneWork);
        r.action("findDubbingRecordForPhoneCoV2", DubbingMethods::oneWork);
        r.action("querySameVoiceForPhoneV2", (c, d) -> {
            JsonObject w = work(d, c.param(0));
            String lessonId = w == null ? c.param(0) : text(w, "lessonId");
            // [lessonId, domain, page, workUserId, stuId]: every dubbing of the lesson on the first page
            if (c.paramInt(2, 0) > 0) {
                return listResult(new JsonArray());
            }
            return listResult(toArray(works(c, d, x -> lessonId.equals(text(x, "lessonId")) && !isCo(x))));
        });
        r.action("queryHisVoiceForPhoneV2", DubbingMethods::hisVoice);
        r.action("queryHisVoiceForPhone", DubbingMethods::hisVoice);
        r.action("dubbingTranscodingForPhone", (c, d) -> {
            JsonObject w = work(d, c.param(0));
            return w == null ? result(0) : obj("result", 1, "data", c.baseUrl() + "dubbing/" + media(d, w) + ".mp4");
        });
        r.action("ifHasPraiseTodayForPhone", DubbingMethods::praise);
        r.action("dubbingShareForPhone", (c, d) -> {
            JsonObject w = work(d, c.param(c.params.size() - 1));
            if (w != null) {
                w.addProperty("sharecount", intOf(w, "sharecount") + 1);
            }
            return result(1);
        });
        // comments
        r.action("getDubbingRecordMessageForPhone", DubbingMethods::comments);
        r.action("getReplaytoMessageForPhone", DubbingMethods::replies);
        r.action("saveCommentsForPhone", DubbingMethods::saveComment);
        r.action("saveReplyMessageForPhone", DubbingMethods::saveReply);
        r.action("deleteDubbingMessageForPhone", (c, d) -> {
            removeAll(d.array(FILE, "comments"), m -> c.param(0).equals(text(m, "id")) || c.param(0).equals(text(m, "parentId")));
            return result(1);
        });
        // co-dubbing
        r.action("findHasDubbingActords", DubbingMethods::doneActors);
        r.action("findAllShareFriendForPhone", DubbingMethods::classmates);
        r.action("showInvitedMeDubbingCo", (c, d) -> invitations(c, d, true));
        r.action("showInvitedMatesDubbingCo", (c, d) -> invitations(c, d, false));
        r.action("judgeDubbingRecoed", (c, d) -> {
            JsonObject w = work(d, c.param(1));
            return obj("result", w != null && "3".equals(text(w, "state")) ? "2" : "1");
        });
        r.action("updateDubbingRecords", (c, d) -> result(1));
        // film dubbing matches
        r.action("getDubbingMatchList4Phone", DubbingMethods::filmMatches);
        r.action("getDubbingMatchDetail4Phone", DubbingMethods::filmMatchDetail);
        r.action("getDubbingMatchPublish4Phone", DubbingMethods::filmMatchRanking);
        // auditions
        r.action("findMatchsForPhoneV1", DubbingMethods::auditions);
        r.action("matchQueryHasMatchForPhone", (c, d) -> obj("garde", "3"));
        r.action("matchQueryMatchForPhonePy", DubbingMethods::dubbingAuditionState);
        r.action("matchEnrollPy", (c, d) -> enroll(c, d, c.param(2), true));
        r.action("matchQueryMatchForPhone3", DubbingMethods::auditionState);
        r.action("matchEnroll2", (c, d) -> enroll(c, d, c.param(2), false));
        r.action("showEntriesAudForPhone", DubbingMethods::entries);
        r.action("matchViewListPy", DubbingMethods::auditionRanking);
        r.action("matchViewList", DubbingMethods::auditionRanking);
        r.action("matchUploadResultV2", DubbingMethods::auditionUpload);
        // the stages of a scheduled audition (ShuttleActivity and on)
        r.action("matchQueryCurrencyForPhoneV3", (c, d) -> {
            String[] csv = c.param(0).split(",", -1);
            JsonObject m = audition(d, csv[0]);
            return m == null ? result(-1) : matchState(c, d, m, csv.length > 3 ? csv[3] : "");
        });
        r.action("etTheExerciseBookV2", DubbingMethods::shuttleBooks);
        r.action("inquiryLessonV2", DubbingMethods::shuttleLessons);
        r.action("provinceMatchViewListV2", DubbingMethods::stageRanking);
        r.action("createAppOrder", (c, d) -> obj("result", 1, "outtradeno", "matchs-" + c.param(1) + "-" + c.param(3) + "-" + IDS.incrementAndGet(),
                "notifyUrl", c.baseUrl() + c.param(0) + "/alipayNotify.action"));
        // training camp (never paid here)
        r.action("getProductTypes", DubbingMethods::products);
        r.action("getCouponList", DubbingMethods::coupons);
        // micro video
        r.action("getHotMicroVideo", (c, d) -> videos(c, d, v -> intOf(v, "isChoosen") == 1));
        r.action("getChoosenMicroVideoPhase", (c, d) -> obj("status", 0, "phaseList", d.array(FILE, "phases")));
        r.action("getChoosenMicroVideo", (c, d) -> {
            int phase = c.paramInt(4, 0);
            return videos(c, d, v -> intOf(v, "isChoosen") == 1 && (phase == 0 || intOf(v, "phase") == phase));
        });
        r.action("getMyMicroVideo", (c, d) -> videos(c, d, v -> c.param(0).equals(text(v, "userId"))));
        r.action("getMicroVideoHomework", DubbingMethods::mvHomework);
        r.action("getThemeVideoList", DubbingMethods::mvThemes);
        r.action("praiseMircoVideo", (c, d) -> {
            for (JsonElement e : d.array(FILE, "microVideos")) {
                JsonObject v = e.getAsJsonObject();
                if (c.param(2).equals(text(v, "videoId")) || c.param(2).equals(text(v, "video_choiceness_id"))) {
                    v.addProperty("praiseNum", intOf(v, "praiseNum") + 1);
                }
            }
            return status(0);
        });
        r.action("deleteVideo", (c, d) -> {
            removeAll(d.array(FILE, "microVideos"), v -> c.param(0).equals(text(v, "videoId")));
            return obj("status", "0");
        });
        // comments on a micro video (the video's handpicked id, else its id)
        r.action("getMicroVideoLeaveMessage", (c, d) -> mvComments(d, c.param(2), "", c.paramInt(3, 1), c.paramInt(4, 10)));
        r.action("getMicroVideoReplyMessage", (c, d) -> mvComments(d, "", c.param(0), 1, 1000));
        r.action("saveMicroVideoMessage", DubbingMethods::saveMvComment);
        r.action("deleteMicroVideoMessage", (c, d) -> {
            removeAll(d.array(FILE, "mvComments"), m -> c.param(0).equals(text(m, "messageId")) || c.param(0).equals(text(m, "parentId")));
            return obj("status", "0");
        });
        r.action("commentPraise", (c, d) -> {
            JsonObject m = StubData.find(d.array(FILE, "mvComments"), "messageId", c.param(0));
            if (m == null) {
                return obj("status", "1");
            }
            m.addProperty("praiseNum", intOf(m, "praiseNum") + 1);
            return obj("status", "0", "praiseNum", intOf(m, "praiseNum"));
        });
        // micro-course and picture-video homework
        r.action("getMicroCourseOnlineVideojob", DubbingMethods::microCourseWork);
        r.action("getVideoHomeworkV3", DubbingMethods::picVideoWork);
        r.path("video/uploadVideoAndTranscode.action", (c, d) -> {
            // a video of a micro-video or picture-video homework: kept, and its address handed back
            File f = c.files.get("ossFile");
            if (f == null || f.length() == 0) {
                return obj("result", "FAIL");
            }
            return obj("result", "SUCCESS", "flvUrl", c.baseUrl() + "uploads/" + f.getName(),
                    "videoUrl", c.baseUrl() + "uploads/" + f.getName(), "picUrl", c.baseUrl() + "dubbing/lesson101.jpg");
        });
        r.action("finishVideoHomework", (c, d) -> {
            d.state.put("dubbing.pvdone." + c.param(2) + "." + c.param(1), Boolean.TRUE);
            return status(0);
        });
        r.action("finishVideoHomeworkV2", (c, d) -> {
            // [domain, stuId, themeId, title, describe, flvUrl, picUrl, videoUrl]: a new micro video of mine
            JsonObject v = new JsonObject();
            v.addProperty("videoId", IDS.incrementAndGet());
            v.addProperty("userId", toInt(c.param(1)));
            v.addProperty("title", c.param(3));
            v.addProperty("describe", c.param(4));
            v.addProperty("createTime", now().substring(0, 10));
            v.addProperty("praiseNum", 0);
            v.addProperty("commentNum", 0);
            v.addProperty("media", "lesson101");
            v.addProperty("isChoosen", 0);
            v.addProperty("video_choiceness_id", 0);
            v.addProperty("themeId", toInt(c.param(2)));
            d.array(FILE, "microVideos").add(v);
            d.state.put("dubbing.mvdone." + c.param(2) + "." + c.param(1), Boolean.TRUE);
            return status(0);
        });
        r.action("changeFstingVideoMp4", (c, d) -> {
            // the videos here are mp4 already: the address comes back as it is
            return obj("status", 0, "videoUrl", c.param(0).replaceAll("\\.flv$", ".mp4"));
        });
        r.action("submitMicroCourseOnlineVideo", (c, d) -> {
            d.state.put("dubbing.mcdone." + c.param(2) + "." + c.param(1), Boolean.TRUE);
            return obj("status", "0");
        });
    }

    // ------------------------------------------------------------------ helpers

    interface Filter {
        boolean test(JsonObject o);
    }

    /** A reply item made of a data object, the index-th of its list. */
    interface Item {
        JsonObject of(JsonObject o, int index);
    }

    private static String text(JsonObject o, String field) {
        return StubData.text(o, field, "");
    }

    private static int intOf(JsonObject o, String field) {
        try {
            return Integer.parseInt(text(o, field).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean contains(String csv, String id) {
        for (String s : csv.split("[,@]")) {
            if (s.trim().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject result(int code) {
        return obj("result", code);
    }

    private static JsonObject status(int code) {
        return obj("status", code);
    }

    private static JsonObject resultData(String code, JsonElement data) {
        return obj("result", code, "data", data);
    }

    private static JsonObject listResult(JsonArray list) {
        return obj("result", 1, "data", list);
    }

    /** Removes the objects of all that f accepts. */
    private static void removeAll(JsonArray all, Filter f) {
        for (int i = all.size() - 1; i >= 0; i--) {
            if (f.test(all.get(i).getAsJsonObject())) {
                all.remove(i);
            }
        }
    }

    /** Each object of data/dubbing.json's array member, made a reply item by f. */
    private static JsonArray each(StubData d, String member, Item f) {
        JsonArray list = new JsonArray();
        for (JsonElement e : d.array(FILE, member)) {
            list.add(f.of(e.getAsJsonObject(), list.size()));
        }
        return list;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String url(Call c, String rel) {
        return rel.startsWith("http") ? rel : c.baseUrl() + rel;
    }

    private static JsonObject user(StubData d, String userId) {
        return LoginMethods.userById(d, userId);
    }

    private static String userName(StubData d, String userId) {
        JsonObject u = user(d, userId);
        return u == null ? "" : text(u, "realName");
    }

    private static String userClass(StubData d, String userId) {
        JsonObject u = user(d, userId);
        return u == null ? "" : LoginMethods.className(d, text(u, "cls"));
    }

    // ------------------------------------------------------------------ material

    private static JsonObject lesson(StubData d, String id) {
        return StubData.find(d.array(FILE, "lessons"), "id", id);
    }

    private static String media(StubData d, JsonObject work) {
        JsonObject l = lesson(d, text(work, "lessonId"));
        return l == null ? "lesson101" : text(l, "media");
    }

    private static JsonObject lessonJson(Call c, JsonObject l) {
        String media = text(l, "media");
        JsonObject o = new JsonObject();
        o.addProperty("id", intOf(l, "id"));
        o.addProperty("bookId", intOf(l, "bookId"));
        o.addProperty("cname", text(l, "cname"));
        o.addProperty("ename", text(l, "ename"));
        o.addProperty("num", l.getAsJsonArray("actors").size());
        o.addProperty("composeCount", intOf(l, "composeCount"));
        o.addProperty("imgUrl", url(c, "dubbing/" + media + ".jpg"));
        o.addProperty("flv", url(c, "dubbing/" + media + ".flv"));
        o.addProperty("flvNospeak", url(c, "dubbing/" + media + ".flv"));
        o.addProperty("wav", url(c, "dubbing/" + media + "_bg.wav"));
        o.addProperty("wavNospeak", url(c, "dubbing/" + media + "_bg.wav"));
        o.addProperty("urlPath", url(c, "dubbing/lesson" + text(l, "id") + "_script.xml"));
        o.addProperty("samplingRate", 16000);
        return o;
    }

    private static Object books(Call c, StubData d) {
        JsonArray out = new JsonArray();
        for (JsonElement e : d.array(FILE, "books")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("imgUrl", url(c, text(b, "imgUrl")));
            out.add(b);
        }
        return out;
    }

    private static JsonArray lessonsOfBook(Call c, StubData d, String bookId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : d.array(FILE, "lessons")) {
            JsonObject l = e.getAsJsonObject();
            if (bookId.equals(text(l, "bookId"))) {
                out.add(lessonJson(c, l));
            }
        }
        return out;
    }

    private static Object search(Call c, StubData d) {
        String key = c.param(1).trim().toLowerCase(Locale.ROOT);
        int page = Math.max(1, c.paramInt(2, 1));
        int size = Math.max(1, c.paramInt(3, 50));
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (JsonElement e : d.array(FILE, "lessons")) {
            JsonObject l = e.getAsJsonObject();
            if (text(l, "cname").toLowerCase(Locale.ROOT).contains(key)
                    || text(l, "ename").toLowerCase(Locale.ROOT).contains(key)) {
                hits.add(l);
            }
        }
        JsonArray info = new JsonArray();
        for (int i = (page - 1) * size; i < hits.size() && i < page * size; i++) {
            info.add(lessonJson(c, hits.get(i)));
        }
        return obj("status", 0, "info", info);
    }

    /** The script a player parses: material ids and files, the roles and the timed sentences. */
    private static Object script(Call c, StubData d, String id) {
        JsonObject l = lesson(d, id);
        if (l == null) {
            return Reply.notFound(id);
        }
        String media = text(l, "media");
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<dubbing>\n");
        x.append("  <dubbingId>").append(id).append("</dubbingId>\n");
        x.append("  <dubbingEName>").append(esc(text(l, "ename"))).append("</dubbingEName>\n");
        x.append("  <dubbingCName>").append(esc(text(l, "cname"))).append("</dubbingCName>\n");
        x.append("  <gramPath></gramPath>\n");
        x.append("  <video>").append(url(c, "dubbing/" + media + ".flv")).append("</video>\n");
        x.append("  <videoNoSpeak>").append(url(c, "dubbing/" + media + ".flv")).append("</videoNoSpeak>\n");
        x.append("  <audio>").append(url(c, "dubbing/" + media + "_bg.wav")).append("</audio>\n");
        x.append("  <audioNoSpeak>").append(url(c, "dubbing/" + media + "_bg.wav")).append("</audioNoSpeak>\n");
        x.append("  <mp3Url>").append(url(c, "dubbing/" + media + "_bg.wav")).append("</mp3Url>\n");
        x.append("  <mp3UrlNoSpeak>").append(url(c, "dubbing/" + media + "_bg.wav")).append("</mp3UrlNoSpeak>\n");
        x.append("  <hz>10</hz>\n  <actors>\n");
        for (JsonElement e : l.getAsJsonArray("actors")) {
            JsonObject a = e.getAsJsonObject();
            x.append("    <actor>\n      <actorIndex>").append(text(a, "index")).append("</actorIndex>\n");
            x.append("      <actorEName>").append(esc(text(a, "name"))).append("</actorEName>\n    </actor>\n");
        }
        x.append("  </actors>\n  <sentences>\n");
        int index = 1;
        for (JsonElement e : l.getAsJsonArray("sentences")) {
            JsonObject s = e.getAsJsonObject();
            x.append("    <sentence>\n      <actor>").append(text(s, "actor")).append("</actor>\n");
            x.append("      <index>").append(index++).append("</index>\n");
            x.append("      <text>").append(esc(text(s, "text"))).append("</text>\n");
            x.append("      <translation>").append(esc(text(s, "translation"))).append("</translation>\n");
            x.append("      <start>").append(text(s, "start")).append("</start>\n");
            x.append("      <end>").append(text(s, "end")).append("</end>\n");
            x.append("      <startPoint>").append(text(s, "start")).append("</startPoint>\n");
            x.append("      <endPoint>").append(text(s, "end")).append("</endPoint>\n    </sentence>\n");
        }
        x.append("  </sentences>\n</dubbing>\n");
        return Reply.bytes("text/xml;charset=UTF-8", x.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** True when the pupil has handed in homework id of a kind: hw dubbing, mv micro video, mc micro-course, pv picture-video. */
    static boolean handedIn(StubData d, String kind, String id, String stuId) {
        return d.state.containsKey("dubbing." + kind + "done." + id + "." + stuId);
    }

    private static Object homework(Call c, StubData d) {
        String stuId = c.param(0);
        JsonObject u = user(d, stuId);
        JsonArray data = new JsonArray();
        for (JsonElement e : d.array(FILE, "homework")) {
            JsonObject h = e.getAsJsonObject();
            if (u != null && !text(h, "cls").equals(text(u, "cls"))) {
                continue;
            }
            JsonObject l = lesson(d, text(h, "lessonId"));
            JsonObject book = l == null ? null : StubData.find(d.array(FILE, "books"), "id", text(l, "bookId"));
            boolean done = handedIn(d, "hw", text(h, "id"), stuId);
            JsonObject o = new JsonObject();
            o.addProperty("id", text(h, "id"));
            o.addProperty("createTime", text(h, "createTime"));
            o.addProperty("endTime", text(h, "endTime"));
            o.addProperty("dubBookId", l == null ? "" : text(l, "bookId"));
            o.addProperty("bookName", book == null ? "" : text(book, "name"));
            o.addProperty("dubInfoId", text(h, "lessonId"));
            o.addProperty("dubName", l == null ? "" : text(l, "cname"));
            o.addProperty("roleId", text(h, "roleId"));
            o.addProperty("dubbingRole", text(h, "dubbingRole"));
            o.addProperty("workAsk", text(h, "workAsk"));
            o.addProperty("className", u == null ? "" : LoginMethods.className(d, text(u, "cls")));
            o.addProperty("status", done ? "3" : "0");
            o.addProperty("isDo", done ? 1 : 0);
            o.addProperty("checkFlag", "1");
            o.addProperty("isShow", "1");
            o.addProperty("useTime", done ? String.valueOf(d.state.get("dubbing.hwtime." + text(h, "id") + "." + stuId)) : "0");
            data.add(o);
        }
        return obj("status", 0, "data", data);
    }

    /**
     * getUploadDubbingStatus [domain, stuId, homeworkId]: 0 may dub (a paid pupil; a homework of the
     * pupil's class still open, its start kept for the use time; or fewer own dubbings than the data's
     * freeDubbings), 2 a homework that isn't the pupil's or has ended, 1 the free dubbings used up.
     */
    private static Object uploadStatus(Call c, StubData d) {
        JsonObject u = user(d, c.param(1));
        if (!c.param(2).isEmpty()) {
            JsonObject h = StubData.find(d.array(FILE, "homework"), "id", c.param(2));
            boolean open = h != null && u != null && text(h, "cls").equals(text(u, "cls")) && text(h, "endTime").compareTo(now()) >= 0;
            if (open) {
                d.state.put("dubbing.hwstart." + c.param(2) + "." + c.param(1), System.currentTimeMillis());
            }
            return obj("state", open ? 0 : 2);
        }
        int own = works(c, d, w -> c.param(1).equals(text(w, "userId")) && intOf(w, "recordType") == 1).size();
        boolean paid = u != null && "1".equals(text(u, "classTrail"));
        return obj("state", paid || own < d.file(FILE).getAsJsonObject().get("freeDubbings").getAsInt() ? 0 : 1);
    }

    // ------------------------------------------------------------------ uploads and works

    private static boolean isCo(JsonObject w) {
        int t = intOf(w, "recordType");
        return t == 3 || t == 11;
    }

    private static JsonObject work(StubData d, String id) {
        return StubData.find(d.array(FILE, "works"), "id", id);
    }

    private static Object upload(Call c, StubData d) {
        String[] info = c.fields.containsKey("dubbingInfoAll") ? c.fields.get("dubbingInfoAll").split("#", -1) : new String[0];
        File zip = c.files.get("dubbingZip");
        if (info.length < 4 || zip == null || zip.length() == 0 || lesson(d, info[0]) == null) {
            return result(1);
        }
        String path = c.path;
        JsonObject w = new JsonObject();
        String id = String.valueOf(IDS.incrementAndGet());
        JsonObject u = user(d, info[3]);
        w.addProperty("id", id);
        w.addProperty("domain", u == null ? "" : text(u, "domain"));
        w.addProperty("userId", info[3]);
        w.addProperty("lessonId", Integer.parseInt(info[0]));
        w.addProperty("recordUrls", info[1]);
        w.addProperty("score", toInt(info[2]));
        w.addProperty("createTime", now());
        w.addProperty("praiseNum", 0);
        w.addProperty("sharecount", 0);
        w.addProperty("zip", zip.getName());
        int type = 1;
        if (path.endsWith("Hw.action")) {
            type = 2;
            String hw = c.fields.get("hwId");
            w.addProperty("hwId", hw == null ? "" : hw);
            d.state.put("dubbing.hwdone." + hw + "." + info[3], Boolean.TRUE);
            Object start = d.state.get("dubbing.hwstart." + hw + "." + info[3]);
            // the use time: from the status check that let the pupil start dubbing, to this upload
            d.state.put("dubbing.hwtime." + hw + "." + info[3], start == null ? 0L : (System.currentTimeMillis() - (Long) start) / 1000);
        } else if (path.endsWith("saveDubbingSoundRecordForPhoneCo.action")) {
            type = 3;
            String ids = c.fields.get("ids");
            w.addProperty("partners", ids == null ? "" : ids);
            w.addProperty("launchName", userName(d, info[3]));
            StringBuilder they = new StringBuilder();
            for (String p : (ids == null ? "" : ids).split("@")) {
                if (!p.isEmpty() && !"-1".equals(p)) {
                    they.append(they.length() == 0 ? "" : ",").append(userName(d, p));
                }
            }
            w.addProperty("theyName", they.toString());
            w.addProperty("state", "1");
            addDoneActors(w, lesson(d, info[0]), info[1], info[3]);
        } else if (path.endsWith("saveCooperateDubbingForPhoneCo.action")) {
            // the partner finishes a co-dubbing: the launching work is done
            type = 11;
            JsonObject co = work(d, c.fields.get("dubbingRecoedId"));
            if (co != null) {
                co.addProperty("state", "3");
                co.addProperty("completeTime", now());
                addDoneActors(co, lesson(d, info[0]), info[1], info[3]);
            }
            w.addProperty("coId", c.fields.get("dubbingRecoedId"));
        } else if (path.endsWith("AudForPhone.action") || path.endsWith("4Phone.action")) {
            type = path.endsWith("AudForPhone.action") ? 4 : 5;
            String matchId = c.fields.get("matchId");
            w.addProperty("matchId", matchId == null ? "" : matchId);
        }
        w.addProperty("recordType", type);
        d.array(FILE, "works").add(w);
        return obj("result", 0, "id", id, "score", String.valueOf(toInt(info[2])), "dubbingInfoId", info[0],
                "dubbingUserId", info[3], "createTime", text(w, "createTime"));
    }

    private static int toInt(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static List<JsonObject> works(Call c, StubData d, Filter f) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : d.array(FILE, "works")) {
            JsonObject w = e.getAsJsonObject();
            if (f.test(w)) {
                out.add(workJson(c, d, w));
            }
        }
        return out;
    }

    private static int comments(StubData d, String workId) {
        int n = 0;
        for (JsonElement e : d.array(FILE, "comments")) {
            if (workId.equals(text(e.getAsJsonObject(), "workId"))) {
                n++;
            }
        }
        return n;
    }

    private static JsonObject workJson(Call c, StubData d, JsonObject w) {
        JsonObject l = lesson(d, text(w, "lessonId"));
        String media = l == null ? "lesson101" : text(l, "media");
        String userId = text(w, "userId");
        JsonObject o = new JsonObject();
        o.addProperty("id", text(w, "id"));
        o.addProperty("dubbingInfoId", text(w, "lessonId"));
        o.addProperty("dubbingUserId", userId);
        o.addProperty("domain", text(w, "domain"));
        o.addProperty("domainName", text(w, "domain"));
        o.addProperty("realName", userName(d, userId));
        o.addProperty("userName", userName(d, userId));
        o.addProperty("className", userClass(d, userId));
        o.addProperty("cname", l == null ? "" : text(l, "cname"));
        o.addProperty("createTime", text(w, "createTime"));
        o.addProperty("createTime1", text(w, "createTime"));
        o.addProperty("completeTime", text(w, "completeTime"));
        o.addProperty("score", intOf(w, "score"));
        o.addProperty("imgUrl", url(c, "dubbing/" + media + ".jpg"));
        o.addProperty("shareIcon", url(c, "dubbing/" + media + ".jpg"));
        o.addProperty("videoUrl", url(c, "dubbing/" + media + ".flv"));
        o.addProperty("urlPath", url(c, "dubbing/lesson" + text(w, "lessonId") + "_script.xml"));
        o.addProperty("headPortraitUrl", url(c, "dubbing/book1.jpg"));
        o.addProperty("praiseNum", intOf(w, "praiseNum"));
        o.addProperty("messageNum", comments(d, text(w, "id")));
        o.addProperty("sharecount", intOf(w, "sharecount"));
        o.addProperty("recordType", intOf(w, "recordType"));
        o.addProperty("workRecordId", intOf(w, "id"));
        o.addProperty("state", text(w, "state").isEmpty() ? "1" : text(w, "state"));
        o.addProperty("launchName", text(w, "launchName"));
        o.addProperty("theyName", text(w, "theyName"));
        o.addProperty("myName", userName(d, userId));
        o.addProperty("acNameAndUsName", userName(d, userId));
        String me = c.params.isEmpty() ? "" : praiseKeyUser(c);
        o.addProperty("praisestate", d.state.containsKey("dubbing.praise." + text(w, "id") + "." + me) ? 1 : 0);
        return o;
    }

    /** The asking student: the last param of the square's lists, the first of the rest. */
    private static String praiseKeyUser(Call c) {
        String a = c.action == null ? "" : c.action;
        if (a.startsWith("dubbingDs") || a.startsWith("dsList")) {
            return c.param(c.params.size() - 1);
        }
        if (a.startsWith("findDubbingRecordForPhone")) {
            return c.param(1);
        }
        return c.param(0);
    }

    private static List<JsonObject> sortByScore(List<JsonObject> list) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return intOf(b, "score") - intOf(a, "score");
            }
        });
        return list;
    }

    private static List<JsonObject> sortByTime(List<JsonObject> list) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return text(b, "createTime").compareTo(text(a, "createTime"));
            }
        });
        return list;
    }

    /** A page by start index (the first page is 0) and size. */
    private static JsonObject page(List<JsonObject> list, Call c, int startParam, int sizeParam) {
        int size = Math.max(1, c.paramInt(sizeParam, 10));
        int start = Math.max(0, c.paramInt(startParam, 0));
        int from = start * size;
        JsonArray data = new JsonArray();
        for (int i = from; i < list.size() && i < from + size; i++) {
            data.add(list.get(i));
        }
        return listResult(data);
    }

    /** A page by page number (the first page is 1) and size. */
    private static JsonObject pageNumbered(List<JsonObject> list, Call c, int pageParam, int sizeParam) {
        int size = Math.max(1, c.paramInt(sizeParam, 10));
        int page = Math.max(1, c.paramInt(pageParam, 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < list.size() && i < page * size; i++) {
            data.add(list.get(i));
        }
        return listResult(data);
    }

    private static Object oneWork(Call c, StubData d) {
        JsonObject w = work(d, c.param(0));
        JsonArray data = new JsonArray();
        if (w != null) {
            data.add(workJson(c, d, w));
        }
        return listResult(data);
    }

    private static Object hisVoice(Call c, StubData d) {
        JsonObject w = work(d, c.param(0));
        String userId = w == null ? c.param(0) : text(w, "userId");
        // [userId, domain, pageIndex, stuId]: all of the user's dubbings on the first page
        if (c.paramInt(2, 0) > 0) {
            return listResult(new JsonArray());
        }
        return listResult(toArray(works(c, d, x -> userId.equals(text(x, "userId")) && !isCo(x))));
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    private static Object praise(Call c, StubData d) {
        String key = "dubbing.praise." + c.param(1) + "." + c.param(0);
        JsonObject w = work(d, c.param(1));
        if (w == null || d.state.containsKey(key)) {
            return result(0);
        }
        d.state.put(key, Boolean.TRUE);
        w.addProperty("praiseNum", intOf(w, "praiseNum") + 1);
        return obj("result", 1, "data", obj("praiseNum", intOf(w, "praiseNum")));
    }

    // ------------------------------------------------------------------ comments

    private static JsonObject commentJson(StubData d, JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", text(m, "id"));
        o.addProperty("dubbingRecoedId", text(m, "workId"));
        o.addProperty("content", text(m, "content"));
        o.addProperty("createTime", text(m, "createTime"));
        o.addProperty("senderId", text(m, "senderId"));
        o.addProperty("senderName", userName(d, text(m, "senderId")));
        o.addProperty("classRoom", userClass(d, text(m, "senderId")));
        o.addProperty("receiverId", text(m, "receiverId"));
        o.addProperty("receiverName", text(m, "receiverName"));
        o.addProperty("isEffective", "1");
        o.addProperty("isPrivacy", "0");
        o.addProperty("type", 0);
        o.addProperty("replayto", text(m, "parentId").isEmpty() ? 0 : 1);
        return o;
    }

    private static Object comments(Call c, StubData d) {
        int start = Math.max(1, c.paramInt(2, 1));
        int step = Math.max(1, c.paramInt(3, 10));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : d.array(FILE, "comments")) {
            JsonObject m = e.getAsJsonObject();
            if (c.param(0).equals(text(m, "workId")) && text(m, "parentId").isEmpty()) {
                list.add(commentJson(d, m));
            }
        }
        JsonArray data = new JsonArray();
        for (int i = (start - 1) * step; i < list.size() && i < start * step; i++) {
            data.add(list.get(i));
        }
        return listResult(data);
    }

    private static Object replies(Call c, StubData d) {
        JsonArray data = new JsonArray();
        for (JsonElement e : d.array(FILE, "comments")) {
            JsonObject m = e.getAsJsonObject();
            if (c.param(0).equals(text(m, "parentId"))) {
                data.add(commentJson(d, m));
            }
        }
        return listResult(data);
    }

    /** saveCommentsForPhone [domain, content, stuId, alias, workUserId, workId, -1, videoName] */
    private static Object saveComment(Call c, StubData d) {
        if (c.param(1).trim().isEmpty() || work(d, c.param(5)) == null) {
            return result(0);
        }
        return keepComment(c, d, false);
    }

    /** saveReplyMessageForPhone [domain, content, stuId, alias, toUserId, workId, commentId, videoName, toName, -1] */
    private static Object saveReply(Call c, StubData d) {
        if (c.param(1).trim().isEmpty()) {
            return result(0);
        }
        return keepComment(c, d, true);
    }

    /** Keeps the comment of a save call above (a reply: to comment param 6, whose sender is named by param 8). */
    private static Object keepComment(Call c, StubData d, boolean reply) {
        JsonObject m = obj("id", String.valueOf(IDS.incrementAndGet()), "workId", c.param(5), "senderId", c.param(2),
                "receiverId", c.param(4), "content", c.param(1), "createTime", now());
        if (reply) {
            m.addProperty("parentId", c.param(6));
            m.addProperty("receiverName", c.param(8));
        }
        d.array(FILE, "comments").add(m);
        return result(1);
    }

    // ------------------------------------------------------------------ co-dubbing

    /**
     * The roles a user dubbed in a co-dubbing, from the names of the uploaded recordings
     * ("stuId_lessonId_sentenceIndex.wav", the index counting the script's sentences from 1):
     * each sentence's actor joins the work's doneActors once.
     */
    private static void addDoneActors(JsonObject work, JsonObject lesson, String recordUrls, String userId) {
        if (lesson == null || recordUrls == null) {
            return;
        }
        JsonArray done = work.has("doneActors") ? work.getAsJsonArray("doneActors") : new JsonArray();
        JsonArray sentences = lesson.getAsJsonArray("sentences");
        for (String name : recordUrls.split(",")) {
            String[] parts = name.replace(".wav", "").split("_");
            int index = parts.length == 3 ? toInt(parts[2]) : 0;
            if (index < 1 || index > sentences.size()) {
                continue;
            }
            String actor = text(sentences.get(index - 1).getAsJsonObject(), "actor");
            boolean known = false;
            for (JsonElement e : done) {
                known |= actor.equals(text(e.getAsJsonObject(), "actor"));
            }
            if (!known) {
                JsonObject a = new JsonObject();
                a.addProperty("actor", actor);
                a.addProperty("userId", userId);
                done.add(a);
            }
        }
        work.add("doneActors", done);
    }

    private static Object doneActors(Call c, StubData d) {
        JsonObject w = work(d, c.param(0));
        JsonArray data = new JsonArray();
        if (w != null && w.has("doneActors")) {
            JsonObject l = lesson(d, text(w, "lessonId"));
            for (JsonElement e : w.getAsJsonArray("doneActors")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("actord_id", intOf(a, "actor"));
                String name = "";
                if (l != null) {
                    JsonObject actor = StubData.find(l.getAsJsonArray("actors"), "index", text(a, "actor"));
                    name = actor == null ? "" : text(actor, "name");
                }
                o.addProperty("actorName", name);
                o.addProperty("user_name", userName(d, text(a, "userId")));
                data.add(o);
            }
        }
        return listResult(data);
    }

    private static Object classmates(Call c, StubData d) {
        JsonObject me = user(d, c.param(0));
        JsonArray data = new JsonArray();
        if (me != null) {
            for (JsonElement e : d.array("users.json", "users")) {
                JsonObject u = e.getAsJsonObject();
                if (!text(me, "cls").isEmpty() && text(u, "cls").equals(text(me, "cls"))
                        && !text(u, "userId").equals(text(me, "userId")) && intOf(u, "userType") == 1) {
                    JsonObject o = new JsonObject();
                    o.addProperty("uid", intOf(u, "userId"));
                    o.addProperty("name", text(u, "realName"));
                    data.add(o);
                }
            }
        }
        return listResult(data);
    }

    /** Co-dubbings others launched: to me alone (only me) or to several classmates (mates). */
    private static Object invitations(Call c, StubData d, boolean onlyMe) {
        String me = c.param(0);
        JsonArray data = new JsonArray();
        for (JsonElement e : d.array(FILE, "works")) {
            JsonObject w = e.getAsJsonObject();
            if (intOf(w, "recordType") != 3 || me.equals(text(w, "userId"))) {
                continue;
            }
            String partners = text(w, "partners");
            boolean toMe = contains(partners, me);
            boolean toMany = "-1".equals(partners) || partners.split("@").length > 1;
            if (onlyMe ? !(toMe && !toMany) : !(toMany && (toMe || "-1".equals(partners)))) {
                continue;
            }
            JsonObject l = lesson(d, text(w, "lessonId"));
            String media = l == null ? "lesson101" : text(l, "media");
            JsonObject o = new JsonObject();
            o.addProperty("id", intOf(w, "id"));
            o.addProperty("launchName", text(w, "launchName").isEmpty() ? userName(d, text(w, "userId")) : text(w, "launchName"));
            o.addProperty("theyName", text(w, "theyName"));
            o.addProperty("createTime", text(w, "createTime"));
            o.addProperty("cname", l == null ? "" : text(l, "cname"));
            o.addProperty("score", intOf(w, "score"));
            o.addProperty("imgUrl", url(c, "dubbing/" + media + ".jpg"));
            o.addProperty("videoUrl", url(c, "dubbing/" + media + ".flv"));
            o.addProperty("urlPath", url(c, "dubbing/lesson" + text(w, "lessonId") + "_script.xml"));
            o.addProperty("state", intOf(w, "state"));
            data.add(o);
        }
        return listResult(data);
    }

    // ------------------------------------------------------------------ film dubbing matches

    /** The works and the read-aloud entries (data auditionEntries: stage results, no dubbing to show). */
    private static JsonArray matchEntries(StubData d) {
        JsonArray all = new JsonArray();
        all.addAll(d.array(FILE, "works"));
        all.addAll(d.array(FILE, "auditionEntries"));
        return all;
    }

    private static int attempts(StubData d, String matchId, String userId) {
        int n = 0;
        for (JsonElement e : matchEntries(d)) {
            JsonObject w = e.getAsJsonObject();
            if (matchId.equals(text(w, "matchId")) && userId.equals(text(w, "userId"))) {
                n++;
            }
        }
        return n;
    }

    private static int bestScore(StubData d, String matchId, String userId) {
        int best = -1;
        for (JsonElement e : matchEntries(d)) {
            JsonObject w = e.getAsJsonObject();
            if (matchId.equals(text(w, "matchId")) && userId.equals(text(w, "userId"))) {
                best = Math.max(best, intOf(w, "score"));
            }
        }
        return best;
    }

    /** Participants of a match, best first: [userId, score]. */
    private static List<String[]> ranking(StubData d, String matchId) {
        List<String[]> out = new ArrayList<String[]>();
        List<String> seen = new ArrayList<String>();
        for (JsonElement e : matchEntries(d)) {
            JsonObject w = e.getAsJsonObject();
            String u = text(w, "userId");
            if (matchId.equals(text(w, "matchId")) && !seen.contains(u)) {
                seen.add(u);
                out.add(new String[]{u, String.valueOf(bestScore(d, matchId, u))});
            }
        }
        Collections.sort(out, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return Integer.parseInt(b[1]) - Integer.parseInt(a[1]);
            }
        });
        return out;
    }

    private static int rankOf(StubData d, String matchId, String userId) {
        List<String[]> r = ranking(d, matchId);
        for (int i = 0; i < r.size(); i++) {
            if (r.get(i)[0].equals(userId)) {
                return i + 1;
            }
        }
        return 0;
    }

    private static JsonObject filmMatchJson(StubData d, JsonObject m, String userId) {
        JsonObject l = lesson(d, text(m, "lessonId"));
        JsonObject book = l == null ? null : StubData.find(d.array(FILE, "books"), "id", text(l, "bookId"));
        JsonObject o = new JsonObject();
        o.addProperty("matchId", text(m, "matchId"));
        o.addProperty("matchName", text(m, "matchName"));
        o.addProperty("dubbingBookId", l == null ? "" : text(l, "bookId"));
        o.addProperty("dubbingBookName", book == null ? "" : text(book, "name"));
        o.addProperty("dubbingInfoId", text(m, "lessonId"));
        o.addProperty("dubbingInfoName", l == null ? "" : text(l, "cname"));
        o.addProperty("count", intOf(m, "count"));
        o.addProperty("startTime", text(m, "startTime"));
        o.addProperty("endTime", text(m, "endTime"));
        o.addProperty("rule", text(m, "rule"));
        o.addProperty("status", intOf(m, "status"));
        o.addProperty("rank", rankOf(d, text(m, "matchId"), userId));
        return o;
    }

    private static Object filmMatches(Call c, StubData d) {
        JsonObject u = user(d, c.param(0));
        JsonArray data = new JsonArray();
        for (JsonElement e : d.array(FILE, "matches")) {
            JsonObject m = e.getAsJsonObject();
            if (u == null || text(m, "domain").equals(text(u, "domain"))) {
                data.add(filmMatchJson(d, m, c.param(0)));
            }
        }
        return obj("result", "0", "totalPage", 1, "data", c.paramInt(3, 1) > 1 ? new JsonArray() : data);
    }

    private static Object filmMatchDetail(Call c, StubData d) {
        JsonObject m = StubData.find(d.array(FILE, "matches"), "matchId", c.param(0));
        if (m == null) {
            return new JsonObject();
        }
        JsonObject o = filmMatchJson(d, m, c.param(1));
        o.remove("rank");
        o.addProperty("roleId", text(m, "roleId"));
        o.addProperty("dubbingRole", text(m, "dubbingRole"));
        o.addProperty("roleNames", text(m, "roleNames"));
        JsonObject info = new JsonObject();
        info.addProperty("rank", rankOf(d, text(m, "matchId"), c.param(1)));
        info.addProperty("complete", attempts(d, text(m, "matchId"), c.param(1)));
        info.addProperty("score", Math.max(0, bestScore(d, text(m, "matchId"), c.param(1))));
        info.addProperty("rankString", "");
        o.add("userInfo", info);
        return o;
    }

    /** getDubbingMatchPublish4Phone [matchId, stuId, page, ...]: the published ranking. */
    private static Object filmMatchRanking(Call c, StubData d) {
        String matchId = c.param(0);
        JsonObject m = StubData.find(d.array(FILE, "matches"), "matchId", matchId);
        JsonObject o = new JsonObject();
        List<String[]> r = ranking(d, matchId);
        o.addProperty("personCount", r.size());
        o.addProperty("totalPage", 1);
        if (m != null) {
            o.add("matchInfo", filmMatchJson(d, m, c.param(1)));
        }
        JsonArray data = new JsonArray();
        JsonObject mine = null;
        for (int i = 0; i < r.size(); i++) {
            JsonObject it = new JsonObject();
            it.addProperty("rank", i + 1);
            it.addProperty("userId", r.get(i)[0]);
            it.addProperty("userName", userName(d, r.get(i)[0]));
            it.addProperty("className", userClass(d, r.get(i)[0]));
            it.addProperty("score", r.get(i)[1]);
            it.addProperty("rankString", String.valueOf(i + 1));
            it.addProperty("count", attempts(d, matchId, r.get(i)[0]));
            data.add(it);
            if (r.get(i)[0].equals(c.param(1))) {
                mine = it;
            }
        }
        if (mine != null) {
            o.add("userInfo", mine);
        }
        o.add("data", data);
        return o;
    }

    // ------------------------------------------------------------------ auditions

    /** An audition, or a stage of a scheduled one: the audition with the stage's own fields over it. */
    private static JsonObject audition(StubData d, String id) {
        JsonObject a = StubData.find(d.array(FILE, "auditions"), "id", id);
        for (JsonElement e : a == null ? d.array(FILE, "auditions") : new JsonArray()) {
            JsonObject stage = e.getAsJsonObject().has("stages") ? StubData.find(e.getAsJsonObject().getAsJsonArray("stages"), "id", id) : null;
            if (stage != null) {
                a = e.getAsJsonObject().deepCopy();
                a.remove("stages");
                a.addProperty("parentId", text(e.getAsJsonObject(), "id"));
                for (String k : stage.keySet()) {
                    a.add(k, stage.get(k));
                }
            }
        }
        return a;
    }

    private static Object auditions(Call c, StubData d) {
        return obj("result", 1, "dms", each(d, "auditions", (a, i) -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", text(a, "id"));
            o.addProperty("matchName", text(a, "matchName"));
            o.addProperty("type", intOf(a, "type"));
            o.addProperty("status", intOf(a, "status"));
            o.addProperty("count", intOf(a, "count"));
            o.addProperty("startTime", text(a, "startTime"));
            o.addProperty("endTime", text(a, "endTime"));
            o.addProperty("trainingTime", text(a, "startTime"));
            o.addProperty("grade", text(a, "grade"));
            o.addProperty("domain", text(a, "domain"));
            o.addProperty("rule", text(a, "rule"));
            o.addProperty("need", "");
            o.addProperty("posterImg", "");
            o.addProperty("isCross", 0);
            o.addProperty("quickEntry", 0);
            o.addProperty("schoolType", 1);
            o.addProperty("lastId", 0);
            o.addProperty("rankDeal", 0);
            return o;
        }));
    }

    private static boolean enrolled(StubData d, String matchId, String userId) {
        return d.state.containsKey("dubbing.enroll." + matchId + "." + userId);
    }

    private static Object enroll(Call c, StubData d, String matchId, boolean dubbing) {
        if (audition(d, matchId) == null) {
            return obj(dubbing ? "status" : "result", dubbing ? "-99" : "-1");
        }
        d.state.put("dubbing.enroll." + matchId + "." + c.param(0), Boolean.TRUE);
        return obj(dubbing ? "status" : "result", "1");
    }

    /** matchQueryMatchForPhonePy [stuId, schoolId, matchId]: 0 not enrolled, 2 may dub, 3 chances used, 9 ended (ranking out). */
    private static Object dubbingAuditionState(Call c, StubData d) {
        JsonObject a = audition(d, c.param(2));
        if (a == null) {
            return status(1);
        }
        JsonObject l = lesson(d, text(a, "lessonId"));
        int done = attempts(d, text(a, "id"), c.param(0));
        JsonObject o = status(0);
        boolean ended = text(a, "endTime").compareTo(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date())) < 0;
        // after its end the ranking is published (9)
        o.addProperty("result", ended ? 9 : !enrolled(d, text(a, "id"), c.param(0)) ? 0 : done >= intOf(a, "count") ? 3 : 2);
        JsonObject info = new JsonObject();
        info.addProperty("dubbingInfoId", text(a, "lessonId"));
        info.addProperty("dubbingInfoCname", l == null ? "" : text(l, "cname"));
        info.addProperty("dubbingMatchId", text(a, "id"));
        info.addProperty("matchName", text(a, "matchName"));
        info.addProperty("rule", text(a, "rule"));
        info.addProperty("count", intOf(a, "count"));
        info.addProperty("startTime", text(a, "startTime"));
        info.addProperty("endTime", text(a, "endTime"));
        info.addProperty("actorName", "");
        info.addProperty("actorIds", "");
        info.addProperty("num", done);
        info.addProperty("lnum", Math.max(0, intOf(a, "count") - done));
        info.addProperty("urlPath", l == null ? "" : url(c, "dubbing/lesson" + text(l, "id") + "_script.xml"));
        o.add("data", info);
        return o;
    }

    /**
     * matchQueryMatchForPhone3 [stuId, domain, matchId, ...]: the read-aloud audition's state; an
     * audition with stages answers result 20 and its schedule (ShuttleItemBean), each stage open to
     * the pupil (isMatch "1") when it follows none or the pupil passed the stage it follows.
     */
    private static Object auditionState(Call c, StubData d) {
        JsonObject a = StubData.find(d.array(FILE, "auditions"), "id", c.param(2));
        if (a == null || !a.has("stages")) {
            a = audition(d, c.param(2));
            return a == null ? result(-1) : matchState(c, d, a, c.param(0));
        }
        JsonObject u = user(d, c.param(0));
        JsonObject school = LoginMethods.school(d, text(a, "domain"));
        JsonArray schedule = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("stages")) {
            JsonObject st = audition(d, text(e.getAsJsonObject(), "id"));
            JsonObject after = text(st, "after").isEmpty() ? null : audition(d, text(st, "after"));
            JsonObject o = new JsonObject();
            o.addProperty("id", text(st, "id"));
            o.addProperty("matchId", text(st, "id"));
            o.addProperty("matchName", text(st, "matchName"));
            o.addProperty("startTime", text(st, "startTime"));
            o.addProperty("endTime", text(st, "endTime"));
            o.addProperty("domain", text(st, "domain"));
            o.addProperty("isOver", ended(st) ? 1 : 0);
            o.addProperty("originalMatchId", "0");
            o.addProperty("parentMatchId", text(a, "id"));
            o.addProperty("crossServer", c.host);
            o.addProperty("matchStage", intOf(st, "matchStage"));
            o.addProperty("matchType", 2);
            o.addProperty("match_mode", intOf(st, "matchMode"));
            o.addProperty("isMatch", after == null || bestScore(d, text(after, "id"), c.param(0)) >= intOf(after, "passScore") ? "1" : "0");
            o.addProperty("content", text(st, "rule"));
            schedule.add(o);
        }
        return obj("result", 20, "className", u == null ? "" : userClass(d, c.param(0)),
                "schoolName", school == null ? "" : text(school, "name"), "mongoScheduleForm", schedule);
    }

    private static boolean ended(JsonObject m) {
        return text(m, "endTime").compareTo(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date())) < 0;
    }

    /**
     * The pupil's state in a read-aloud audition or stage (MatchStateBean): open, 0 not enrolled,
     * 2 may take part, 3 chances used; ended, 4 not taken part, 5 passed (best score at least its
     * passScore), -5 not passed.
     */
    private static JsonObject matchState(Call c, StubData d, JsonObject a, String stuId) {
        int done = attempts(d, text(a, "id"), stuId);
        int count = intOf(a, "count");
        int best = bestScore(d, text(a, "id"), stuId);
        boolean enrolled = enrolled(d, text(a, "id"), stuId);
        JsonObject o = result(!ended(a) ? !enrolled ? 0 : done >= count ? 3 : 2 : done == 0 ? 4 : best >= intOf(a, "passScore") ? 5 : -5);
        o.addProperty("mongoDefinedId", "md" + text(a, "id"));
        o.addProperty("newDomain", text(a, "domain"));
        o.addProperty("newUserId", toInt(stuId));
        o.addProperty("remainingTimes", Math.max(0, count - done));
        o.addProperty("isSignUp", enrolled ? 1 : 0);
        o.addProperty("mongoCount", done);
        o.addProperty("matchTimes", done);
        o.addProperty("todayPartInCount", done);
        o.addProperty("matchIsOver", ended(a) ? 1 : 0);
        o.addProperty("todayGameisGoing", ended(a) ? 0 : 1);
        o.addProperty("userIsPass", done > 0 && best >= intOf(a, "passScore") ? 1 : 0);
        JsonObject lesson = new JsonObject();
        lesson.addProperty("id", intOf(a, "lessonId"));
        lesson.addProperty("phone_bookId", 1);
        lesson.addProperty("phone_lessonname", text(a, "lessonName"));
        lesson.addProperty("name", text(a, "lessonName"));
        o.add("phoneLessonForm", lesson);
        JsonObject dm = new JsonObject();
        dm.addProperty("id", text(a, "id"));
        dm.addProperty("matchName", text(a, "matchName"));
        dm.addProperty("count", count);
        dm.addProperty("domain", text(a, "domain"));
        dm.addProperty("startTime", text(a, "startTime"));
        dm.addProperty("endTime", text(a, "endTime"));
        dm.addProperty("rule", text(a, "rule"));
        dm.addProperty("matchRule", text(a, "rule"));
        dm.addProperty("status", intOf(a, "status"));
        dm.addProperty("type", intOf(a, "type"));
        dm.addProperty("matchMode", intOf(a, "matchMode"));
        dm.addProperty("lessonNum", 1);
        dm.addProperty("grade", text(a, "grade"));
        o.add("definedMatch", dm);
        return o;
    }

    /**
     * etTheExerciseBookV2 [userId, domain, match type, grade, "1" or "2" (mock)]: the practice books of
     * that match type and grade (data shuttleBooks; kind "2" the mock-exam books), payStatus 0 (never
     * paid here) and the pay page.
     */
    private static Object shuttleBooks(Call c, StubData d) {
        JsonArray defined = new JsonArray();
        JsonArray exams = new JsonArray();
        for (JsonElement e : d.array(FILE, "shuttleBooks")) {
            JsonObject b = e.getAsJsonObject();
            if (text(b, "matchType").equals(c.param(2)) && text(b, "grade").equals(c.param(3))) {
                (("2".equals(text(b, "kind"))) ? exams : defined).add(obj("id", text(b, "id"), "name", text(b, "cname"),
                        "cname", text(b, "cname"), "isEx", intOf(b, "isEx"), "webBookId", text(b, "webBookId")));
            }
        }
        return obj("result", 1, "payStatus", 0, "url", c.baseUrl() + c.param(1) + "/payCenter.action?type=matchs&userId=" + c.param(0),
                "definedBookList", defined, "examBookList", exams);
    }

    /** inquiryLessonV2 [webBookId, "1" or "2"]: the book's lessons (practice.json) or its exams (tests.json). */
    private static Object shuttleLessons(Call c, StubData d) {
        JsonArray lessons = new JsonArray();
        JsonArray exams = new JsonArray();
        for (JsonElement e : d.array("practice.json", "books")) {
            if ("1".equals(c.param(1)) && c.param(0).equals(text(e.getAsJsonObject(), "bookIndexInSeries"))) {
                for (JsonElement l : e.getAsJsonObject().getAsJsonArray("lessons")) {
                    lessons.add(obj("phoneLessonId", intOf(l.getAsJsonObject(), "logid"), "webBookId", toInt(c.param(0)),
                            "cname", text(l.getAsJsonObject(), "name"), "name", text(l.getAsJsonObject(), "name")));
                }
            }
        }
        for (JsonElement e : d.array("tests.json", "exams")) {
            JsonObject x = e.getAsJsonObject();
            if ("2".equals(c.param(1)) && c.param(0).equals(text(x, "bookId"))) {
                exams.add(obj("id", intOf(x, "examId"), "phoneLessonId", intOf(x, "examId"), "name", text(x, "examName"),
                        "cname", text(x, "examName"), "isFree", intOf(x, "isFree"), "bookId", intOf(x, "bookId"), "webBookId", intOf(x, "bookId")));
            }
        }
        return obj("result", 1, "phoneLessonFormList", lessons, "listenExamFormList", exams);
    }

    /**
     * provinceMatchViewListV2 [userId, domain, matchId, grade, size, page (from 0)]: a stage's ranking,
     * best first; personState "1" when the user did not reach the stage.
     */
    private static Object stageRanking(Call c, StubData d) {
        JsonObject st = audition(d, c.param(2));
        JsonObject after = st == null || text(st, "after").isEmpty() ? null : audition(d, text(st, "after"));
        List<String[]> r = ranking(d, c.param(2));
        int size = Math.max(1, c.paramInt(4, 20));
        JsonArray list = new JsonArray();
        JsonObject mine = null;
        for (int i = 0; i < r.size(); i++) {
            JsonObject it = obj("realName", userName(d, r.get(i)[0]), "className", userClass(d, r.get(i)[0]),
                    "originalSchool", "", "userNumber", String.valueOf(i + 1), "rank", i + 1, "groupNo", String.valueOf(i / 10 + 1));
            if (i / size == c.paramInt(5, 0)) {
                list.add(it);
            }
            if (r.get(i)[0].equals(c.param(0))) {
                mine = it;
            }
        }
        boolean out = after != null && bestScore(d, text(after, "id"), c.param(0)) < intOf(after, "passScore");
        JsonObject o = obj("result", 1, "totalNum", r.size(), "personState", out ? "1" : "0", "publishRankingList", list);
        if (mine != null) {
            o.add("myRanking", mine);
        }
        return o;
    }

    /** showEntriesAudForPhone [stuId, schoolId, matchId]: my attempts. */
    private static Object entries(Call c, StubData d) {
        JsonObject a = audition(d, c.param(2));
        JsonArray games = new JsonArray();
        for (JsonElement e : matchEntries(d)) {
            JsonObject w = e.getAsJsonObject();
            if (c.param(2).equals(text(w, "matchId")) && c.param(0).equals(text(w, "userId"))) {
                JsonObject g = new JsonObject();
                g.addProperty("matchId", toInt(c.param(2)));
                g.addProperty("score", String.valueOf(intOf(w, "score")));
                g.addProperty("id", text(w, "id"));
                g.addProperty("createTime", String.valueOf(time(text(w, "createTime"))));
                g.addProperty("definedId", "md" + c.param(2));
                g.addProperty("terminal_type", "1");
                g.addProperty("complete_state", "0");
                g.addProperty("userId", c.param(0));
                games.add(g);
            }
        }
        return obj("status", 0, "result", 1, "mongoGame", games, "mongoCount", games.size(),
                "matchRule", a == null ? "" : text(a, "rule"));
    }

    private static long time(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(s).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    /** matchViewList(Py) [..., matchId, ...]: published list and my score. */
    private static Object auditionRanking(Call c, StubData d) {
        String matchId = "";
        for (String p : c.params) {
            if (p != null && audition(d, p) != null) {
                matchId = p;
            }
        }
        List<String[]> r = ranking(d, matchId);
        JsonArray list = new JsonArray();
        JsonObject mine = null;
        for (int i = 0; i < r.size(); i++) {
            JsonObject it = new JsonObject();
            it.addProperty("userId", r.get(i)[0]);
            it.addProperty("realName", userName(d, r.get(i)[0]));
            it.addProperty("className", userClass(d, r.get(i)[0]));
            it.addProperty("score", r.get(i)[1]);
            it.addProperty("groupNo", i + 1);
            it.addProperty("gameId", toInt(matchId));
            it.addProperty("schoolName", "");
            it.addProperty("regDate", "");
            it.addProperty("userNumber", String.valueOf(i + 1));
            it.addProperty("mongoUserId", r.get(i)[0]);
            list.add(it);
            if (r.get(i)[0].equals(c.param(0))) {
                mine = it;
            }
        }
        JsonObject o = obj("status", 0, "result", 1, "totalNum", r.size(), "publishList", list);
        if (mine != null) {
            o.add("myScore", mine);
        }
        return o;
    }

    /** matchUploadResultV2 [stuId, domain, matchId, definedId, score, start, end, terminal]. */
    private static Object auditionUpload(Call c, StubData d) {
        if (audition(d, c.param(2)) == null) {
            return status(1);
        }
        JsonObject w = new JsonObject();
        w.addProperty("id", String.valueOf(IDS.incrementAndGet()));
        w.addProperty("domain", c.param(1));
        w.addProperty("userId", c.param(0));
        w.addProperty("lessonId", intOf(audition(d, c.param(2)), "lessonId"));
        w.addProperty("score", toInt(c.param(4)));
        w.addProperty("createTime", now());
        w.addProperty("matchId", c.param(2));
        w.addProperty("recordType", 6);
        d.array(FILE, "works").add(w);
        return status(0);
    }

    // ------------------------------------------------------------------ training camp

    private static Object products(Call c, StubData d) {
        JsonArray list = each(d, "products", (p, i) -> obj("id", intOf(p, "id"), "name", text(p, "name"),
                "gradeType", text(p, "type"), "price", text(p, "price"), "price1", text(p, "price")));
        // vipDays -1: no course bought (payment never goes through here)
        return obj("status", "0", "payBookName", "口语训练营", "vipDays", -1, "typeList", list);
    }

    /** paymentProduct [domain, domain_stuId, "matchs"] (answered by HomeMethods): the products of the domain's auditions, one price shown and ordered. */
    static JsonArray matchProducts(Call c, StubData d) {
        JsonArray list = new JsonArray();
        for (JsonElement e : d.array(FILE, "auditions")) {
            JsonObject a = e.getAsJsonObject();
            if (c.param(0).equals(text(a, "domain")) && a.has("product")) {
                JsonObject p = a.getAsJsonObject("product");
                list.add(obj("id", intOf(p, "id"), "name", text(p, "name"), "intro", text(p, "intro"),
                        "price", intOf(p, "price"), "nontrialPrice", intOf(p, "price"), "finalPrice", intOf(p, "price")));
            }
        }
        return list;
    }

    private static Object coupons(Call c, StubData d) {
        return obj("status", "0", "couponList", d.array(FILE, "coupons"));
    }

    // ------------------------------------------------------------------ micro video and homework

    /** Comments of a video (videoId given: its top comments, each with its reply count) or the replies of one (parentId). */
    private static Object mvComments(StubData d, String videoId, String parentId, int page, int size) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        JsonArray all = d.array(FILE, "mvComments");
        for (JsonElement e : all) {
            JsonObject m = e.getAsJsonObject();
            if (parentId.isEmpty() ? videoId.equals(text(m, "videoId")) && text(m, "parentId").isEmpty()
                    : parentId.equals(text(m, "parentId"))) {
                found.add(m);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (Math.max(1, page) - 1) * size; i < found.size() && i < Math.max(1, page) * size; i++) {
            JsonObject m = found.get(i);
            JsonObject o = mvComment(d, m);
            int replies = 0;
            for (JsonElement e : all) {
                replies += text(m, "messageId").equals(text(e.getAsJsonObject(), "parentId")) ? 1 : 0;
            }
            o.addProperty("num", replies);
            list.add(o);
        }
        return obj("status", 0, "totalNum", found.size(), "messageList", list);
    }

    private static JsonObject mvComment(StubData d, JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("messageId", text(m, "messageId"));
        o.addProperty("videoId", text(m, "videoId"));
        o.addProperty("senderId", text(m, "senderId"));
        o.addProperty("senderName", userName(d, text(m, "senderId")));
        o.addProperty("senderSchoolName", userClass(d, text(m, "senderId")));
        o.addProperty("domain", "demo1");
        o.addProperty("content", text(m, "content"));
        o.addProperty("createTime", text(m, "createTime"));
        o.addProperty("praiseNum", intOf(m, "praiseNum"));
        o.addProperty("isPraise", 0);
        return o;
    }

    /** saveMicroVideoMessage [stuId, userName, domain, schoolName, videoId, content, type (1 the video, 2 a comment), parentId, schoolUrl]. */
    private static Object saveMvComment(Call c, StubData d) {
        if (c.param(5).trim().isEmpty()) {
            return obj("status", "1");
        }
        JsonObject m = new JsonObject();
        m.addProperty("messageId", String.valueOf(IDS.incrementAndGet()));
        m.addProperty("videoId", c.param(4));
        m.addProperty("senderId", c.param(0));
        m.addProperty("content", c.param(5));
        m.addProperty("parentId", "2".equals(c.param(6)) ? c.param(7) : "");
        m.addProperty("createTime", now());
        m.addProperty("praiseNum", 0);
        d.array(FILE, "mvComments").add(m);
        JsonObject o = mvComment(d, m);
        o.addProperty("status", "0");
        return o;
    }

    private static Object videos(Call c, StubData d, Filter f) {
        int page = Math.max(1, c.paramInt(2, 1));
        int size = Math.max(1, c.paramInt(3, 10));
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonElement e : d.array(FILE, "microVideos")) {
            JsonObject v = e.getAsJsonObject();
            if (f.test(v)) {
                all.add(v);
            }
        }
        JsonArray list = new JsonArray();
        boolean paged = c.action != null && !c.action.equals("getHotMicroVideo");
        for (int i = paged ? (page - 1) * size : 0; i < all.size() && (!paged || i < page * size); i++) {
            JsonObject v = all.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("videoId", intOf(v, "videoId"));
            o.addProperty("userId", intOf(v, "userId"));
            o.addProperty("userName", userName(d, text(v, "userId")));
            o.addProperty("schoolName", userClass(d, text(v, "userId")));
            o.addProperty("domain", "");
            o.addProperty("headUrl", "");
            o.addProperty("createTime", text(v, "createTime"));
            o.addProperty("praiseNum", intOf(v, "praiseNum"));
            o.addProperty("commentNum", intOf(v, "commentNum"));
            o.addProperty("picUrl", url(c, "dubbing/" + text(v, "media") + ".jpg"));
            o.addProperty("videoUrl", url(c, "dubbing/" + text(v, "media") + ".mp4"));
            o.addProperty("title", text(v, "title"));
            o.addProperty("describe", text(v, "describe"));
            o.addProperty("isChoosen", intOf(v, "isChoosen"));
            o.addProperty("isPraised", 0);
            o.addProperty("video_choiceness_id", intOf(v, "video_choiceness_id"));
            list.add(o);
        }
        return obj("status", 0, "phaseNum", d.array(FILE, "phases").size(), "videoList", list);
    }

    private static Object mvHomework(Call c, StubData d) {
        return obj("status", 0, "workList", each(d, "mvHomework", (h, i) -> {
            JsonObject theme = StubData.find(d.array(FILE, "themes"), "id", text(h, "themeId"));
            return obj("workId", intOf(h, "themeId"), "workName", text(h, "title"),
                    "workReq", theme == null ? "" : text(theme, "describe"),
                    "startTime", text(h, "startTime"), "endTime", text(h, "endTime"),
                    "workComplete", handedIn(d, "mv", text(h, "themeId"), c.param(1)) ? "1" : "0");
        }));
    }

    private static Object mvThemes(Call c, StubData d) {
        return obj("status", 0, "themeList", each(d, "themes", (t, i) -> obj("videoId", intOf(t, "id"),
                "themeName", text(t, "name"), "themeDescribe", text(t, "describe"), "workReq", text(t, "describe"))));
    }

    private static Object microCourseWork(Call c, StubData d) {
        return obj("status", "0", "workList", each(d, "microCourseWork", (w, i) -> obj("workId", 1000 + i + 1,
                "videoName", text(w, "videoName"), "bookName", text(w, "book"), "workReq", text(w, "require"),
                "createTime", text(w, "startTime"), "endTime", text(w, "endTime"), "videoType", 1,
                "workComplete", handedIn(d, "mc", String.valueOf(1000 + i + 1), c.param(1)) ? 1 : 0,
                "vedioUrl", url(c, "dubbing/" + text(w, "media") + ".mp4"))));
    }

    private static Object picVideoWork(Call c, StubData d) {
        return obj("status", 0, "workList", each(d, "picVideoWork", (w, i) -> obj("workId", text(w, "id"),
                "workName", text(w, "title"), "workReq", text(w, "content"),
                "startTime", text(w, "startTime"), "endTime", text(w, "endTime"),
                "workComplete", handedIn(d, "pv", text(w, "id"), c.param(1)) ? "1" : "0",
                "workType", text(w, "workType"))));
    }
}
