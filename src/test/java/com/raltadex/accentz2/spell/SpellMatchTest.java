/*
 * The class's spelling match is driven through the app against the shared stub server. It starts
 * on the home screen, opens the homework board row of type 14, and starts the match. It then types
 * each word's letters as its meaning is shown, and finally reads the round the app uploaded.
 * spellTheMatch is the common path, and lastRound reads the stub's record of uploads. Two further
 * tests feed the match screen an empty reply and parse a word reply that has no words.
 */
package com.raltadex.accentz2.spell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.raltadex.accentz2.BlackBoardActivity;
import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.PracticeRun;
import com.raltadex.accentz2.HomeBoardTest;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The spelling match ("拼词达人秀"): the class's match on the homework board, its rules and the
 * start; each word is heard and spelt, the match's score is uploaded and shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SpellMatchTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the stub server that every test in the class talks to, once before any of them
        // runs.
        StubServer.shared();
    }

    @Test
    public void spellTheMatchWordsAndGetTheScore() throws Exception {
        SpellDicationAcitivity spell = spellTheMatch(5); // all but the last
        SpellMartchFinishActivity done = PracticeRun.next(spell, SpellMartchFinishActivity.class);
        // Prints the screen's texts together with the saved screenshot for the run's log.
        System.out.println(Screen.texts(done) + Screen.png(done, "practice-spell-done"));
        // 5 of 6 words spelt, 10 points each; bag (id 6) missed
        String round = lastRound();
        // Only the start of the record is compared, so the fields after the score are not checked.
        assertTrue(round, round.startsWith("finishSpellingBettleWordsV2 [demo1, 10001, 5001, 6, 1, 6, 50, "));
        assertTrue(Screen.texts(done), Screen.texts(done).contains("总分：50"));
        // The letter count is the sum 3 + 6 + 5 + 6 + 4 = 24 over the five words spelt.
        assertTrue(Screen.texts(done), Screen.texts(done).contains("正确字母数：24")); // pen pencil ruler eraser book
    }

    @Test
    public void aWordWithAHyphenSpeltInFullIsRight() throws Exception {
        // the match's first word is "T-shirt": its hyphen is shown, the pupil types the letters
        com.google.gson.JsonObject word = StubServer.shared().data().array("practice.json", "wordBooks").get(0).getAsJsonObject()
                .getAsJsonArray("lessons").get(0).getAsJsonObject().getAsJsonArray("words").get(0).getAsJsonObject();
        // This edits the stub's data in memory, which every later test shares, so the finally
        // block puts "pen" back.
        word.addProperty("wordEN", "T-shirt");
        word.addProperty("wordCN", "T恤衫");
        try {
            spellTheMatch(6); // every word spelt
            String round = lastRound();
            // Nothing is missed, so the missed-word field is empty, and the score is 6 × 10 = 60;
            // the hyphen is stripped when typing, so "Tshirt" has to count as right.
            assertTrue(round, round.startsWith("finishSpellingBettleWordsV2 [demo1, 10001, 5001, 6, 0, , 60, "));
        } finally {
            word.addProperty("wordEN", "pen");
            word.addProperty("wordCN", "钢笔");
        }
    }

    /**
     * The class's spelling match (homework type 14), opened from the board as shipped and started;
     * the pupil types the letters of the first {@code spelt} of its 6 words as each is read out.
     * Returns the match screen once it has started the result screen.
     */
    private static SpellDicationAcitivity spellTheMatch(int spelt) throws Exception {
        HomeActivity home = PracticeRun.home();
        BlackBoardActivity board = HomeBoardTest.openBoard(home);
        HomeBoardTest.tapRow(board, "14");
        SpellHomeActivity match = PracticeRun.next(board, SpellHomeActivity.class);
        // Polls for up to 10 s until the start button shows, because it is not visible as soon as
        // the screen opens.
        assertTrue(PracticeRun.waitFor(() -> match.findViewById(R.id.start_marth).getVisibility() == android.view.View.VISIBLE, 10000));
        System.out.println(Screen.texts(match) + Screen.png(match, "practice-spell-home"));
        match.findViewById(R.id.start_marth).performClick();

        SpellDicationAcitivity spell = PracticeRun.next(match, SpellDicationAcitivity.class);
        PracticeRun.speakAsTheTeacher(spell.getFilesDir() + "/none.wav");
        // the words come while the loading dialog is up
        TextView letters = (TextView) spell.findViewById(R.id.result_goodSymbol_dic);
        // The letter counter reads "字母数…" only once the words have arrived, so this is the sign
        // that loading has finished.
        assertTrue(PracticeRun.waitFor(() -> letters.getText().toString().startsWith("字母数"), 10000));
        System.out.println(Screen.texts(spell));
        EditText typed = (EditText) spell.findViewById(R.id.dic_et);
        spell.findViewById(R.id.start).performClick();
        // Robolectric gives no view focus by itself, so focus is set on the input box by hand.
        shadowOf(spell).setCurrentFocus(typed);
        Thread.sleep(600); // the counters are zeroed 0.5 s (real time) after the start; the intro plays meanwhile
        // each word's meaning is shown while it is read out; the pupil spells it (letters only)
        TextView meaning = (TextView) spell.findViewById(R.id.tv_fanyi);
        for (int n = 0; n < 6; n++) {
            // Waits at most 20 × 500 ms for the next word's meaning to appear.
            for (int wait = 0; wait < 20 && meaning.getText().length() == 0; wait++) {
                PracticeRun.run(500);
            }
            String cn = meaning.getText().toString();
            if (n < spelt) {
                // PracticeRun.english maps the shown meaning back to the English word, for example
                // T恤衫 to T-shirt; the hyphen is dropped because only letters are typed.
                for (char c : PracticeRun.english(cn).replace("-", "").toCharArray()) {
                    typed.append(String.valueOf(c));
                }
            }
            // Waits until one of three things happens: the meaning changes to the next word, the
            // result screen is started, or 20 s of real time pass.
            for (long end = System.currentTimeMillis() + 20000; cn.contentEquals(meaning.getText())
                    && shadowOf(spell).peekNextStartedActivity() == null && System.currentTimeMillis() < end; ) {
                PracticeRun.run(500);
                Thread.sleep(10);
            }
        }
        // After the sixth word the match must start its result screen within 10 s.
        assertTrue(PracticeRun.waitFor(() -> shadowOf(spell).peekNextStartedActivity() != null, 10000));
        return spell;
    }

    /**
     * Returns the last round the stub recorded under "practice.answers". It throws if no round has
     * been uploaded yet.
     */
    private static String lastRound() throws Exception {
        @SuppressWarnings("unchecked")
        java.util.List<String> sent = (java.util.List<String>) StubServer.shared().data().state.get("practice.answers");
        return sent.get(sent.size() - 1);
    }

    @Test
    public void startAfterAReplyThatCannotBeReadOpensNothing() throws Exception {
        HomeActivity home = PracticeRun.home();
        BlackBoardActivity board = HomeBoardTest.openBoard(home);
        HomeBoardTest.tapRow(board, "14");
        SpellHomeActivity match = PracticeRun.next(board, SpellHomeActivity.class);
        assertTrue(PracticeRun.waitFor(() -> match.findViewById(R.id.start_marth).getVisibility() == android.view.View.VISIBLE, 10000));
        // The empty string plays the part of a reply that cannot be read; after it, tapping start
        // must open nothing.
        match.onNetSuccess("findSpellingBettleMatch", ""); // a later reply, empty
        match.findViewById(R.id.start_marth).performClick();
        assertNull(shadowOf(match).getNextStartedActivity());
    }

    @Test
    public void aWordsReplyWithoutWordsGivesNoWords() throws Exception {
        // A bare Activity serves as the context, so the parser can be called without opening any
        // app screen.
        android.app.Activity screen = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.raltadex.accentz2.task.GetW2mAssignmentWordsTaskInSpellMatch task = new com.raltadex.accentz2.task.GetW2mAssignmentWordsTaskInSpellMatch(
                screen, new com.raltadex.accentz2.task.OnTaskFinishListener(), new com.raltadex.accentz2.util.AudioFileDownLoader(screen));
        assertEquals(0, task.paraStudyWordsMess("{\"status\":1}").size()); // an error status, no words
    }
}
