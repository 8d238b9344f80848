/*
 * Exercises the word practice screens against the stub server: word homework, the graded
 * vocabulary test, the two-minute word game with its challenge, and the word notebook. Each test
 * logs in anew through PracticeRun.home() and follows the screens the app starts. It then checks
 * both the visible texts and what the stub server keeps in its state map (practice.answers,
 * practice.challenges, practice.notebook) or its call list. answer() drives any screen that uses
 * the four-option word layout, and nextWhenStarted waits for a start that follows a server reply.
 */
package com.raltadex.accentz2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Word practice: the word homework (each word's meaning shown, its English picked from four),
 * the two-minute vocabulary test with its report and the ranking, word games, the word notebook.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PracticeWordsTest {

    @BeforeClass
    public static void server() throws Exception {
        // The stub server must exist before any login in this class.
        StubServer.shared();
    }

    /** Answers the words of a word screen (options word_book_option_a..d): the right one, after the wrong ones for the words in wrong. */
    static void answer(android.app.Activity screen, java.util.Set<String> wrong, int words) throws Exception {
        int[] options = {R.id.word_book_option_a, R.id.word_book_option_b, R.id.word_book_option_c, R.id.word_book_option_d};
        TextView title = (TextView) screen.findViewById(R.id.word_book_lesson_title);
        // Words are numbered from 1: the nth word's title must begin with [n], followed by its
        // meaning.
        for (int n = 1; n <= words; n++) {
            String shown = "[" + n + "]";
            // Waits until the title shows the nth number and option a is enabled, so no click
            // falls between two words.
            assertTrue(title.getText().toString(), PracticeRun.waitFor(() -> title.getText().toString().startsWith(shown)
                    && screen.findViewById(R.id.word_book_option_a).isEnabled(), 5000));
            // The meaning is the title after the [n] prefix, trimmed; title "[3] X" gives "X",
            // which english() maps back to its English.
            String meaning = title.getText().toString().substring(shown.length()).trim();
            String english = PracticeRun.english(meaning);
            // A word listed in wrong first gets a click on the first option not ending with ". "
            // plus its English, then the right click below, so it is answered wrong once.
            if (wrong.contains(english)) {
                for (int id : options) {
                    if (!((TextView) screen.findViewById(id)).getText().toString().endsWith(". " + english)) {
                        screen.findViewById(id).performClick();
                        break;
                    }
                }
            }
            // Each option's text ends with ". " and a word, so the suffix match finds the right
            // option for this word.
            for (int id : options) {
                if (((TextView) screen.findViewById(id)).getText().toString().endsWith(". " + english)) {
                    screen.findViewById(id).performClick();
                }
            }
            PracticeRun.run(2500); // the word is read out, then the next comes
        }
    }

    @Test
    public void wordHomeworkIsSubmittedAndItsWrongWordKept() throws Exception {
        HomeActivity home = PracticeRun.home();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The blackboard's row "7" is the one that leads to the word homework in this test.
        BlackBoardActivity board = HomeBoardTest.openBoard(home);
        HomeBoardTest.tapRow(board, "7");
        WordDanciHomeWork learn = PracticeRun.next(board, WordDanciHomeWork.class);
        System.out.println(Screen.texts(learn) + Screen.png(learn, "practice-words-homework"));
        // Six words, with ruler answered wrong before its right option.
        answer(learn, java.util.Collections.singleton("ruler"), 6);

        WordHwFinishActivity finished = nextWhenStarted(learn, WordHwFinishActivity.class);
        System.out.println(Screen.texts(finished) + Screen.png(finished, "practice-words-homework-done"));
        @SuppressWarnings("unchecked")
        List<String> sent = (List<String>) StubServer.shared().data().state.get("practice.answers");
        String submitted = sent.get(sent.size() - 1);
        // [stu, homework, book, lesson, words, wrong word ids, score, time]
        assertTrue(submitted, submitted.startsWith("w2mFinishAssignment [10001, 9103, "));
        // 6 words, and 3 as the wrong word id, the one ruler was answered with.
        assertTrue(submitted, submitted.contains(", 6, 3, "));
        assertTrue(Screen.texts(finished).contains("累计分数：84")); // 5 of 6 right: 84

        // the wrong word is reviewed and kept in the word notebook
        finished.findViewById(R.id.right_view).performClick();
        // The finish screen's right button opens the wrong words for review; one row, ruler, is
        // expected.
        AddWordToBook review = PracticeRun.next(finished, AddWordToBook.class);
        ListView words = (ListView) review.findViewById(R.id.my_word_book_list);
        assertTrue(PracticeRun.waitFor(() -> words.getAdapter() != null && words.getAdapter().getCount() == 1, 10000));
        System.out.println(Screen.texts(review));
        assertTrue(Screen.texts(review).contains("ruler"));
        review.findViewById(R.id.right_view).performClick();
        // The button's text changes once the add reply has come, and the server must have received
        // getAddNotepadResult.
        assertTrue(PracticeRun.waitFor(() -> "已添加".contentEquals(((TextView) review.findViewById(R.id.right_view)).getText()), 10000));
        assertTrue(StubServer.shared().calls().contains("getAddNotepadResult"));
    }

    @Test
    public void anEmptyWordsReplyGivesNoList() {
        // An empty reply parses to null rather than to an empty list.
        assertEquals(null, com.raltadex.accentz2.task.GetLearningWordsTask.paraStudyWordsMess(null, ""));
    }

    @Test
    public void vocabularyTestLevelsReportAndRanking() throws Exception {
        HomeActivity home = PracticeRun.home();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        home.findViewById(R.id.rl_home_words_2min).performClick();
        TowMinutuesHomeAcitivity words = PracticeRun.next(home, TowMinutuesHomeAcitivity.class);
        words.findViewById(R.id.myDanci_studentVocabularyTest_reLayout).performClick();
        Word2MinTestPreActivity pre = PracticeRun.next(words, Word2MinTestPreActivity.class);
        // The test's start button is used only after its bottom bar has turned visible, following
        // the server reply.
        assertTrue(PracticeRun.waitFor(() -> pre.findViewById(R.id.rl_word_2min_test_bottom_1).getVisibility() == android.view.View.VISIBLE, 10000));
        pre.findViewById(R.id.btn_word_2min_test_1).performClick();
        // the grade is asked first
        android.app.Dialog grade = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Confirms the grade dialog with whatever grade it preselects.
        grade.findViewById(R.id.btn_dialog_select_grade_sure).performClick();
        WordDanciHomeWork level1 = nextWhenStarted(pre, WordDanciHomeWork.class);
        answer(level1, java.util.Collections.singleton("ruler"), 6); // 5 of 6: passed, on to level 2
        Word_cs_result result1 = nextWhenStarted(level1, Word_cs_result.class);
        System.out.println(Screen.texts(result1));
        // The whole score text is compared, so its number and its wording must both match.
        assertEquals("本级得分：83分", ((TextView) result1.findViewById(R.id.tv_score)).getText().toString());
        result1.findViewById(R.id.btn_yellow).performClick();
        WordDanciHomeWork level2 = nextWhenStarted(result1, WordDanciHomeWork.class);
        // Level 2 has four words, red and blue answered wrong first.
        answer(level2, new java.util.HashSet<String>(java.util.Arrays.asList("red", "blue")), 4); // 2 of 4: not passed
        Word_cs_result result2 = nextWhenStarted(level2, Word_cs_result.class);
        System.out.println(Screen.texts(result2) + Screen.png(result2, "practice-words-test-result"));
        // A failed level 2 names level 2 in the result title; its yellow button leads on to the
        // report.
        assertEquals("二级词表测试结果", ((TextView) result2.findViewById(R.id.title_textView)).getText().toString());
        result2.findViewById(R.id.btn_yellow).performClick();

        VocabularyTestReportAcitivity report = PracticeRun.next(result2, VocabularyTestReportAcitivity.class);
        // Two report rows are awaited, one for each level played.
        waitForLevels(report);
        System.out.println(Screen.texts(report) + Screen.png(report, "practice-words-test-report"));
        String shown = Screen.texts(report);
        assertTrue(shown, shown.contains("300")); // level 1 passed: its 300 words are known

        // The two-minute home screen is still alive; its right title button opens the ranking.
        words.findViewById(R.id.right_tView).performClick();
        BangDanAcitivity ranking = PracticeRun.next(words, BangDanAcitivity.class);
        ListView ranks = (ListView) ranking.findViewById(R.id.bangdan_list);
        assertTrue(PracticeRun.waitFor(() -> ranks.getAdapter() != null && ranks.getAdapter().getCount() > 0, 10000));
        System.out.println(Screen.texts(ranking) + Screen.png(ranking, "practice-words-ranking"));
        assertTrue(Screen.texts(ranking).contains("张小明"));
    }

    @Test
    public void wordGameRoundIsUploaded() throws Exception {
        // Paid status is switched on for this account and always switched back in finally, so
        // later tests find an unpaid account.
        StubServer.shared().setPaid("demo1", "student1", true); // members challenge their friends
        try {
            wordGameRound();
        } finally {
            StubServer.shared().setPaid("demo1", "student1", false);
        }
    }

    /** The two-minute word game from home, with the first word book and list the stand-in gives, at its target page. */
    private ChangeTagetAcitivity wordGameTarget() throws Exception {
        HomeActivity home = PracticeRun.home();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        home.findViewById(R.id.rl_home_words_2min).performClick();
        TowMinutuesHomeAcitivity words = PracticeRun.next(home, TowMinutuesHomeAcitivity.class);
        // the word book, then its word list, picked from the lists the stand-in gives
        words.findViewById(R.id.book_reLayout).performClick();
        // Each pick waits for the list dialog and takes row 0; the reset inside pickFirst makes
        // the second pick wait for a new dialog.
        pickFirst();
        words.findViewById(R.id.cibiao_reLayout).performClick();
        pickFirst();
        System.out.println(Screen.texts(words) + Screen.png(words, "practice-words-home"));
        words.findViewById(R.id.iv_start_run).performClick();
        return PracticeRun.next(words, ChangeTagetAcitivity.class);
    }

    private void wordGameRound() throws Exception {
        ChangeTagetAcitivity target = wordGameTarget();
        TextView toBeat = (TextView) target.findViewById(R.id.target_score);
        assertTrue(PracticeRun.waitFor(() -> "40".contentEquals(toBeat.getText()), 10000)); // no round played yet
        target.findViewById(R.id.taget_start_run).performClick();
        GameWordsActivity game = nextWhenStarted(target, GameWordsActivity.class);
        // Six words, pencil answered wrong first.
        answer(game, java.util.Collections.singleton("pencil"), 6);
        ChangellResultRunActivity result = nextWhenStarted(game, ChangellResultRunActivity.class);
        System.out.println(Screen.texts(result) + Screen.png(result, "practice-words-game-result"));
        @SuppressWarnings("unchecked")
        List<String> sent = (List<String>) StubServer.shared().data().state.get("practice.answers");
        String round = sent.get(sent.size() - 1);
        // [wrong, words, time, added, wrong ids, right ids, score, score to beat, ...]: pencil (id 2) wrong, 5 right: 50 - 5
        assertTrue(round, round.startsWith("getFinishGameResultV2 [1, 6, "));
        // Wrong id 2, right ids 1,3,4,5,6, score 45 against the target 40; beating it is what the
        // success text below needs.
        assertTrue(round, round.contains(", 6, 2, 1,3,4,5,6, 45, 40, 10001, request, "));
        assertTrue(Screen.texts(result).contains("挑战成功"));
        assertTrue(Screen.texts(result).contains("今日排名：1")); // the day's first round

        // challenge a classmate with this round
        result.findViewById(R.id.Challenge_to_people).performClick();
        ChangellAcitivity challenge = PracticeRun.next(result, ChangellAcitivity.class);
        android.widget.GridView classmates = (android.widget.GridView) challenge.findViewById(R.id.gv_home);
        assertTrue(PracticeRun.waitFor(() -> classmates.getAdapter() != null && classmates.getAdapter().getCount() > 0, 10000));
        // The first classmate's view from the adapter is clicked; the challenge stored below must
        // name 10002 as its invitee.
        classmates.getAdapter().getView(0, null, classmates).findViewById(R.id.ll_view).performClick();
        challenge.findViewById(R.id.right_view).performClick();
        // Success shows only as the latest toast text, so that text is polled.
        assertTrue(PracticeRun.waitFor(() -> "发起挑战成功~".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000));
        @SuppressWarnings("unchecked")
        List<com.google.gson.JsonObject> kept = (List<com.google.gson.JsonObject>) StubServer.shared().data().state.get("practice.challenges");
        // The last stored challenge names the invitee and carries the round's score.
        assertEquals("10002", kept.get(kept.size() - 1).get("invitees").getAsString());
        assertEquals(45, kept.get(kept.size() - 1).get("score").getAsInt());
    }

    @Test
    public void wordGameRightTapAfterTimeIsUpCountsOnce() throws Exception {
        ChangeTagetAcitivity target = wordGameTarget();
        target.findViewById(R.id.taget_start_run).performClick();
        GameWordsActivity game = nextWhenStarted(target, GameWordsActivity.class);
        TextView title = (TextView) game.findViewById(R.id.word_book_lesson_title);
        // "[1]" is three characters, hence substring(3).
        assertTrue(PracticeRun.waitFor(() -> title.getText().toString().startsWith("[1]"), 5000));
        String english = PracticeRun.english(title.getText().toString().substring(3).trim());
        // 125 s of looper time runs past the two minutes while the first word is still open.
        PracticeRun.run(125000); // the two minutes run out on the first word
        // Entries from earlier tests are counted, and a null list counts as 0, so only this test's
        // uploads are compared.
        int before = practiceAnswers() == null ? 0 : practiceAnswers().size();
        for (int id : new int[]{R.id.word_book_option_a, R.id.word_book_option_b, R.id.word_book_option_c, R.id.word_book_option_d}) {
            TextView option = (TextView) game.findViewById(id);
            if (option.getText().toString().endsWith(". " + english)) {
                // tap sends real touch events, which a disabled option ignores, unlike
                // performClick.
                tap(option);
                tap(option); // a second tap before the upload has answered
            }
        }
        nextWhenStarted(game, ChangellResultRunActivity.class);
        // A further 1.5 s, so that a second, late upload would be in the list before it is
        // counted.
        PracticeRun.waitFor(() -> false, 1500);
        List<String> sent = practiceAnswers();
        // [wrong, words, ...]: the one word, right, uploaded once
        assertEquals(sent.subList(before, sent.size()).toString(), before + 1, sent.size());
        // 0 wrong of 1 word: the right tap counted once.
        assertTrue(sent.get(before), sent.get(before).startsWith("getFinishGameResultV2 [0, 1, "));
    }

    /** A finger's tap: a disabled view takes no click. */
    private static void tap(android.view.View v) {
        long t = android.os.SystemClock.uptimeMillis();
        // Down and up at the same time and point (1, 1) make a click only when the view is
        // enabled.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs what the click posted, so its effect is visible to the next step.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static List<String> practiceAnswers() throws Exception {
        // null until something has been answered.
        return (List<String>) StubServer.shared().data().state.get("practice.answers");
    }

    @Test
    public void notebookListsAndRemovesWords() throws Exception {
        HomeActivity home = PracticeRun.home();
        home.findViewById(R.id.rl_home_words_2min).performClick();
        TowMinutuesHomeAcitivity words = PracticeRun.next(home, TowMinutuesHomeAcitivity.class);
        words.findViewById(R.id.myDanci_reLayout).performClick();
        NotepadWordActivityT notebook = PracticeRun.next(words, NotepadWordActivityT.class);
        ListView list = (ListView) notebook.findViewById(R.id.nopade_scroll_listView);
        assertTrue(PracticeRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000));
        System.out.println(Screen.texts(notebook) + Screen.png(notebook, "practice-words-notebook"));
        String shown = Screen.texts(notebook);
        assertTrue(shown, shown.contains("pencil") && shown.contains("book"));
        // Data rows only: header and footer views are not counted.
        int before = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();

        // edit, tick pencil, delete
        notebook.findViewById(R.id.right_view).performClick();
        // Scans the data rows between headers and footers and ticks the check box of each row that
        // shows pencil.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            android.view.View row = PracticeRun.row(list, i);
            if (PracticeRun.texts(row).contains("pencil")) {
                row.findViewById(R.id.word_book_item_check).performClick();
            }
        }
        // Delete sends the ticked word; the list must shrink by exactly one.
        notebook.findViewById(R.id.word_book_bottom_del).performClick();
        assertTrue(PracticeRun.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount() == before - 1, 10000));
        System.out.println(Screen.texts(notebook));
        assertTrue(!Screen.texts(notebook).contains("pencil"));
        // the stand-in no longer lists it either
        notebook.finish();
        // Reopening the notebook reloads it from the server, showing whether the delete reached
        // it.
        words.findViewById(R.id.myDanci_reLayout).performClick();
        NotepadWordActivityT again = PracticeRun.next(words, NotepadWordActivityT.class);
        ListView list2 = (ListView) again.findViewById(R.id.nopade_scroll_listView);
        assertTrue(PracticeRun.waitFor(() -> list2.getAdapter() != null, 10000));
        assertTrue(Screen.texts(again), !Screen.texts(again).contains("pencil") && Screen.texts(again).contains("book"));

        // a row's 已复习 keeps the word on the stand-in (type 0), its 删除 takes it off (type 1)
        StubServer server = StubServer.shared();
        @SuppressWarnings("unchecked")
        List<String> kept = ((java.util.Map<String, List<String>>) server.data().state.get("practice.notebook")).get("10001");
        // The call count before the click, so that the wait sees a new getReviewWordResult call.
        int sent = java.util.Collections.frequency(server.calls(), "getReviewWordResult");
        rowWith(list2, "book").findViewById(R.id.notepadword_reviewed_btn).performClick();
        assertTrue(PracticeRun.waitFor(() -> java.util.Collections.frequency(server.calls(), "getReviewWordResult") > sent, 10000));
        // The reviewed book row leaves id 5 in the kept list.
        assertTrue(kept.toString(), kept.contains("5"));
        again.finish();
        words.findViewById(R.id.myDanci_reLayout).performClick();
        // A new screen is opened because the earlier one was finished; deleting its book row must
        // take id 5 off the list.
        NotepadWordActivityT third = PracticeRun.next(words, NotepadWordActivityT.class);
        ListView list3 = (ListView) third.findViewById(R.id.nopade_scroll_listView);
        assertTrue(PracticeRun.waitFor(() -> list3.getAdapter() != null, 10000));
        rowWith(list3, "book").findViewById(R.id.notepadword_del_btn).performClick();
        assertTrue(PracticeRun.waitFor(() -> !kept.contains("5"), 10000));
    }

    /** The row of list that shows text. */
    private static android.view.View rowWith(ListView list, String text) {
        // Returns a laid-out data row; throws when no data row shows the text.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            if (PracticeRun.texts(PracticeRun.row(list, i)).contains(text)) {
                return PracticeRun.row(list, i);
            }
        }
        throw new AssertionError(text + " not listed");
    }

    /** Picks the first row of the list dialog shown last (dialog_words_list). */
    private static void pickFirst() throws Exception {
        // The latest dialog must be showing and hold dialog_words_list, so an older dialog without
        // the list is never taken.
        assertTrue(PracticeRun.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_words_list) != null, 10000));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.dialog_words_list);
        list.performItemClick(PracticeRun.row(list, 0), 0, 0);
        dialog.dismiss();
        // After the reset getLatestDialog is null until the next dialog, so the following
        // pickFirst waits for a new one.
        org.robolectric.shadows.ShadowDialog.reset();
    }

    private static void waitForLevels(VocabularyTestReportAcitivity report) throws Exception {
        android.support.v7.widget.RecyclerView levels = (android.support.v7.widget.RecyclerView) report.findViewById(R.id.rv_report_levels);
        // Exactly two level rows are awaited in the report's RecyclerView.
        assertTrue(PracticeRun.waitFor(() -> levels.getAdapter() != null && levels.getAdapter().getItemCount() == 2, 10000));
    }

    /** The screen of class cls that from starts once the stand-in has answered. */
    static <T extends android.app.Activity> T nextWhenStarted(android.app.Activity from, Class<T> cls) throws Exception {
        // peek leaves the intent queued for next(); if nothing starts within 10 s, next() fails
        // with its own message.
        PracticeRun.waitFor(() -> org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null, 10000);
        return PracticeRun.next(from, cls);
    }
}
