/*
 * Stand-in for the app's school server (part of com.raltadex.stubserver): textbook practice
 * (book store, lesson titles and courseware packages, follow-reading and dictation scores),
 * listening (fanting) books and lessons, phonetic books, and the words part (two-minute words,
 * word homework, word games, the word notebook, the vocabulary test, the spelling match, rankings).
 */
package com.raltadex.stubserver.methods;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raltadex.stubnative.PlainCourseware;
import com.raltadex.stubserver.Call;
import com.raltadex.stubserver.Registry;
import com.raltadex.stubserver.Reply;
import com.raltadex.stubserver.StubData;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Data: stubs/data/practice.json (books with lessons and sentences, publishers, listening books,
 * the phonetic book, word books with words, the spelling match, the vocabulary test levels);
 * teacher audio of sentence n of a lesson in files/practice/wav/LOGID_n.wav, listening audio and
 * word audio under files/practice/.
 *
 * <p>Replies, in the shapes the screens read:
 * <ul>
 *   <li>getBooksByDomain / getMyCourseV2 [school, user, pwd]: book arrays (GetBookListTask /
 *   GetPayedListTask fields); getPublisher []: [{id, publisher}].</li>
 *   <li>getLessonTitles [bookId]: [Lesson] (id, logid, uploadid, webid, name, download, ...).</li>
 *   <li>downloadEncryptedById [downId] (GET, FileDownLoader): a plain courseware package
 *   (stubnative.PlainCourseware) locked to the MAC of the request; 404 for an unknown id.</li>
 *   <li>multiScoreV9 / multiScoreCtaskV9 (follow-reading) and listenScore_v3 /
 *   listenScore_Ctaskv2 (dictation): {result "1", courseListenId, webLessonId}; the scores are
 *   kept (StubData.state "practice.scores").</li>
 *   <li>getExamBookList [domain, stu, "3"] and getExamFstingList [domain, stu, "3", bookId]:
 *   listening books and lessons (mp3Url served from files/practice/fanting);
 *   getListenExamText [examId]: {status "0", content, imgUrl}.</li>
 *   <li>submitAnswerV2 [domain, stu, type, book, lesson, homework, answer, recording] and
 *   submitAnswer [7 fields]: {status "1"}.</li>
 *   <li>getPhoneticBookInfo [stu]: YinbiaoInfoBean.</li>
 *   <li>words: getPersonWordMess(V2), getW2mBookLists, getWordListsV2, getStudyWordsMessV2,
 *   getGameWordsMess(V2), getPractiseMessV2, getFinishGameResultV2, getErrorWordsMessV2,
 *   getWrongWordsMess, getNotepadWordMess / getAddNotepadResult / getReviewWordResult (the
 *   notebook, kept per student), getSaveChallengeResultV2, getInviteResult, getWordRankingMess,
 *   getMyFrindsMess (classmates to challenge),
 *   getW2mAssignmentWords / w2mFinishAssignment(ForTaskIdV2), findAssessmentInit /
 *   saveAssessmentGrade / findW2mAssessmentWords / w2mFinishAssessment / findAssessmentReport,
 *   findSpellingBettleMatch / findSpellingBettleWordsV2 / finishSpellingBettleWordsV2.</li>
 * </ul>
 * A method that a part listed earlier in {@link Methods#ALL} already answers is left to that part
 * (getExamBookList: TestMethods, which should answer type "3" with {@link #fantingBooks};
 * submitAnswer: HomeMethods; matchUploadResultV2: DubbingMethods), so this class stays last.
 */
public class PracticeMethods implements Methods {

	private static final String FILE = "practice.json";
	private static final AtomicInteger IDS = new AtomicInteger(1000);

	@Override
	public void register(Registry r) {
		once(r, "getBooksByDomain", (c, d) -> books(d, c, false));
		once(r, "getMyCourseV2", (c, d) -> books(d, c, true));
		once(r, "getPublisher", (c, d) -> d.array(FILE, "publishers"));
		once(r, "getLessonTitles", PracticeMethods::lessonTitles);
		once(r, "downloadEncryptedById", PracticeMethods::courseware);
		once(r, "multiScoreV9", (c, d) -> score(c, d, "follow"));
		once(r, "multiScoreCtaskV9", (c, d) -> score(c, d, "follow"));
		once(r, "listenScore_v3", (c, d) -> score(c, d, "dictation"));
		once(r, "listenScore_Ctaskv2", (c, d) -> score(c, d, "dictation"));
		once(r, "getExamBookList", PracticeMethods::fantingBooks);
		once(r, "getExamFstingList", PracticeMethods::fantingLessons);
		once(r, "getListenExamText", PracticeMethods::fantingText);
		once(r, "submitAnswerV2", (c, d) -> answer(c, d, "submitAnswerV2"));
		once(r, "submitAnswer", (c, d) -> answer(c, d, "submitAnswer"));
		once(r, "getPhoneticBookInfo", PracticeMethods::phonetic);

		once(r, "getPersonWordMess", PracticeMethods::personWordMess);
		once(r, "getPersonWordMessV2", PracticeMethods::personWordMess);
		once(r, "getW2mBookLists", PracticeMethods::wordBooks);
		once(r, "getWordListsV2", PracticeMethods::wordLessons);
		once(r, "getStudyWordsMessV2", (c, d) -> learnWords(c, d, c.param(5), c.param(1)));
		once(r, "getGameWordsMessV2", (c, d) -> learnWords(c, d, c.param(5), c.param(1)));
		once(r, "getGameWordsMess", (c, d) -> learnWords(c, d, "", c.param(1)));
		once(r, "getPractiseMessV2", PracticeMethods::practiseMess);
		once(r, "getFinishGameResultV2", PracticeMethods::finishGame);
		once(r, "getTargetScoreV2", PracticeMethods::targetScore);
		once(r, "getErrorWordsMessV2", PracticeMethods::errorWords);
		once(r, "getWrongWordsMess", PracticeMethods::wrongWords);
		once(r, "getNotepadWordMess", PracticeMethods::notepadWords);
		once(r, "getAddNotepadResult", PracticeMethods::addNotepad);
		once(r, "getReviewWordResult", PracticeMethods::reviewNotepad);
		once(r, "getSaveChallengeResultV2", PracticeMethods::saveChallenge);
		once(r, "getInviteResult", (c, d) -> result("1"));
		once(r, "getWordRankingMess", PracticeMethods::ranking);
		once(r, "getMyFrindsMess", (c, d) -> arr(data(d), "classmates"));
		once(r, "getW2mAssignmentWords", (c, d) -> homeworkWords(c, d, c.param(3), c.param(c.params.size() - 1)));
		once(r, "w2mFinishAssignment", PracticeMethods::finishHomework);
		once(r, "w2mFinishAssignmentForTaskIdV2", PracticeMethods::finishHomework);
		once(r, "findAssessmentInit", PracticeMethods::assessmentInit);
		once(r, "saveAssessmentGrade", (c, d) -> {
			d.state.put("practice.assessment.level." + c.param(0), 0); // a new test starts at the first level
			return status(0);
		});
		once(r, "findW2mAssessmentWords", PracticeMethods::assessmentWords);
		once(r, "w2mFinishAssessment", PracticeMethods::finishAssessment);
		once(r, "findAssessmentReport", PracticeMethods::assessmentReport);
		once(r, "findSpellingBettleMatch", PracticeMethods::spellMatch);
		once(r, "findSpellingBettleWordsV2", PracticeMethods::spellWords);
		once(r, "finishSpellingBettleWordsV2", PracticeMethods::spellFinish);
		once(r, "matchUploadResultV2", (c, d) -> status(0));
	}

	/** Registers a webcall method unless a part listed earlier already answers it. */
	private static void once(Registry r, String action, Registry.Handler h) {
		if (!r.answers(action)) {
			r.action(action, h);
		}
	}

	// ------------------------------------------------------------------ helpers

	private static JsonObject data(StubData d) {
		JsonElement e = d.file(FILE);
		return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	private static JsonArray arr(JsonObject o, String member) {
		return o != null && o.has(member) && o.get(member).isJsonArray() ? o.getAsJsonArray(member) : new JsonArray();
	}

	private static JsonObject status(Object value) {
		JsonObject o = new JsonObject();
		if (value instanceof Number) {
			o.addProperty("status", (Number) value);
		} else {
			o.addProperty("status", String.valueOf(value));
		}
		return o;
	}

	private static JsonObject result(String value) {
		JsonObject o = new JsonObject();
		o.addProperty("result", value);
		return o;
	}

	/** Absolute URL of a served file (data/files/REL) as the app reaches this server. */
	private static String fileUrl(Call c, String rel) {
		return c.baseUrl() + rel;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	@SuppressWarnings("unchecked")
	private static <T> T state(StubData d, String key, T def) {
		Object v = d.state.get(key);
		if (v == null) {
			d.state.putIfAbsent(key, def);
			v = d.state.get(key);
		}
		return (T) v;
	}

	// ------------------------------------------------------------------ books and courseware

	private static JsonArray books(StubData d, Call c, boolean mineOnly) {
		JsonArray out = new JsonArray();
		for (JsonElement e : arr(data(d), "books")) {
			JsonObject b = e.getAsJsonObject();
			if (mineOnly && !(b.has("mine") && b.get("mine").getAsBoolean())) {
				continue;
			}
			JsonObject o = new JsonObject();
			for (String k : new String[]{"bookIndexInSeries", "bookName", "intro", "courseNumber", "payModel",
					"istranslation", "img", "fieldDistinction"}) {
				if (b.has(k)) {
					o.add(k, b.get(k));
				}
			}
			o.addProperty("buyTimes", 0);
			o.addProperty("step", "");
			o.addProperty("stepAll", "false");
			// the stand-in never reports a payment
			o.addProperty("payStauts", "0");
			out.add(o);
		}
		return out;
	}

	private static JsonObject book(StubData d, String bookId) {
		return StubData.find(arr(data(d), "books"), "bookIndexInSeries", bookId);
	}

	private static Object lessonTitles(Call c, StubData d) {
		JsonObject b = book(d, c.param(0));
		JsonArray out = new JsonArray();
		if (b == null) {
			return out;
		}
		for (JsonElement e : arr(b, "lessons")) {
			JsonObject l = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			for (String k : new String[]{"id", "logid", "uploadid", "webid", "name", "download"}) {
				o.add(k, l.get(k));
			}
			o.addProperty("bookId", b.get("bookIndexInSeries").getAsLong());
			o.addProperty("download2", "");
			o.addProperty("fieldDistinction", StubData.text(b, "fieldDistinction", "0"));
			out.add(o);
		}
		return out;
	}

	/** [book, lesson] whose download id (or logid) is downId, or null. */
	private static JsonObject[] lessonByDownload(StubData d, String downId) {
		for (JsonElement e : arr(data(d), "books")) {
			JsonObject b = e.getAsJsonObject();
			for (JsonElement le : arr(b, "lessons")) {
				JsonObject l = le.getAsJsonObject();
				if (downId.equals(StubData.text(l, "download", "")) || downId.equals(StubData.text(l, "logid", ""))) {
					return new JsonObject[]{b, l};
				}
			}
		}
		return null;
	}

	/** The lesson's courseware, built from the data set, locked to the MAC of the request. */
	private static Object courseware(Call c, StubData d) throws Exception {
		JsonObject[] bl = lessonByDownload(d, c.param(0));
		if (bl == null) {
			return Reply.notFound("courseware " + c.param(0));
		}
		JsonObject b = bl[0], l = bl[1];
		PlainCourseware cw = new PlainCourseware();
		String mac = c.head("mac");
		cw.lock = mac == null ? "" : mac;
		cw.bookName = StubData.text(b, "bookName", "");
		cw.bookIndex = b.get("bookIndexInSeries").getAsInt();
		cw.lessonName = StubData.text(l, "name", "");
		cw.lessonIndex = l.get("id").getAsInt();
		cw.coursewareName = cw.lessonName;
		cw.coursewareId = l.get("logid").getAsInt();
		int n = 1;
		for (JsonElement e : arr(l, "sentences")) {
			JsonObject s = e.getAsJsonObject();
			PlainCourseware.Sentence ps = cw.addSentence(StubData.text(s, "txt", ""), StubData.text(s, "cn", ""));
			ps.role = StubData.text(s, "role", "");
			File wav = new File(d.filesDir(), "practice/wav/" + cw.coursewareId + "_" + n + ".wav");
			if (wav.isFile()) {
				ps.teacherWav = Files.readAllBytes(wav.toPath());
				ps.explainWav = ps.teacherWav;
			}
			n++;
		}
		return Reply.bytes("application/octet-stream", cw.toBytes());
	}

	/** A follow-reading or dictation score: kept, answered as uploaded. */
	private static Object score(Call c, StubData d, String kind) {
		List<String> scores = state(d, "practice.scores", java.util.Collections.synchronizedList(new ArrayList<String>()));
		scores.add(kind + " " + c.action + " " + c.params);
		JsonObject o = result("1");
		o.addProperty("recordid", String.valueOf(IDS.incrementAndGet()));
		o.addProperty("courseListenId", String.valueOf(IDS.incrementAndGet()));
		// follow: [school, user, pwd, stu, score, book, lesson, ...]; dictation: [school, user, pwd, stu, score, book, lesson, ...]
		o.addProperty("webLessonId", c.param(6));
		o.addProperty("wlessonId", c.param(6));
		return o;
	}

	/** True when the student handed in that homework: its words, or a follow-reading or dictation score of that lesson. */
	static boolean handedIn(StubData d, String stu, String homeworkId, String lessonId) {
		if (d.state.containsKey("practice.homework." + stu + "." + homeworkId)) {
			return true;
		}
		List<String> scores = state(d, "practice.scores", java.util.Collections.synchronizedList(new ArrayList<String>()));
		synchronized (scores) {
			for (String s : scores) {
				// "kind action [school, user, pwd, stu, score, book, lesson, ..., homework]" (a task's id last for Ctask)
				String[] p = s.substring(s.indexOf('[') + 1, s.length() - 1).split(", ");
				if (!s.contains("Ctask") && p.length > 7 && stu.equals(p[3]) && lessonId.equals(p[6])
						&& homeworkId.equals(p[p.length - 1])) {
					return true;
				}
			}
		}
		return false;
	}

	// ------------------------------------------------------------------ listening

	/** getExamBookList for type "3" (listening books); a part answering getExamBookList may call this for type "3". */
	public static Object fantingBooks(Call c, StubData d) {
		JsonObject o = status("0");
		JsonArray list = new JsonArray();
		if ("3".equals(c.param(2))) {
			for (JsonElement e : arr(data(d), "fantingBooks")) {
				JsonObject b = e.getAsJsonObject();
				JsonObject x = pick(b, "bookId", "bookName", "indexId");
				list.add(x);
			}
		}
		o.add("examBookList", list);
		return o;
	}

	private static JsonObject fantingLesson(StubData d, String examId) {
		for (JsonElement e : arr(data(d), "fantingBooks")) {
			JsonObject l = StubData.find(arr(e.getAsJsonObject(), "lessons"), "examId", examId);
			if (l != null) {
				return l;
			}
		}
		return null;
	}

	private static Object fantingLessons(Call c, StubData d) {
		JsonObject b = StubData.find(arr(data(d), "fantingBooks"), "bookId", c.param(3));
		JsonObject o = status(b == null ? "-1" : "0");
		o.addProperty("bookId", c.param(3));
		JsonArray list = new JsonArray();
		for (JsonElement e : arr(b, "lessons")) {
			JsonObject l = e.getAsJsonObject();
			JsonObject x = pick(l, "examId", "examName", "type", "title");
			x.addProperty("mp3Url", l.has("file") ? fileUrl(c, l.get("file").getAsString()) : "");
			x.addProperty("videoUrl", l.has("video") ? fileUrl(c, l.get("video").getAsString()) : "");
			list.add(x);
		}
		o.add("examList", list);
		return o;
	}

	private static Object fantingText(Call c, StubData d) {
		JsonObject l = fantingLesson(d, c.param(0));
		if (l == null) {
			return status("-1");
		}
		JsonObject o = status("0");
		o.addProperty("content", StubData.text(l, "content", ""));
		o.addProperty("imgUrl", StubData.text(l, "imgUrl", ""));
		return o;
	}

	private static Object answer(Call c, StubData d, String action) {
		List<String> answers = state(d, "practice.answers", java.util.Collections.synchronizedList(new ArrayList<String>()));
		answers.add(action + " " + c.params);
		return status("1");
	}

	private static Object phonetic(Call c, StubData d) {
		JsonObject p = data(d).has("phonetic") ? data(d).getAsJsonObject("phonetic").deepCopy() : new JsonObject();
		p.addProperty("status", 0);
		return p;
	}

	// ------------------------------------------------------------------ words

	/** Words of a word lesson (the first one when the id is unknown). */
	private static JsonArray words(StubData d, String lessonId) {
		JsonArray first = null;
		for (JsonElement b : arr(data(d), "wordBooks")) {
			for (JsonElement l : arr(b.getAsJsonObject(), "lessons")) {
				JsonObject lo = l.getAsJsonObject();
				if (first == null) {
					first = arr(lo, "words");
				}
				if (lessonId != null && lessonId.equals(StubData.text(lo, "lessonId", ""))) {
					return arr(lo, "words");
				}
			}
		}
		return first == null ? new JsonArray() : first;
	}

	private static JsonArray allWords(StubData d) {
		JsonArray all = new JsonArray();
		for (JsonElement b : arr(data(d), "wordBooks")) {
			for (JsonElement l : arr(b.getAsJsonObject(), "lessons")) {
				all.addAll(arr(l.getAsJsonObject(), "words"));
			}
		}
		return all;
	}

	private static JsonObject wordById(StubData d, String id) {
		return StubData.find(allWords(d), "wordID", id);
	}

	/** Four choices: the word and the next three of its lesson. */
	private static JsonArray options(JsonArray words, int i, String field) {
		JsonArray opts = new JsonArray();
		int n = words.size();
		int start = (i / 4) * 4;
		for (int k = 0; k < Math.min(4, n); k++) {
			opts.add(StubData.text(words.get((i + k) % n).getAsJsonObject(), field, ""));
		}
		// the right answer is not always first
		List<JsonElement> l = new ArrayList<JsonElement>();
		for (JsonElement e : opts) {
			l.add(e);
		}
		java.util.Collections.rotate(l, (i - start) % Math.max(1, l.size()));
		JsonArray out = new JsonArray();
		for (JsonElement e : l) {
			out.add(e);
		}
		return out;
	}

	private static String wordAudio(StubData d, JsonObject w) {
		return "practice/words/" + StubData.text(w, "wordID", "") + ".wav";
	}

	private static Object learnWords(Call c, StubData d, String lessonId, String page) {
		JsonArray out = new JsonArray();
		if (!"".equals(page) && !"1".equals(page) && !"0".equals(page)) {
			return out;
		}
		JsonArray words = words(d, lessonId);
		for (int i = 0; i < words.size(); i++) {
			JsonObject w = words.get(i).getAsJsonObject();
			JsonObject o = pick(w, "wordID", "wordEN", "wordCN");
			o.addProperty("mp3", fileUrl(c, wordAudio(d, w)));
			o.addProperty("img", "");
			o.addProperty("type", "0");
			o.add("options", options(words, i, "wordEN"));
			out.add(o);
		}
		return out;
	}

	private static Object personWordMess(Call c, StubData d) {
		List<String> mine = notebookOf(d, c.param(0));
		JsonObject o = new JsonObject();
		o.addProperty("isHasContent", true);
		o.addProperty("finishStudyTimes", 0);
		o.addProperty("maxStudyTimes", 3);
		o.addProperty("choiceFlag", 1);
		o.addProperty("studyDays", 1);
		o.addProperty("myQuantity", "120");
		o.addProperty("todayWord", "0");
		o.addProperty("todayScore", "0");
		o.addProperty("bestScore", "0");
		o.addProperty("otherBestScore", "0");
		o.addProperty("notepadNum", mine == null ? "0" : String.valueOf(mine.size()));
		o.add("challenge", new JsonArray());
		JsonArray a = new JsonArray();
		a.add(o);
		return a;
	}

	/** A new object with the given fields of o. */
	private static JsonObject pick(JsonObject o, String... keys) {
		JsonObject x = new JsonObject();
		for (String k : keys) {
			x.add(k, o.get(k));
		}
		return x;
	}

	private static Object wordBooks(Call c, StubData d) {
		JsonArray list = new JsonArray();
		for (JsonElement e : arr(data(d), "wordBooks")) {
			JsonObject b = e.getAsJsonObject();
			JsonObject x = pick(b, "bookId", "bookName", "bookType");
			list.add(x);
		}
		JsonObject o = new JsonObject();
		o.add("w2mBookList", list);
		return o;
	}

	private static Object wordLessons(Call c, StubData d) {
		JsonObject book = null;
		for (String p : c.params) {
			if (p != null && book == null) {
				book = StubData.find(arr(data(d), "wordBooks"), "bookId", p);
			}
		}
		if (book == null && arr(data(d), "wordBooks").size() > 0) {
			book = arr(data(d), "wordBooks").get(0).getAsJsonObject();
		}
		JsonArray list = new JsonArray();
		for (JsonElement e : arr(book, "lessons")) {
			JsonObject l = e.getAsJsonObject();
			JsonObject x = pick(l, "lessonId", "lessonName");
			list.add(x);
		}
		JsonObject o = new JsonObject();
		o.add("w2mLessonList", list);
		return o;
	}

	private static Object practiseMess(Call c, StubData d) {
		JsonObject o = new JsonObject();
		o.addProperty("wordsTotal", String.valueOf(words(d, c.param(4)).size()));
		o.addProperty("studiedWord", "0");
		o.addProperty("exerciseDay", "1");
		o.addProperty("bookCount", "0");
		o.addProperty("lastErrorPercent", "0%");
		o.addProperty("tenErrorPercent", "0%");
		o.add("playTimes", new JsonArray());
		JsonArray a = new JsonArray();
		a.add(o);
		return a;
	}

	/** Each round of the word game: {day, msid, student, score, list}. */
	private static List<JsonObject> rounds(StubData d) {
		return state(d, "practice.game.rounds", java.util.Collections.synchronizedList(new ArrayList<JsonObject>()));
	}

	/** [wrong count, words, time, added, wrong word ids, right review ids, score, score to beat, student, ...]: kept with the answers, the student's best on the list kept; mostTop is the round's rank among the day's rounds. */
	private static Object finishGame(Call c, StubData d) {
		List<String> answers = state(d, "practice.answers", java.util.Collections.synchronizedList(new ArrayList<String>()));
		answers.add(c.action + " " + c.params);
		// the word list's name: [..., inviter 8, "request" 9, time 10, book 11, book name 12, type 13, list 14, list name 15]; other rounds [..., 11 "", list name 12, ...]
		String list = "request".equals(c.param(9)) ? c.param(15) : c.param(12);
		String best = "practice.game.best." + c.param(8) + "." + list;
		int score = c.paramInt(6, 0);
		Object before = d.state.get(best);
		if (before == null || ((Number) before).intValue() < score) {
			d.state.put(best, score);
		}
		String day = now().substring(0, 10);
		int rank = 1;
		synchronized (rounds(d)) {
			for (JsonObject r : rounds(d)) {
				if (day.equals(StubData.text(r, "day", null)) && r.get("score").getAsInt() > score) {
					rank++;
				}
			}
		}
		JsonObject round = new JsonObject();
		round.addProperty("day", day);
		round.addProperty("msid", String.valueOf(IDS.incrementAndGet()));
		round.addProperty("student", c.param(8));
		round.addProperty("score", score);
		round.addProperty("list", list);
		rounds(d).add(round);
		JsonObject o = new JsonObject();
		o.addProperty("msid", StubData.text(round, "msid", ""));
		o.addProperty("mostTop", String.valueOf(rank));
		o.addProperty("status", "1");
		return o;
	}

	/** [invitees, student, msid, book, book name, book type, list, list name]: the challenge to the invitees with that round of the student's, kept; status "0" for a round the student did not play. */
	private static Object saveChallenge(Call c, StubData d) {
		JsonObject round = null;
		synchronized (rounds(d)) {
			for (JsonObject r : rounds(d)) {
				if (c.param(2).equals(StubData.text(r, "msid", null)) && c.param(1).equals(StubData.text(r, "student", null))) {
					round = r;
				}
			}
		}
		if (round == null || c.param(0).isEmpty()) {
			return status("0");
		}
		JsonObject challenge = round.deepCopy();
		challenge.addProperty("invitees", c.param(0));
		state(d, "practice.challenges", java.util.Collections.synchronizedList(new ArrayList<JsonObject>())).add(challenge);
		return status("1");
	}

	/** [stu, book, book name, book type, word list, list name]: the score to beat, the student's best on the list (40 before any round). */
	private static Object targetScore(Call c, StubData d) {
		Object best = d.state.get("practice.game.best." + c.param(0) + "." + c.param(5));
		JsonObject o = new JsonObject();
		o.addProperty("score", String.valueOf(best == null ? 40 : ((Number) best).intValue()));
		return o;
	}

	private static JsonArray wordDetails(JsonArray words) {
		JsonArray out = new JsonArray();
		for (JsonElement e : words) {
			JsonObject w = e.getAsJsonObject();
			JsonObject x = pick(w, "wordID", "wordEN", "wordCN");
			x.addProperty("sentence", StubData.text(w, "sentence", ""));
			out.add(x);
		}
		return out;
	}

	/** Wrong words of the last round of a lesson: the first two words of it. */
	private static Object errorWords(Call c, StubData d) {
		JsonArray words = words(d, c.param(4));
		JsonArray two = new JsonArray();
		for (int i = 0; i < Math.min(2, words.size()); i++) {
			two.add(words.get(i));
		}
		return wordDetails(two);
	}

	/** Words by id, ids separated by ',' or '-'. */
	private static Object wrongWords(Call c, StubData d) {
		JsonArray out = new JsonArray();
		for (String id : c.param(0).split("[,-]")) {
			JsonObject w = wordById(d, id.trim());
			if (w != null) {
				out.add(w);
			}
		}
		return wordDetails(out);
	}

	// the notebook: student id -> word ids, kept in memory

	private static Map<String, List<String>> notebook(StubData d) {
		return state(d, "practice.notebook", new ConcurrentHashMap<String, List<String>>());
	}

	/** A student's notebook: at first the word ids the data set lists under "notebooks". */
	private static List<String> notebookOf(StubData d, String stu) {
		Map<String, List<String>> nb = notebook(d);
		if (!nb.containsKey(stu)) {
			List<String> first = java.util.Collections.synchronizedList(new ArrayList<String>());
			JsonObject all = data(d).has("notebooks") ? data(d).getAsJsonObject("notebooks") : new JsonObject();
			for (JsonElement id : arr(all, stu)) {
				first.add(id.getAsString());
			}
			nb.putIfAbsent(stu, first);
		}
		return nb.get(stu);
	}

	private static Object addNotepad(Call c, StubData d) {
		List<String> mine = notebookOf(d, c.param(0));
		for (String id : c.param(1).split(",")) {
			id = id.trim();
			if (wordById(d, id) != null && !mine.contains(id)) {
				mine.add(id);
			}
		}
		return result("1");
	}

	private static Object notepadWords(Call c, StubData d) {
		JsonArray out = new JsonArray();
		if (!"1".equals(c.param(1)) && !"".equals(c.param(1))) {
			return out;
		}
		List<String> mine = notebookOf(d, c.param(0));
		synchronized (mine) {
			for (String id : mine) {
				JsonObject w = wordById(d, id);
				if (w == null) {
					continue;
				}
				JsonObject x = new JsonObject();
				x.addProperty("notepadId", c.param(0) + "_" + id);
				x.addProperty("reviewCount", "0");
				x.add("wordEN", w.get("wordEN"));
				x.add("wordCN", w.get("wordCN"));
				x.addProperty("reference", "");
				x.addProperty("time", now().substring(0, 10));
				x.addProperty("img", "");
				x.addProperty("sentence", StubData.text(w, "sentence", ""));
				x.addProperty("mp3WordUrl", fileUrl(c, wordAudio(d, w)));
				x.addProperty("mp3Url", "");
				out.add(x);
			}
		}
		return out;
	}

	/** [notepadIds "stu_word,...", type] — 0 marks reviewed (kept), 1 deletes. */
	private static Object reviewNotepad(Call c, StubData d) {
		for (String nid : c.param(0).split(",")) {
			int u = nid.lastIndexOf('_');
			if (u <= 0) {
				continue;
			}
			List<String> mine = notebookOf(d, nid.substring(0, u));
			if ("1".equals(c.param(1))) {
				mine.remove(nid.substring(u + 1));
			}
		}
		return result("1");
	}

	private static Object ranking(Call c, StubData d) {
		JsonArray out = new JsonArray();
		String[] names = {"张小明", "李华", "王芳", "赵强", "陈静", "刘洋"};
		int n = 6;
		try {
			n = Math.max(1, Integer.parseInt(c.param(4)));
		} catch (NumberFormatException e) {
			n = 6;
		}
		for (int scope = 0; scope < 2; scope++) {
			for (int i = 0; i < Math.min(n, names.length); i++) {
				JsonObject x = new JsonObject();
				x.addProperty("order", String.valueOf(i + 1));
				x.addProperty("userId", String.valueOf(9000 + scope * 10 + i));
				x.addProperty("userName", names[(i + scope) % names.length]);
				x.addProperty("exerciseCount", String.valueOf((60 - i * 7) * (scope == 0 ? 2 : 1)));
				out.add(x);
			}
		}
		return out;
	}

	// ------------------------------------------------------------------ word homework and tests

	private static JsonArray hwWords(Call c, StubData d, JsonArray words) {
		JsonArray out = new JsonArray();
		for (int i = 0; i < words.size(); i++) {
			JsonObject w = words.get(i).getAsJsonObject();
			JsonObject x = new JsonObject();
			x.add("wordId", w.get("wordID"));
			x.add("word", w.get("wordEN"));
			x.add("cnText", w.get("wordCN"));
			x.addProperty("wordPic", "");
			x.addProperty("wordMP3", fileUrl(c, wordAudio(d, w)));
			x.addProperty("type", "0");
			x.add("matchWords", options(words, i, "wordEN"));
			out.add(x);
		}
		return out;
	}

	private static Object homeworkWords(Call c, StubData d, String lessonId, String page) {
		JsonObject o = new JsonObject();
		o.addProperty("status", 0);
		o.addProperty("lessonId", lessonId);
		JsonArray words = words(d, lessonId);
		boolean first = "".equals(page) || "0".equals(page) || "1".equals(page);
		o.addProperty("noPracticeWord", first ? words.size() : 0);
		o.add("words", first ? hwWords(c, d, words) : new JsonArray());
		return o;
	}

	/** A word homework (homeWorkType 7) of the board (home.json), or null. */
	private static JsonObject wordHomework(StubData d, String id) {
		JsonObject hw = HomeMethods.home(d).getAsJsonObject("homework");
		JsonObject h = hw == null ? null : StubData.find(hw.getAsJsonArray("latestinfo"), "id", id);
		return h != null && "7".equals(StubData.text(h, "homeWorkType", null)) ? h : null;
	}

	/** [stu, homework (or task), book, lesson, words done, wrong word ids "a-b", score, time, ...]: addScore is the student's sum of scores on that homework; status 1 for a homework the board does not have. */
	private static Object finishHomework(Call c, StubData d) {
		List<String> answers = state(d, "practice.answers", java.util.Collections.synchronizedList(new ArrayList<String>()));
		answers.add(c.action + " " + c.params);
		if ("w2mFinishAssignment".equals(c.action) && wordHomework(d, c.param(1)) == null) {
			return status(1);
		}
		int done = Math.max(1, c.paramInt(4, 1));
		int wrong = c.param(5).isEmpty() ? 0 : c.param(5).split("-").length;
		int errorRate = 100 * wrong / done;
		Object sum = d.state.merge("practice.homework." + c.param(0) + "." + c.param(1), 100 - errorRate,
				(a, b) -> (Integer) a + (Integer) b);
		JsonObject o = new JsonObject();
		o.addProperty("status", 0);
		o.addProperty("addScore", (Integer) sum);
		o.addProperty("errorRate", errorRate + "%");
		o.addProperty("mastery", (100 - errorRate) + "%");
		o.addProperty("completeWord", words(d, c.param(3)).size());
		o.addProperty("noPracticeWord", 0);
		o.addProperty("score", String.valueOf(100 - errorRate));
		o.addProperty("successFlag", "1");
		o.addProperty("allPass", "1");
		o.addProperty("allExercises", "1");
		o.addProperty("completeTimes", 1);
		o.addProperty("passNum", done - wrong);
		o.addProperty("passRate", (100 - errorRate) + "%");
		return o;
	}

	private static JsonArray levels(StubData d) {
		JsonObject a = data(d).has("assessment") ? data(d).getAsJsonObject("assessment") : new JsonObject();
		return arr(a, "levels");
	}

	private static Object assessmentInit(Call c, StubData d) {
		JsonObject o = new JsonObject();
		o.addProperty("status", 0);
		o.addProperty("showGrade", 1);
		o.addProperty("grade", 3);
		o.addProperty("testId", 7001);
		Object done = d.state.get("practice.assessment." + c.param(0));
		o.addProperty("assessmentId", done == null ? 0 : ((Number) done).longValue());
		return o;
	}

	/** The level (0-based) of the vocabulary test a student is taking: it starts at 0 and goes up with each level passed. */
	private static int level(StubData d, String stu) {
		Object l = d.state.get("practice.assessment.level." + stu);
		return l == null ? 0 : ((Number) l).intValue();
	}

	/** [stu, test, page]: the words of the student's current level. */
	private static Object assessmentWords(Call c, StubData d) {
		JsonArray lv = levels(d);
		int level = Math.min(level(d, c.param(0)), Math.max(0, lv.size() - 1));
		String lessonId = lv.size() > 0 ? StubData.text(lv.get(level).getAsJsonObject(), "lessonId", "") : "";
		return homeworkWords(c, d, lessonId, c.param(2));
	}

	/**
	 * [stu, test, word list, words, wrong word ids "a-b", time]: the level's score; a level passed
	 * (60 or more) leads to the next, the last one passed is allPass. When the test ends (a level
	 * failed or all passed) its report is kept under a new assessment id and under the test id.
	 */
	@SuppressWarnings("unchecked")
	private static Object finishAssessment(Call c, StubData d) {
		String stu = c.param(0);
		int level = level(d, stu);
		int total = Math.max(1, c.paramInt(3, 1));
		int wrong = c.param(4).isEmpty() ? 0 : c.param(4).split("-").length;
		int score = Math.max(0, 100 * (total - wrong) / total);
		boolean pass = score >= 60;
		boolean all = pass && level + 1 >= levels(d).size();
		List<Integer> scores = state(d, "practice.assessment.scores." + stu, new ArrayList<Integer>());
		if (level == 0) {
			scores.clear();
		}
		scores.add(score);
		JsonObject o = new JsonObject();
		o.addProperty("status", 0);
		if (pass && !all) {
			d.state.put("practice.assessment.level." + stu, level + 1);
			o.addProperty("testId", c.param(1));
		} else {
			d.state.put("practice.assessment.level." + stu, 0);
			long id = IDS.incrementAndGet();
			d.state.put("practice.assessment." + stu, id);
			d.state.put("practice.assessment.report." + id, new ArrayList<Integer>(scores));
			d.state.put("practice.assessment.report." + c.param(1), new ArrayList<Integer>(scores));
			o.addProperty("testId", String.valueOf(id));
		}
		o.addProperty("Score", String.valueOf(score));
		o.addProperty("score", String.valueOf(score));
		o.addProperty("levelId", level + 1);
		o.addProperty("successFlag", pass ? "1" : "0");
		o.addProperty("passNum", total - wrong);
		o.addProperty("allPass", all ? "1" : "0");
		o.addProperty("passRate", score + "%");
		return o;
	}

	private static Object assessmentReport(Call c, StubData d) {
		String id = c.param(c.params.size() - 1);
		@SuppressWarnings("unchecked")
		List<Integer> scores = (List<Integer>) d.state.get("practice.assessment.report." + id);
		if (scores == null) {
			return status("-1");
		}
		JsonObject o = new JsonObject();
		o.addProperty("status", "0");
		JsonArray details = new JsonArray();
		JsonArray lv = levels(d);
		for (int i = 0; i < lv.size(); i++) {
			JsonObject l = lv.get(i).getAsJsonObject();
			int sc = i < scores.size() ? scores.get(i) : 0;
			JsonObject x = pick(l, "lessonName", "levelVocabulary");
			x.addProperty("standard", sc >= 90 ? 1 : sc >= 75 ? 2 : sc >= 60 ? 3 : 4);
			x.addProperty("score", sc);
			x.addProperty("evaluate", sc >= 60 ? 1 : 0);
			details.add(x);
		}
		o.add("testDetails", details);
		return o;
	}

	private static Object spellMatch(Call c, StubData d) {
		JsonObject m = data(d).has("spellMatch") ? data(d).getAsJsonObject("spellMatch").deepCopy() : new JsonObject();
		Object played = d.state.get("practice.spell." + c.param(1));
		m.addProperty("status", "0");
		m.addProperty("matchStatus", "3");
		m.addProperty("gameFinished", played == null ? "0" : "1");
		m.addProperty("gameNum", spellGames(d, c.param(1)));
		m.addProperty("score", played == null ? "0" : String.valueOf(played));
		m.addProperty("ranking", "1");
		if (!m.has("scoringRules")) {
			m.add("scoringRules", new JsonArray());
		}
		return m;
	}

	/** The rounds of the spelling match the student has played. */
	static int spellGames(StubData d, String stu) {
		Object games = d.state.get("practice.spell.games." + stu);
		return games == null ? 0 : ((Number) games).intValue();
	}

	/**
	 * [domain, stu, match, words, wrong count, wrong word ids "a-b", score, time, msId]: a round of
	 * the match; the student's best score and rounds are kept, the rank is among the classmates.
	 */
	private static Object spellFinish(Call c, StubData d) {
		List<String> answers = state(d, "practice.answers", java.util.Collections.synchronizedList(new ArrayList<String>()));
		answers.add(c.action + " " + c.params);
		String stu = c.param(1);
		int score = c.paramInt(6, 0);
		Object best = d.state.get("practice.spell." + stu);
		if (best == null || ((Number) best).intValue() < score) {
			d.state.put("practice.spell." + stu, score);
		}
		Object games = d.state.get("practice.spell.games." + stu);
		d.state.put("practice.spell.games." + stu, games == null ? 1 : ((Number) games).intValue() + 1);
		JsonObject o = new JsonObject();
		o.addProperty("status", 0);
		o.addProperty("matchRanking", 1);
		o.addProperty("matchPersons", arr(data(d), "classmates").size() + 1);
		return o;
	}

	private static Object spellWords(Call c, StubData d) {
		JsonObject m = data(d).has("spellMatch") ? data(d).getAsJsonObject("spellMatch") : new JsonObject();
		JsonArray words = words(d, StubData.text(m, "wordLessonId", ""));
		JsonObject o = new JsonObject();
		o.addProperty("status", 0);
		o.addProperty("msId", String.valueOf(IDS.incrementAndGet()));
		int letters = 0;
		JsonArray list = new JsonArray();
		String page = c.param(3);
		if ("".equals(page) || "0".equals(page) || "1".equals(page)) {
			for (int i = 0; i < words.size(); i++) {
				JsonObject w = words.get(i).getAsJsonObject();
				letters += StubData.text(w, "wordEN", "").length();
				JsonObject x = pick(w, "wordID", "wordEN", "wordCN");
				x.addProperty("mp3", fileUrl(c, wordAudio(d, w)));
				x.addProperty("img", "");
				x.add("options", options(words, i, "wordEN"));
				list.add(x);
			}
		}
		o.addProperty("wordLetterNum", letters);
		o.add("words", list);
		return o;
	}
}
