/*
 * Drives the homework board under Robolectric against the shared StubServer. openBoard logs in,
 * taps home's homework entry and builds the BlackBoardActivity that tap starts, then waits until
 * the board shows its lists, its error view or its empty background. The tests read the rendered
 * texts and tap every homework type row to check which screen or dialog follows. They also run a
 * word homework and a follow-reading homework to their end and check the board's done counts, and
 * rewrite the server's home.json to produce empty and broken replies. Server state a test changes
 * is put back in finally, because every test and class uses the same StubServer.shared().
 */
package com.raltadex.accentz2;

import static com.raltadex.accentz2.HomeFlowTest.dialogText;
import static com.raltadex.accentz2.HomeFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.lidroid.xutils.HttpUtils;
import com.raltadex.accentz2.model.BlackBoradWork;
import com.raltadex.accentz2.model.LatestInfo;
import com.raltadex.accentz2.practice.AllActivity;
import com.raltadex.accentz2.practice.FollowPractice;
import com.raltadex.accentz2.practice.TextbookPracticeTest;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.kouyu.LoggedIn;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The homework board, opened from the home screen's homework entry: it lists the homework of
 * each type, and a tap on a type opens that type's screen (BlackHomeWorkAdapter dispatches by
 * homeworkType).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeBoardTest {

    @BeforeClass
    public static void server() throws Exception {
        // Touches the shared server once, so it exists before any test builds an activity that
        // sends requests to it.
        StubServer.shared();
    }

    @Before
    public void freshClicks() throws Exception {
        // Reuses HomeFlowTest's per-test reset, so each board test starts from the same click
        // state as the home flow tests.
        new HomeFlowTest().freshClicks();
        // The account must be unpaid for type 2 in boardListsEachTypeAndOpensItsScreen to show the
        // members-only prompt instead of starting a screen.
        StubServer.shared().setPaid("demo1", "student1", false); // an earlier test may have paid
    }

    /** Logs in, opens home and taps its homework entry; the board as that tap starts it. */
    static BlackBoardActivity openBoard() throws Exception {
        // login returns the intent that starts home for this account; setup() then takes home
        // through create, start and resume, so its startup requests go out.
        Intent intent = LoggedIn.login("demo1", "student1", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        return openBoard(home);
    }

    /** Taps home's homework entry; the board as that tap starts it, once its lists came. */
    public static BlackBoardActivity openBoard(HomeActivity home) throws Exception {
        // Runs the pending main-looper work so home's startup has finished before the entry is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // The empty loop drains every activity home started on its own, so the
        // getNextStartedActivity call after the tap returns only the activity the tap started.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        home.findViewById(R.id.rl_home_homework).performClick();
        Intent toBoard = shadowOf(home).getNextStartedActivity();
        assertEquals(BlackBoardActivity.class.getName(), toBoard.getComponent().getClassName());
        final BlackBoardActivity board = Robolectric.buildActivity(BlackBoardActivity.class, toBoard).setup().get();
        final View list = board.findViewById(R.id.lv_all_list);
        final View alert = board.findViewById(R.id.vs_alert);
        final View empty = board.findViewById(R.id.layout_black_item_bg);
        // Any one of three outcomes ends the wait: an adapter on the cards list means the lists
        // arrived, the alert stub shown means a bad reply, and the empty background means no
        // homework. The 15 s cap covers the asynchronous request.
        waitFor(() -> ((ListView) list).getAdapter() != null || alert.getVisibility() == View.VISIBLE
                || empty.getVisibility() == View.VISIBLE, 15000);
        return board;
    }

    /** Home's board opened again: the row of a homework type (its title) reads its one homework done. */
    public static void rowDone(HomeActivity home, String title) throws Exception {
        // A new board is built from the same home, so the row reflects the server's current state
        // and not a board built before the homework was done.
        String shown = Screen.texts(openBoard(home));
        // The assertion message is the whole screen text, so a failure shows what was actually
        // displayed.
        assertTrue(shown, shown.contains(title + " :1个,已完成1个"));
    }

    @Test
    public void boardListsEachTypeAndOpensItsScreen() throws Exception {
        final BlackBoardActivity board = openBoard();
        String shown = Screen.texts(board);
        // Prints the text dump and the result of the "home_board" snapshot for inspection only; no
        // assertion depends on it.
        System.out.println(shown + Screen.png(board, "home_board"));
        ListView types = (ListView) board.findViewById(R.id.work_info_list);
        // Expects 15 rows, one for each homework type in the server's data; the opens map below
        // has one key for each of those 15 types.
        assertEquals(15, types.getAdapter().getCount());
        assertTrue(shown, shown.contains("跟读作业 :2个,还未练习 当天未完成训练2条"));
        assertTrue(shown, shown.contains("模拟考试 :1个, 现在考试"));
        // the homework cards below: the follow-reading card with its two lessons
        assertTrue(shown, shown.contains("要求:每课跟读两遍，注意语音语调"));
        assertTrue(shown, shown.contains("Unit 2 Colours"));

        // Maps each homework type to the activity its tap must start. null marks types 2 and 12,
        // which show a dialog instead of starting a screen.
        Map<String, Class<?>> opens = new LinkedHashMap<String, Class<?>>();
        opens.put("1", com.raltadex.accentz2.practice.AllActivity.class); // after the lesson's download
        opens.put("2", null); // listening test: members only, the pay prompt
        opens.put("7", WordDanciHomeWork.class);
        opens.put("9", com.raltadex.ycode.ui.VideoPlayerActivity.class);
        opens.put("11", MicroCourseVideoActivity.class);
        opens.put("12", null); // photos: the choice of album or camera
        opens.put("21", com.raltadex.im.MyWebActivity.class);
        opens.put("23", com.raltadex.renji.ui.RenjiDialogActivity.class);
        opens.put("24", com.raltadex.accentz2.homedetail.HomeWorkDetailActivity.class);
        opens.put("25", com.raltadex.picturebook.ui.PicBookInfoActivity.class);
        opens.put("51", MyHomeWorkDownloadActivity.class);
        opens.put("6", OnlineMockListActivity.class);
        opens.put("8", com.raltadex.accentz2.dubbing.match.FilmDubbingMatchActivity.class);
        opens.put("14", com.raltadex.accentz2.spell.SpellHomeActivity.class);
        opens.put("22", com.raltadex.accentz2.auditions.AuditionsListActivity.class);
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            String type = ((BlackBoradWork) types.getAdapter().getItem(i)).homeworkType;
            // Clears recorded dialogs before each tap, so getLatestDialog sees only what this row
            // produced.
            ShadowDialog.reset();
            // A freshly built row view is passed to performItemClick, which calls the list's item
            // click listener the same way a real tap does.
            types.performItemClick(types.getAdapter().getView(i, null, types), i, 0);
            // A one-slot array lets the lambda below store the intent it polled, because a lambda
            // can capture only effectively final locals.
            final Intent[] got = new Intent[1];
            if ("1".equals(type)) {
                // the lesson is downloaded (the courseware package of the stand-in), then "去做作业"
                waitFor(() -> ShadowDialog.getLatestDialog() != null
                        && dialogText(ShadowDialog.getLatestDialog()).contains("已完成下载"), 10000);
                Dialog done = ShadowDialog.getLatestDialog();
                assertTrue(dialogText(done), dialogText(done).contains("已完成下载，现在可以去做作业了！"));
                // The dialog's button is what starts the lesson's screen; type 1 then falls
                // through to the shared wait for a started activity below.
                done.findViewById(R.id.ldms_btn).performClick();
            } else if ("2".equals(type)) {
                Dialog pay = ShadowDialog.getLatestDialog();
                assertNotNull(pay);
                assertTrue(dialogText(pay), dialogText(pay).contains("开通会员后可以完成听力作业"));
                // No activity was started, because the prompt replaced the screen; the continue
                // skips the started-activity wait.
                assertEquals(null, shadowOf(board).getNextStartedActivity());
                pay.dismiss();
                continue;
            } else if ("12".equals(type)) {
                // The tv_paizhao view marks the album-or-camera choice dialog; no activity is
                // expected for this type.
                assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_paizhao));
                ShadowDialog.getLatestDialog().dismiss();
                continue;
            }
            // Polls because some types start their screen only after an asynchronous step. The
            // intent is stored from inside the condition because getNextStartedActivity consumes
            // it.
            waitFor(() -> (got[0] = shadowOf(board).getNextStartedActivity()) != null, 5000);
            assertNotNull("type " + type + " opened nothing", got[0]);
            // opens.get returns null for types 2 and 12, but both continue before reaching this
            // line; a type missing from the map would throw here.
            assertEquals("type " + type, opens.get(type).getName(), got[0].getComponent().getClassName());
            // Closes any dialog the tap left open, such as type 1's download dialog, so it does
            // not carry over to the next row.
            if (ShadowDialog.getLatestDialog() != null) {
                ShadowDialog.getLatestDialog().dismiss();
            }
        }
        // Pins the order of the server's list: row 8 holds type 24, the synchronised training.
        assertEquals("24", ((BlackBoradWork) types.getAdapter().getItem(8)).homeworkType);
    }

    /** The word homework done to its last word from the board: back on the board, its row and card count it done. */
    @Test
    public void handedInHomeworkIsCountedDone() throws Exception {
        try {
            HomeActivity home = PracticeRun.home();
            // Every media source reports a 1000 ms duration and no preparation delay, so audio
            // playback in the word homework completes.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
            BlackBoardActivity board = openBoard(home);
            assertTrue(Screen.texts(board), Screen.texts(board).contains("单词作业 :1个,还未练习 当天未完成训练1条"));
            tapRow(board, "7");
            WordDanciHomeWork learn = PracticeRun.next(board, WordDanciHomeWork.class);
            PracticeWordsTest.answer(learn, java.util.Collections.<String>emptySet(), 6);
            // The homework counts as finished once WordHwFinishActivity has been started.
            PracticeWordsTest.nextWhenStarted(learn, WordHwFinishActivity.class);

            BlackBoardActivity again = openBoard(home);
            String shown = Screen.texts(again);
            System.out.println(shown + Screen.png(again, "home_board_done"));
            assertTrue(shown, shown.contains("单词作业 :1个,已完成1个"));
            // the homework's card below: its one lesson done
            ListView cards = (ListView) again.findViewById(R.id.lv_all_list);
            int card = 0;
            // Scans the cards for the LatestInfo whose id is 9103, the record the finally block
            // clears. Items of other types are skipped by the instanceof test. If no card matches,
            // the index runs past the end and getItem throws.
            while (!(cards.getAdapter().getItem(card) instanceof LatestInfo)
                    || !"9103".equals(((LatestInfo) cards.getAdapter().getItem(card)).id)) {
                card++;
            }
            View shownCard = cards.getAdapter().getView(card, null, cards);
            // "1/1" means one of the card's one lesson is done.
            assertEquals("1/1", ((TextView) shownCard.findViewById(R.id.hw_finish)).getText().toString());
        } finally {
            // Drops the server's practice record for homework 9103, so later tests see it as
            // undone again.
            StubServer.shared().data().state.remove("practice.homework.10001.9103");
        }
    }

    /** Taps the board's row of that homework type. */
    public static void tapRow(BlackBoardActivity board, String type) {
        ListView types = (ListView) board.findViewById(R.id.work_info_list);
        int row = 0;
        // Linear search that takes the first row of the given type; if no row matches, the index
        // runs past the adapter and getItem fails.
        while (!type.equals(((BlackBoradWork) types.getAdapter().getItem(row)).homeworkType)) {
            row++;
        }
        types.performItemClick(types.getAdapter().getView(row, null, types), row, 0);
    }

    /** The follow-reading homework from the board: its lesson downloaded, read to its end, handed in as homework 9101 and counted done. */
    @Test
    @Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
    @SuppressWarnings("unchecked")
    public void followReadingHomeworkIsHandedIn() throws Exception {
        try {
            // Lets the real TabHost shadow host tab activities, which AllActivity needs for its
            // practice tabs.
            RealTabHost.allowTabActivities();
            HomeActivity home = PracticeRun.home();
            // the pupil's own lesson, as the lessons screen saves a chosen one: Vowels of book 102
            AccentZSharedPreferences.setLessonID(home, 10201);
            AccentZSharedPreferences.setBookID(home, 102);
            BlackBoardActivity board = openBoard(home);
            tapRow(board, "1");
            waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && dialogText(ShadowDialog.getLatestDialog()).contains("已完成下载"), 10000);
            // The button starts AllActivity on the homework's lesson, which
            // TextbookPracticeTest.started picks up from the board.
            ShadowDialog.getLatestDialog().findViewById(R.id.ldms_btn).performClick();
            AllActivity host = TextbookPracticeTest.started(board);
            FollowPractice follow = PracticeRun.tab(host, FollowPractice.class);
            TextbookPracticeTest.readAll(follow);
            // the pupil leaves the homework's screen: her own book and lesson are saved again
            host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(host.isFinishing());
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(host);
            assertEquals(102, AccentZSharedPreferences.getBookID(home));
            assertEquals(10201, AccentZSharedPreferences.getLessonID(home));
            // the stand-in kept the lesson's score as homework 9101: [school, user, pwd, stu, score, book, lesson, sentences, ..., homework]
            List<String> scores = (List<String>) StubServer.shared().data().state.get("practice.scores");
            // Only the newest entry is checked, the one this run appended last.
            String sent = scores.get(scores.size() - 1);
            // The homework's own book 101 and lesson 10101 were scored, not the pupil's 102 and
            // 10201, with 3 sentences; the last field ties the score to homework 9101.
            assertTrue(sent, sent.startsWith("follow multiScoreV9 [demo1, student1, 123456, 10001, ")
                    && sent.contains(", 101, 10101, 3, ") && sent.endsWith(", 9101]"));
            String shown = Screen.texts(openBoard(home));
            assertTrue(shown, shown.contains("跟读作业 :2个,已完成1个"));
        } finally {
            List<String> scores = (List<String>) StubServer.shared().data().state.get("practice.scores");
            if (scores != null) {
                // Removes every score that names homework 9101, so the done count resets for later
                // tests; a null list means nothing was recorded.
                scores.removeIf(s -> s.endsWith(", 9101]"));
            }
        }
    }

    @Test
    public void boardShowsEmptyAndBadReplies() throws Exception {
        StubServer server = StubServer.shared();
        // hw is the live home.json object the server replies from, so edits made here change the
        // next reply.
        JsonObject hw = server.data().file("home.json").getAsJsonObject().getAsJsonObject("homework");
        // The deep copy keeps the original lists, so both the reload step and finally can put them
        // back.
        JsonObject saved = hw.deepCopy();
        try {
            // no homework at all: the empty background
            hw.add("blackboardInfo", new JsonArray());
            hw.add("latestinfo", new JsonArray());
            HttpUtils.clearHttpCache(); // xUtils keeps GET replies for 60 s
            BlackBoardActivity board = openBoard();
            assertEquals(View.VISIBLE, board.findViewById(R.id.layout_black_item_bg).getVisibility());
            // With both lists empty, the cards list is hidden in favour of the empty background.
            assertEquals(View.GONE, board.findViewById(R.id.lv_all_list).getVisibility());

            // a reply without the lists: the data error with a refresh button that asks again
            hw.add("blackboardInfo", JsonNull.INSTANCE);
            HttpUtils.clearHttpCache();
            board = openBoard();
            assertEquals(View.VISIBLE, board.findViewById(R.id.vs_alert).getVisibility());
            assertEquals("数据异常，请稍后重试！", ((TextView) board.findViewById(R.id.tv_alertTitle)).getText().toString());
            // The data is restored before refresh is tapped, so the retry gets a good reply; the
            // list becoming visible proves that the button really sends a new request.
            hw.add("blackboardInfo", saved.get("blackboardInfo"));
            hw.add("latestinfo", saved.get("latestinfo"));
            HttpUtils.clearHttpCache();
            board.findViewById(R.id.reloadButton).performClick();
            final ListView list = (ListView) board.findViewById(R.id.lv_all_list);
            waitFor(() -> list.getVisibility() == View.VISIBLE, 10000);
            assertEquals(View.VISIBLE, list.getVisibility());
        } finally {
            // Restores the lists even when an assertion fails, and clears the cache again so no
            // later board reuses a cached empty or broken reply.
            hw.add("blackboardInfo", saved.get("blackboardInfo"));
            hw.add("latestinfo", saved.get("latestinfo"));
            HttpUtils.clearHttpCache();
        }
    }
}
