/*
 * Drives the answer-card scan flow in Robolectric against a shared server, which stores handed-in
 * cards under the devices.cards state key. pcHomework opens the PC homework list, and tapScan
 * starts the scanner from one of its rows. photograph writes a generated card image and delivers
 * the camera result, and result passes the scanner's answer back to the list screen so it opens
 * the result screen. The helpers drain Robolectric's application-wide queue of started Intents, so
 * each call consumes whatever it passes over. waitFor keeps idling the main looper, because the
 * screens post their work to it.
 */
package renreno.answercardreader.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltadex.accentz2.BlackBoardActivity;
import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.HomeWorkPCActivity;
import com.raltadex.accentz2.MyGradesActivity;
import com.raltadex.kouyu.LoggedIn;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.picturebook.PupilRig;
import com.raltadex.stubnative.PlainAnswerCard;
import com.raltadex.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 扫描答题卡: from the PC homework list (HomeWorkPCActivity) a listening paper's card is scanned
 * (ScanningModeActivity, the camera's photo is a plain card image read by the card-reader
 * stand-in), the result is shown against the paper's answers (ScanResultActivity), handed in
 * (submitCardAnswer) and checked (CheckAnswerActivity); a card not handed in at once stays in
 * 我的成绩 (MyGradesActivity), from where it is handed in later.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCardTest {

    /**
     * Set once for the class; the helpers and login() read and change its state map.
     */
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.shared();
    }

    /** The Intent the login started for home. */
    private Intent toHome;

    @Before
    public void login() throws Exception {
        // Cleared first, so each test starts with no handed-in cards and cards().size() counts
        // only this test's.
        server.data().state.remove("devices.cards");
        // Kept because the grades test builds HomeActivity from the very Intent the login started.
        toHome = LoggedIn.login("demo1", "student1", "123456");
        // FileProvider keeps the folders it resolved in a static cache, which outlives the test's
        // own storage folders: forget them
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // The field is private, hence setAccessible; once the static map is cleared, FileProvider
        // resolves its folders again for this test.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Idles the main looper every 30 ms until done holds or 10 s of wall time pass, then idles
     * once more so work posted by the last step also runs. On timeout it returns without failing
     * and leaves the failure to the caller's assertions.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next Intent (started by any screen) that starts cls, or null; others are passed over. */
    private static Intent started(Class<?> cls) {
        Intent i;
        // Reads the application's queue, so Intents started by any screen are seen; a non-matching
        // Intent is removed and lost. For example, a queue of [HomeActivity, ScanningModeActivity]
        // returns the second and drops the first.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** Waits for an Intent that starts cls. */
    private static Intent waitStarted(Class<?> cls) throws InterruptedException {
        final Intent[] found = {null};
        // The one-slot array lets the lambda hand out the Intent it found; started runs on every
        // poll and drains whatever has arrived since.
        waitFor(() -> (found[0] = started(cls)) != null);
        return found[0];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The PC homework screen once its list has come (no screen starts it: no path from home). */
    private static HomeWorkPCActivity pcHomework() throws InterruptedException {
        // Built directly with its own Intent, then held until the list adapter has at least one
        // row.
        final HomeWorkPCActivity pc = Robolectric.buildActivity(HomeWorkPCActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeWorkPCActivity.class)).setup().get();
        final ListView list = (ListView) pc.findViewById(R.id.webhomework_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return pc;
    }

    /** Taps the row's scan button and goes on past the notice; the Intent that starts the scanner, or null. */
    private static Intent tapScan(HomeWorkPCActivity pc, int row) throws InterruptedException {
        ListView list = (ListView) pc.findViewById(R.id.webhomework_list);
        // getView with a null convertView inflates a fresh row, whose buttons work without the
        // ListView laying it out.
        View item = list.getAdapter().getView(row, null, list);
        assertEquals(View.VISIBLE, item.findViewById(R.id.pc_hw_scan_btn).getVisibility());
        // Toasts are counted before the tap, so a new toast, such as the refusal for a paper
        // without choices, ends the wait with null.
        final int toasts = ShadowToast.shownToastCount();
        item.findViewById(R.id.pc_hw_scan_btn).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        // A notice dialog may come first, and its right button goes on; when no such dialog shows,
        // the click goes straight on.
        if (notice != null && notice.isShowing() && notice.findViewById(R.id.right_btn) != null) {
            notice.findViewById(R.id.right_btn).performClick();
        }
        final Intent[] found = {null};
        waitFor(() -> (found[0] = started(ScanningModeActivity.class)) != null || ShadowToast.shownToastCount() > toasts);
        return found[0];
    }

    /** The scanner, after the camera handed back a photo of the card (or of a blank sheet). */
    private static ScanningModeActivity photograph(Intent scan, PlainAnswerCard card, boolean blank) throws Exception {
        ScanningModeActivity s = Robolectric.buildActivity(ScanningModeActivity.class, scan).setup().get();
        s.findViewById(R.id.scan_camera_btn).performClick();
        Intent camera = null;
        Intent i;
        // Drains every started Intent and keeps the last image-capture one, which the asserts
        // below require.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction())) {
                camera = i;
            }
        }
        assertNotNull(camera);
        // Pixel sizes for drawing the card; width, height and pixels all come from the same three
        // values, so the array fits the bitmap.
        int cell = 24, border = 6, margin = 20;
        int w = card.width(cell, border, margin), h = card.height(cell, border, margin);
        int[] px = card.pixels(cell, border, margin);
        // A blank photo keeps the card's size but turns every pixel white, so there are no marks
        // to find.
        if (blank) {
            java.util.Arrays.fill(px, 0xffffffff);
        }
        Bitmap photo = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
        File file = new File(Environment.getExternalStorageDirectory(), "raltadex/accentz/AnswerCardReader/card.jpg");
        // The image is written before the camera result arrives, and that result carries no data
        // Intent, so this file is the only source of the photo.
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Idling lets the scanner handle the result; on success it finishes with RESULT_OK and the
        // values it read.
        shadowOf(s).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        return s;
    }

    /**
     * Rows 0 to 3 are filled in as A, C, D and D, and the rest are left empty.
     */
    private static PlainAnswerCard card(String number) {
        // card version 1: a 10-digit number, 10 rows of 2 blocks of 4 options
        return new PlainAnswerCard(1, 10, 10, 2, 4).number(number)
                .answer(0, "A").answer(1, "C").answer(2, "D").answer(3, "D");
    }

    /** The scan result screen the PC homework screen opens with the scanner's result. */
    private static ScanResultActivity result(HomeWorkPCActivity pc, Intent scan, ScanningModeActivity s) {
        // The scanner's finish and result are forwarded by hand, with the scan Intent as the
        // request, because Robolectric does not pass results between screens on its own.
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        shadowOf(pc).receiveResult(scan, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        // started skips and drops any other Intent queued in the meantime.
        Intent next = started(ScanResultActivity.class);
        return Robolectric.buildActivity(ScanResultActivity.class, next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static List<JsonObject> cards() {
        // null until the server has stored a card; an empty list is returned then, and it is not
        // stored.
        List<JsonObject> l = (List<JsonObject>) server.data().state.get("devices.cards");
        return l == null ? new ArrayList<JsonObject>() : l;
    }

    @Test
    public void scanCardSeeAndCheckTheResult() throws Exception {
        HomeWorkPCActivity pc = pcHomework();
        Intent scan = tapScan(pc, 0);
        assertEquals(ScanningModeActivity.class.getName(), scan.getComponent().getClassName());
        ScanningModeActivity s = photograph(scan, card("10001"), false);
        Intent read = shadowOf(s).getResultIntent();
        assertEquals("10001", read.getStringExtra("stuNum"));
        // Row 4 was not filled in on the card, so it reads as "-".
        assertEquals("[A, C, D, D, -]", read.getStringArrayListExtra("allValue").subList(0, 5).toString());

        // 3 of the 4 questions right, 5 points each
        ScanResultActivity r = result(pc, scan, s);
        System.out.println(Screen.texts(r) + Screen.png(r, "scan_result"));
        assertEquals("七年级听力练习（答题卡）", text(r, R.id.scan_result_name_tv));
        assertEquals(r.getString(R.string.scan_result_num, "10001"), text(r, R.id.scan_result_num_tv));
        // The resource formats score and maximum, here 15 of 20.
        assertEquals(r.getString(R.string.scan_result_score, 15, 20), text(r, R.id.scan_result_score_tv));
        assertEquals(4, ((ListView) r.findViewById(R.id.scan_result_lv)).getAdapter().getCount());

        r.findViewById(R.id.scan_result_submit_btn).performClick();
        // Submitting posts one card with the computed score and the paper's homework id 7701,
        // finishes the result screen and starts the check screen.
        Intent check = waitStarted(CheckAnswerActivity.class);
        assertEquals(1, cards().size());
        assertEquals(15, cards().get(0).get("score").getAsInt());
        assertEquals("7701", cards().get(0).get("homeworkId").getAsString());
        assertTrue(r.isFinishing());
        CheckAnswerActivity c = Robolectric.buildActivity(CheckAnswerActivity.class, check).setup().get();
        System.out.println(Screen.texts(c) + Screen.png(c, "check_answer"));
        // The check screen formats score, maximum, right answers and question count: 15, 20, 3 and
        // 4.
        assertEquals(c.getString(R.string.check_answer_score, 15, 20, 3, 4), text(c, R.id.check_answer_score_tv));
        assertEquals(c.getString(R.string.check_answer_uploaded), text(c, R.id.check_answer_state_tv));
    }

    @Test
    public void cardScoreKeptUntilHandedInFromMyScores() throws Exception {
        HomeWorkPCActivity pc = pcHomework();
        Intent scan = tapScan(pc, 0);
        ScanResultActivity r = result(pc, scan, photograph(scan, card("10001"), false));
        // not handed in now: back out of the result
        r.finish();

        // 我的成绩 (home's 作业, the board's 我的成绩) lists the card's score as not uploaded; uploading it hands the card in
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        BlackBoardActivity board = PupilRig.board(home);
        board.findViewById(R.id.right_view).performClick();
        MyGradesActivity grades = PupilRig.next(board, MyGradesActivity.class);
        ListView list = (ListView) grades.findViewById(R.id.lv_my_grades);
        View row = null;
        // Each row is inflated in turn, and the last one whose score text is 15 is kept.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if ("15".equals(text(v, R.id.scoe_sm))) {
                row = v;
            }
        }
        assertNotNull(row);
        // Uploading from the grades row reaches the server and the check screen in the same way as
        // submitting from the result screen.
        row.findViewById(R.id.upload_tView).performClick();
        Intent check = waitStarted(CheckAnswerActivity.class);
        assertEquals(1, cards().size());
        assertEquals(15, cards().get(0).get("score").getAsInt());
        CheckAnswerActivity c = Robolectric.buildActivity(CheckAnswerActivity.class, check).setup().get();
        assertEquals(c.getString(R.string.check_answer_score, 15, 20, 3, 4), text(c, R.id.check_answer_score_tv));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Another pupil on this phone saves his score of the same paper twice: the card score kept for me stays mine. */
    @Test
    public void anotherPupilsScoresOfThePaperLeaveMine() throws Exception {
        HomeWorkPCActivity pc = pcHomework();
        Intent scan = tapScan(pc, 0);
        result(pc, scan, photograph(scan, card("10001"), false)).finish(); // 15, kept on the phone
        // The homework screen's own database, where the card score that was not handed in is kept.
        android.database.sqlite.SQLiteDatabase db = pc.getDatabase();
        // Rows are keyed by the student id and the domain, joined with a slash.
        String me = com.raltadex.accentz2.util.AccentZSharedPreferences.getStuId(pc) + "/"
                + com.raltadex.accentz2.util.AccentZSharedPreferences.getDomain(pc);
        // Newest first, which is the card score just kept; its paper name and result type are
        // reused for the other pupil's saves.
        android.database.Cursor c = db.rawQuery("select user_name, resultType from student_score where stuid=? order by rowid desc", new String[]{me});
        assertTrue(c.moveToFirst());
        String paper = c.getString(0), type = c.getString(1);
        c.close();

        // Switching the stored student id makes saveStudentScore write as 10002; it is set back
        // before my row is checked.
        com.raltadex.accentz2.util.AccentZSharedPreferences.setStuId(pc, "10002");
        // Two saves of the same paper for the other pupil, with scores 5 and 10.
        com.raltadex.accentz2.util.DatabaseUtil.saveStudentScore(db, pc, "", "", 5, "102", "1", type, paper);
        com.raltadex.accentz2.util.DatabaseUtil.saveStudentScore(db, pc, "", "", 10, "102", "2", type, paper);
        com.raltadex.accentz2.util.AccentZSharedPreferences.setStuId(pc, "10001");

        c = db.rawQuery("select total_score from student_score where stuid=? and user_name=?", new String[]{me, paper});
        assertTrue(c.moveToFirst());
        // My row for the paper must still hold 15, not 5 or 10.
        assertEquals(15, c.getInt(0));
        c.close();
    }

    @Test
    public void otherPupilsCardBlankPhotoAndPaperWithoutChoices() throws Exception {
        HomeWorkPCActivity pc = pcHomework();

        // a card filled in with another number is not handed in
        Intent scan = tapScan(pc, 0);
        ScanResultActivity r = result(pc, scan, photograph(scan, card("10002"), false));
        r.findViewById(R.id.scan_result_submit_btn).performClick();
        // Idling lets the submit's check run and show its alert; the card's number, 10002, differs
        // from 10001, the number that submits in the first test.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof android.app.AlertDialog);
        assertTrue(shadowOf((android.app.AlertDialog) alert).getMessage().toString().contains("与答题卡上已填涂的不匹配"));
        assertTrue(cards().isEmpty());
        // No card was posted and no Intent starts the check screen.
        assertNull(started(CheckAnswerActivity.class));

        // a picture that can't be opened is not read as the card scanned before
        scan = tapScan(pc, 0);
        ScanningModeActivity picked = Robolectric.buildActivity(ScanningModeActivity.class, scan).setup().get();
        picked.findViewById(R.id.scan_album_btn).performClick();
        Intent album = null;
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Keeps the last pick Intent in the queue as the request that the album result
            // answers.
            album = Intent.ACTION_PICK.equals(i.getAction()) ? i : album;
        }
        shadowOf(picked).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "gone.jpg"))));
        assertEquals(picked.getString(R.string.scan_card_fail), text(picked, R.id.scan_tip_tv));
        // The tip shows the failure text and the scanner stays open for another try.
        assertTrue(!picked.isFinishing());

        // a photo with no card on it is not read
        scan = tapScan(pc, 0);
        ScanningModeActivity s = photograph(scan, card("10001"), true);
        assertEquals(s.getString(R.string.scan_card_fail), text(s, R.id.scan_tip_tv));
        assertTrue(!s.isFinishing());

        // a paper without choice questions can't be scanned
        assertNull(tapScan(pc, 2));
        assertEquals("当前试卷不支持答题卡扫描", ShadowToast.getTextOfLatestToast());
    }
}
