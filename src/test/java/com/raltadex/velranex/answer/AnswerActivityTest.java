/*
 * Tests the answer pad against the shared stub server, whose state map holds the pupils' stars and
 * the pushed answers. Each test clears both entries, logs in through LoggedIn and opens the pad
 * from the help menu. Robolectric's main looper drives the pad's polling timer, while replies
 * arrive on real threads, so the tests mix looper time with real sleeps. The helpers count the
 * server's recorded calls by action name and find the reward box by its confirm button.
 */
package com.raltadex.velranex.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltadex.kouyu.LoggedIn;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 答题器 (AnswerActivity, opened from the home help menu): the pupil picks an option, it is pushed
 * to the class (pushClassAnswer), and the pad polls the stars (getPersonalIntegral); a rise opens
 * the reward box, which shows the stars won and then the new counts.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {

    /**
     * Kept for the helpers, which read its call log and state map.
     */
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.shared();
    }

    @Before
    public void freshStars() {
        // Both keys are removed, so each test starts with no stored stars and answers() stays null
        // until the first push.
        server.data().state.remove("devices.stars");
        server.data().state.remove("devices.answers");
    }

    /**
     * Runs for up to 10 s of real time, idling the main looper every 30 ms so replies that arrive
     * get handled. A timeout returns silently and leaves the next assertion to fail. The final
     * idle applies a reply that came in during the last sleep.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(AnswerActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Counts exact matches in the server's call log, so repeated calls each add one.
     */
    private static int calls(String action) {
        int n = 0;
        for (String c : server.calls()) {
            if (action.equals(c)) {
                n++;
            }
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    private static List<JsonObject> answers() {
        // Null until the pad has pushed an answer since freshStars.
        return (List<JsonObject>) server.data().state.get("devices.answers");
    }

    private static Dialog rewardBox() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a dialog that is showing and contains the reward confirm button counts; any other
        // latest dialog gives null.
        return d != null && d.isShowing() && d.findViewById(R.id.reward_dialog_confirm_iv) != null ? d : null;
    }

    /** Logs in (the pupil's data has the pen switch on) and opens home's help menu: 答题器. */
    private static AnswerActivity open(String alias) throws Exception {
        return LoggedIn.fromHelpMenu(LoggedIn.login("demo1", alias, "123456"), R.id.answer_ll);
    }

    @Test
    public void answerAndSeeTheStars() throws Exception {
        final AnswerActivity a = open("student1");
        // the class's counts at the start: none of my own, 3 in my group (the class's best)
        waitFor(() -> "3".equals(text(a, R.id.team_tv)));
        assertEquals("0", text(a, R.id.self_tv));
        assertEquals("3", text(a, R.id.self_top_tv));
        assertEquals("3", text(a, R.id.team_top_tv));

        a.findViewById(R.id.answerA_cb).performClick();
        waitFor(() -> answers() != null && answers().size() == 1);
        Thread.sleep(200);
        a.findViewById(R.id.answerB_cb).performClick();
        // Picking B after A pushes a second answer, and only B stays checked.
        waitFor(() -> answers().size() == 2);
        assertEquals("b", answers().get(1).get("answer").getAsString());
        assertEquals("10001", answers().get(1).get("userId").getAsString());
        assertEquals("301", answers().get(1).get("cls").getAsString()); // login's "301-1"
        assertTrue(((android.widget.CheckBox) a.findViewById(R.id.answerB_cb)).isChecked());
        assertFalse(((android.widget.CheckBox) a.findViewById(R.id.answerA_cb)).isChecked());

        // the next poll, 3 s later, sees the 2 stars of the right answer: the reward box opens
        int polls = calls("getPersonalIntegral");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> rewardBox() != null);
        Dialog box = rewardBox();
        assertNotNull(box);
        // Exactly one poll must fall within those 3 s.
        assertEquals(polls + 1, calls("getPersonalIntegral"));
        box.findViewById(R.id.reward_dialog_confirm_iv).performClick();
        // A second of looper time lets the box change from its first view to the stars won.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("恭喜你获得 2 颗星星", ((TextView) box.findViewById(R.id.reward_dialog_notice_tv)).getText().toString());
        assertEquals(" X 2", ((TextView) box.findViewById(R.id.reward_dialog_count_tv)).getText().toString());
        box.findViewById(R.id.reward_dialog_close_iv).performClick();
        System.out.println(Screen.texts(a) + Screen.png(a, "answer_pad"));
        // Own stars go from 0 to 2 and the group from 3 to 5. The pupils' best stays at 3, and the
        // groups' best follows to 5.
        assertEquals("2", text(a, R.id.self_tv));
        assertEquals("3", text(a, R.id.self_top_tv));
        assertEquals("5", text(a, R.id.team_tv));
        assertEquals("5", text(a, R.id.team_top_tv));
    }

    @Test
    public void refusedAnswerAndTwoMinutesOfPolling() throws Exception {
        // student3's class has no question open: the answer is refused
        int first = calls("getPersonalIntegral");
        final AnswerActivity a = open("student3");
        // Waits for the pad's first poll so the page is loaded before the answer is clicked.
        waitFor(() -> calls("getPersonalIntegral") > first);
        a.findViewById(R.id.answerC_cb).performClick();
        waitFor(() -> "答案上传失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("答案上传失败!", ShadowToast.getTextOfLatestToast());
        // The refused answer must not be stored on the server.
        assertTrue(answers() == null || answers().isEmpty());

        // the pad polls every 3 s for a minute, then every 5 s, and stops at two minutes
        int before = calls("getPersonalIntegral");
        // Runs 130 s of looper time, ten seconds past the two-minute stop. Each second also gets
        // 80 ms of real time so the reply to a poll can arrive.
        for (int s = 0; s < 130; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(80); // real time: xUtils keeps a GET reply 100 ms
        }
        // Exactly 31 more polls must have happened. The 300 ms sleep lets a late reply be counted
        // before the exact check.
        waitFor(() -> calls("getPersonalIntegral") >= before + 31);
        Thread.sleep(300);
        assertEquals(before + 31, calls("getPersonalIntegral"));
        // No stars were won, so no reward box opened and the pupil's own count is still 0.
        assertEquals(null, rewardBox());
        assertEquals("0", text(a, R.id.self_tv));
    }
}
