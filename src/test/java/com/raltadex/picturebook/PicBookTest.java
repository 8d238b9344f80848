/*
 * Robolectric tests of the picture-book screens, from home or the homework index to the end page
 * after a reading is uploaded. The static helpers openBook, followAndHandIn, followEachPage and
 * pageView are shared sequences of steps. Each follows the screen the previous tap started with
 * PupilRig.next and waits for the server's replies with await. Assertions read what the screens
 * show and the state the shared server kept, such as readings and word-book entries, taking the
 * last reading as the one just sent. Each test logs in afresh through PupilRig.home.
 */
package com.raltadex.picturebook;

import static com.raltadex.picturebook.PupilRig.await;
import static com.raltadex.picturebook.PupilRig.next;
import static com.raltadex.picturebook.PupilRig.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.HomeBoardTest;
import com.raltadex.accentz2.PicBookWorkActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.picturebook.constant.PicBookFileConstants;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.picturebook.ui.PicBookHomeActivity;
import com.raltadex.picturebook.ui.PicBookInfoActivity;
import com.raltadex.picturebook.ui.PicBookReadActivity;
import com.raltadex.picturebook.ui.PicBookReadEndActivity;
import com.raltadex.picturebook.ui.PicBookWordActivity;
import com.raltadex.stubserver.StubServer;

import java.io.File;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Picture books from the home screen: the list, a book's details, its material downloaded, its key
 * words, the book read page by page, then followed page by page (each page recorded and scored),
 * the reading uploaded and its end page.
 */
@RunWith(RobolectricTestRunner.class)
public class PicBookTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once, so the server is up before the first login.
        StubServer.shared();
    }

    /** Home -> picture books -> the book in row index of the list -> its details, loaded. */
    static PicBookInfoActivity openBook(HomeActivity home, int index) throws Exception {
        home.findViewById(R.id.rl_home_picbook).performClick();
        PicBookHomeActivity books = next(home, PicBookHomeActivity.class);
        ListView list = ((PullToRefreshListView) books.findViewById(R.id.lv_picbook_home)).getRefreshableView();
        // More than one row is needed, because the adapter also counts the pull-to-refresh header.
        await("book list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 10000);
        // performItemClick gets only a position and no view, so index 0 becomes position 1.
        list.performItemClick(null, index + 1, 0); // row 0 is the pull-to-refresh header
        PicBookInfoActivity info = next(books, PicBookInfoActivity.class);
        // The details count as loaded once the read-count text appears.
        await("book details", () -> Screen.texts(info).contains("人读过"), 10000);
        return info;
    }

    /**
     * From a book's details: the material downloaded, the key words, the reading skipped to its end
     * page, then the book followed page by page; the submit button of the last page pressed.
     */
    static PicBookReadActivity followAndHandIn(PicBookInfoActivity info) throws Exception {
        Thread.sleep(1000); // past the app's double-tap guard (wall clock)
        info.findViewById(R.id.btn_picbook_info_speak).performClick();
        PicBookWordActivity words = next(info, PicBookWordActivity.class);
        words.findViewById(R.id.btn_picbook_word_start).performClick();
        PicBookReadActivity read = next(words, PicBookReadActivity.class);
        ViewPager pages = (ViewPager) read.findViewById(R.id.vp_picbook_read);
        // The adapter's last item is the end page: with 3 pages and the end page, end is 3.
        int end = pages.getAdapter().getCount() - 1;
        // Tapping pass on page 0 opens a dialog. Choosing follow there moves the pager to the end
        // page, which the assert checks.
        pageView(pages, 0).findViewById(R.id.btn_picbook_read_pass).performClick();
        PupilRig.clickInDialog(read.getString(R.string.btn_picbook_gendu));
        assertEquals(end, pages.getCurrentItem());
        // The end page's follow button starts a second PicBookReadActivity, which is the one that
        // records.
        pageView(pages, end).findViewById(R.id.btn_picbook_read_gendu).performClick();
        PicBookReadActivity follow = next(read, PicBookReadActivity.class);
        followEachPage(follow);
        // In the follow pager the last page with a submit button is end - 1, because that pager
        // also ends with an end page. Its submit button uploads the takes.
        pageView((ViewPager) follow.findViewById(R.id.vp_picbook_read), end - 1)
                .findViewById(R.id.btn_picbook_speak_submit).performClick();
        return follow;
    }

    /** Follows each page: its audio plays, the pupil is recorded until the window ends, the page is scored. */
    static List<Integer> followEachPage(PicBookReadActivity follow) throws Exception {
        ViewPager pages = (ViewPager) follow.findViewById(R.id.vp_picbook_read);
        // Pages 0 to count - 2 are followed, since the adapter's last item is the end page.
        int last = pages.getAdapter().getCount() - 2;
        java.util.List<Integer> scores = new java.util.ArrayList<>();
        for (int page = 0; page <= last; page++) {
            if (page > 0) {
                // Page 0 is current when the screen opens, so only later pages are turned to,
                // without animation.
                pages.setCurrentItem(page, false);
            }
            final int p = page;
            // At most 40 steps of 250 ms, 10 s of playing time, for the audio, the recording
            // window and the scoring. The loop stops as soon as a score shows.
            for (int s = 0; s < 40 && scoreOf(pages, p) == null; s++) {
                play(250);
            }
            String score = scoreOf(pages, p);
            assertTrue("page " + (p + 1) + " scored: " + score, score != null && score.endsWith("分"));
            // Every non-digit is stripped, e.g. "86分" gives 86.
            scores.add(Integer.parseInt(score.replaceAll("[^0-9]", "")));
            play(1500); // the take is played back
        }
        return scores;
    }

    /** The score a followed page shows, or null before it is scored. */
    private static String scoreOf(ViewPager pages, int page) {
        TextView score = (TextView) pageView(pages, page).findViewById(R.id.tv_picbook_speak_score);
        // A hidden or empty score view counts as not scored yet.
        return score.getVisibility() == View.VISIBLE && score.getText().length() > 0 ? score.getText().toString() : null;
    }

    /** The view of page (0-based) among the pager's pages. */
    static View pageView(ViewPager pages, int page) {
        // Matches on the 1-based page number text, trying the follow layout's id first and then
        // the read layout's. Only pages the pager currently holds as children can be found; any
        // other page throws.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View v = pages.getChildAt(i);
            TextView cur = (TextView) v.findViewById(R.id.tv_picbook_speak_curpage);
            if (cur == null) {
                cur = (TextView) v.findViewById(R.id.tv_picbook_read_curpage);
            }
            if (cur != null && String.valueOf(page + 1).equals(cur.getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no page " + (page + 1));
    }

    @Test
    public void listDetailsWordsReadFollowEachPageUploadAndEnd() throws Exception {
        HomeActivity home = PupilRig.home();
        PicBookInfoActivity info = openBook(home, 0);
        String details = Screen.texts(info);
        assertTrue(details, details.contains("The Little Red Hen") && details.contains("总单词：18，重点单词：4")
                && details.contains("平均分86分"));

        // the key words, all put in the word book
        Thread.sleep(1000);
        info.findViewById(R.id.btn_picbook_info_speak).performClick();
        PicBookWordActivity words = next(info, PicBookWordActivity.class);
        String shown = Screen.texts(words);
        assertTrue(shown, shown.contains("wheat") && shown.contains("小麦") && shown.contains("bread"));
        words.findViewById(R.id.btn_picbook_word_addall).performClick();
        // The server keeps the word book under the pupil's id, 10001. The wait ends once any entry
        // exists.
        await("words added", () -> PupilRig.server().data().state.get("picbook.words.10001") != null, 10000);
        assertEquals("[hen, wheat, plant, bread]", StubServer.shared().data().state.get("picbook.words.10001").toString());

        // read: the pages turn by themselves as each page's audio ends, to the end page
        words.findViewById(R.id.btn_picbook_word_start).performClick();
        PicBookReadActivity read = next(words, PicBookReadActivity.class);
        ViewPager pages = (ViewPager) read.findViewById(R.id.vp_picbook_read);
        assertEquals(4, pages.getAdapter().getCount()); // 3 pages and the end page
        // At most 60 steps of 500 ms. The loop stops once the end page, item 3, is current.
        for (int s = 0; s < 60 && pages.getCurrentItem() < 3; s++) {
            play(500);
        }
        assertEquals(3, pages.getCurrentItem());

        // follow: each page recorded and scored, then handed in
        pageView(pages, 3).findViewById(R.id.btn_picbook_read_gendu).performClick();
        PicBookReadActivity follow = next(read, PicBookReadActivity.class);
        List<Integer> scores = followEachPage(follow);
        ViewPager followed = (ViewPager) follow.findViewById(R.id.vp_picbook_read);
        // With 3 pages, page index 2 is the last followed one, which carries the submit button.
        pageView(followed, 2).findViewById(R.id.btn_picbook_speak_submit).performClick();
        PicBookReadEndActivity end = next(follow, PicBookReadEndActivity.class);
        String result = Screen.texts(end);
        assertTrue(result, result.contains("绘本阅读完成"));

        // the reading the stand-in received: the total shown, each page's recording
        @SuppressWarnings("unchecked")
        List<JsonObject> readings = (List<JsonObject>) PupilRig.server().data().state.get("picbook.readings");
        // Readings pile up across tests in the same JVM, so the last one is this test's.
        JsonObject reading = readings.get(readings.size() - 1);
        assertEquals("3001", reading.get("lessonId").getAsString());
        assertEquals(((TextView) end.findViewById(R.id.tv_picbook_speak_end_score)).getText().toString(),
                reading.get("score").getAsString());
        // One recording per page, joined by #, the first one belonging to page 1.
        assertEquals(3, reading.get("fileStr").getAsString().split("#").length);
        assertTrue(reading.get("fileStr").getAsString().startsWith("1_"));
        // Every page must have a positive score, which the voiced tone from PupilRig.phone should
        // earn.
        assertTrue(scores.toString(), scores.stream().allMatch(sc -> sc > 0));
    }

    @Test
    public void homeworkBookHandedInAfterAFailedUploadThenTheNextBook() throws Exception {
        HomeActivity home = PupilRig.home();
        com.raltadex.accentz2.WorkIndexActivity index = PupilRig.workIndex(home); // home's 作业, 全部作业
        index.findViewById(R.id.rl_work_picbook).performClick();
        PicBookWorkActivity work = next(index, PicBookWorkActivity.class);
        ListView list = ((PullToRefreshListView) work.findViewById(R.id.lv_data)).getRefreshableView();
        await("homework", () -> Screen.texts(work).contains("The Sun and the Moon"), 10000);
        String shown = Screen.texts(work);
        assertTrue(shown, shown.contains("0/2") && shown.contains("要求:读绘本并完成跟读") && shown.contains("The Little Red Hen"));

        // the second book of the homework (landscape pages), followed and handed in
        View card = list.getAdapter().getView(1, null, list); // row 0 is the pull-to-refresh header
        ((View) PupilRig.find(card, "The Sun and the Moon").getParent()).performClick(); // its row
        PicBookInfoActivity info = next(work, PicBookInfoActivity.class);
        await("book details", () -> Screen.texts(info).contains("人读过"), 10000);
        // The school address is kept so it can be put back before the retry.
        String school = AccentZSharedPreferences.getSchoolUrl(info);
        AccentZSharedPreferences.setSchoolUrl(info, "http://127.0.0.1:9/"); // the server out of reach
        PicBookReadActivity follow = followAndHandIn(info);
        // The upload to the unreachable address must end in the retry dialog within 15 s.
        await("upload failed", () -> PupilRig.dialogShowing("上传失败，请检查您的网络设置后重试") != null, 15000);
        // Restored before retry is tapped, so the second attempt reaches the server.
        AccentZSharedPreferences.setSchoolUrl(info, school);
        PupilRig.clickInDialog("重试");
        PicBookReadEndActivity end = next(follow, PicBookReadEndActivity.class);
        assertTrue(Screen.texts(end).contains("绘本作业已提交"));
        @SuppressWarnings("unchecked")
        List<JsonObject> readings = (List<JsonObject>) PupilRig.server().data().state.get("picbook.readings");
        JsonObject reading = readings.get(readings.size() - 1);
        assertEquals("3002", reading.get("lessonId").getAsString());
        // The handed-in reading carries the homework id alongside the book's lesson id.
        assertEquals("7102", reading.get("homeWorkId").getAsString());

        // the next book of the homework
        PupilRig.find(end.getWindow().getDecorView(), "下一本").performClick();
        PicBookInfoActivity nextBook = next(end, PicBookInfoActivity.class);
        await("next book", () -> Screen.texts(nextBook).contains("The Little Red Hen"), 10000);

        // the list again: one of two done
        work.findViewById(R.id.right_view).performClick();
        // Waits for the counter that read 0/2 before to show 1/2.
        await("list again", () -> Screen.texts(work).contains("1/2"), 10000);
        HomeBoardTest.rowDone(home, "绘本作业");
    }

    @Test
    public void bookHandedInWhenTheSchoolAddressHasNoTrailingSlash() throws Exception {
        PicBookInfoActivity info = openBook(PupilRig.home(), 0);
        String school = AccentZSharedPreferences.getSchoolUrl(info);
        // Every trailing slash is stripped, so an address ending in / loses it. The hand-in must
        // still reach the server.
        AccentZSharedPreferences.setSchoolUrl(info, school.replaceAll("/+$", ""));
        try {
            PicBookReadActivity follow = followAndHandIn(info);
            assertTrue(Screen.texts(next(follow, PicBookReadEndActivity.class)).contains("绘本阅读完成"));
        } finally {
            AccentZSharedPreferences.setSchoolUrl(info, school);
        }
    }

    @Test
    public void homeworkListIsEmptiedWhenNoHomeworkIsLeft() throws Exception {
        HomeActivity home = PupilRig.home();
        com.raltadex.accentz2.WorkIndexActivity index = PupilRig.workIndex(home);
        index.findViewById(R.id.rl_work_picbook).performClick();
        PicBookWorkActivity work = next(index, PicBookWorkActivity.class);
        ListView list = ((PullToRefreshListView) work.findViewById(R.id.lv_data)).getRefreshableView();
        await("homework", () -> Screen.texts(work).contains("The Sun and the Moon"), 10000);
        // The reply is fed straight to the screen's network callback, without the server. An empty
        // result must clear the rows already shown.
        work.onNetSuccess("getPictureHomeworkList", "{\"result\":\"0\"}"); // the stand-in's reply for a class with none
        // The cast holds because the pull-to-refresh header wraps the list's adapter.
        assertEquals(0, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void paidBookOnlyOffersPaymentAndStaleMaterialIsFetchedAgain() throws Exception {
        HomeActivity home = PupilRig.home();
        // A Big Brown Bear is for members: the stand-in answers not bought
        PicBookInfoActivity paid = openBook(home, 2);
        // A book not bought hides tow_button and shows tv_pay.
        assertEquals(View.GONE, paid.findViewById(R.id.tow_button).getVisibility());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.tv_pay).getVisibility());
        paid.finish();

        // material left on the phone that no longer matches the book's MD5 is deleted and fetched again
        File stale = new File(PicBookFileConstants.ROOT_PICBOOK_ZIP + "3001.zip");
        stale.getParentFile().mkdirs();
        java.nio.file.Files.write(stale.toPath(), new byte[]{'P', 'K', 5, 6, 0, 0});
        PicBookInfoActivity info = openBook(home, 0);
        // Waits out the app's double-tap guard, as followAndHandIn does.
        Thread.sleep(1000);
        info.findViewById(R.id.btn_picbook_info_speak).performClick();
        PicBookWordActivity words = next(info, PicBookWordActivity.class);
        assertTrue(Screen.texts(words).contains("wheat"));
        // The file is far larger than the 6 bytes written, so the download replaced it.
        assertTrue(stale.length() > 1000);
    }
}
