/*
 * Checks the side menu's self-introduction and challenge screens under Robolectric against one
 * shared stub server. Each test logs in through ImSteps.home, clicks a menu row or page link,
 * takes the started Intent with next and builds the activity with start. Web pages are judged by
 * the last URL their WebView loaded, and their script bridge by calling named functions through
 * js. Results are read from toasts, Intent extras and the server's recorded calls and state. That
 * state is shared by every test, so checks look at the newest entry or at whether a call happened,
 * never at totals from a clean start.
 */
package com.raltadex.im;

import static com.raltadex.im.ImSteps.js;
import static com.raltadex.im.ImSteps.lastUrl;
import static com.raltadex.im.ImSteps.next;
import static com.raltadex.im.ImSteps.rowWith;
import static com.raltadex.im.ImSteps.start;
import static com.raltadex.im.ImSteps.text;
import static com.raltadex.im.ImSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.LessonsActivity;
import com.raltadex.accentz2.OnLineBookStoreActivity;
import com.raltadex.accentz2.TowMinutuesHomeAcitivity;
import com.raltadex.accentz2.model.Challenge;
import com.raltadex.accentz2.model.ChangleMode;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubData;
import com.raltadex.stubserver.StubServer;
import com.raltadex.velranex.AccentZApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The side menu's self-introduction ("mood") and challenges: the challenge page and its bridge,
 * the two rankings, refusing a challenge and choosing the friend to challenge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccentZApplication.class)
public class ChallengesTest {

    /**
     * Base of every page URL asserted below. The cookie check also uses it as the cookie host, so
     * it must match the host the app's pages are loaded from.
     */
    private static final String SCHOOL = "http://estore.school-service.example/";

    /**
     * Runs once for the class, so the server exists before any test builds an activity that talks
     * to it.
     */
    @BeforeClass
    public static void server() throws Exception {
        // Called only for its effect; the returned instance is not kept here.
        StubServer.shared();
    }

    /** A school with the self-introduction switched on (login's moodSwitch "0"). */
    private static void moodOn(StubData d) {
        // Adds a login object with moodSwitch "0" to the users.json entry for userId 10001. The
        // mood test passes this method to ImSteps.home as its change to the server data.
        JsonObject login = new JsonObject();
        login.addProperty("moodSwitch", "0");
        // StubData.find picks the entry of the users array whose userId field is 10001, the same
        // pupil whose chat id demo1_10001 appears in the mood key below.
        StubData.find(d.array("users.json", "users"), "userId", "10001").add("login", login);
    }

    @Test
    public void mood() throws Exception {
        // Home is built with moodOn applied, and only then is the mood row clicked.
        HomeActivity home = ImSteps.home(ChallengesTest::moodOn);
        home.findViewById(R.id.layout_slidingMenuFragment_mood).performClick();
        // next waits for the Intent that home started, giving up after the number passed; start
        // builds that activity.
        MoodActivity mood = start(next(home, 2000));
        EditText edit = (EditText) mood.findViewById(R.id.edit_moodActivity_moodContent);
        // The count for an empty box. After the seven-character text below it reads 40, which puts
        // the limit at 47 characters.
        assertEquals("你还可以输入47个字", text(mood, R.id.txt_moodActivity_textCount));

        // nothing typed, then an emoji: refused on the phone, nothing is sent
        mood.findViewById(R.id.btn_moodActivity_ok).performClick();
        // An empty box is refused with a toast before any request is made.
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        // The text ends in an emoji written as a surrogate pair. The app refuses it locally, and
        // the calls check below proves that no moodSpit request went out.
        edit.setText("开心\uD83D\uDE00");
        mood.findViewById(R.id.btn_moodActivity_ok).performClick();
        assertEquals("发布失败，试试纯文字？？", ShadowToast.getTextOfLatestToast());
        assertFalse(StubServer.shared().calls().contains("moodSpit"));

        // quotes are sent as Chinese quotes; home shows the new introduction
        edit.setText("我爱说\"英语\"");
        // Seven characters are typed (three, a quote, two, a quote), and each ASCII quote counts
        // as one, so 47 - 7 = 40 remain.
        assertEquals("你还可以输入40个字", text(mood, R.id.txt_moodActivity_textCount));
        mood.findViewById(R.id.btn_moodActivity_ok).performClick();
        // Publishing is asynchronous. The test waits for the screen to finish, then asserts it, so
        // a timeout fails at this point rather than at a later check.
        waitFor(mood::isFinishing, 10000);
        assertTrue(mood.isFinishing());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The server keeps the text under the key for domain demo1 and pupil 10001, with the ASCII
        // quotes turned into Chinese quotes. Home's label then ends with the same converted text.
        assertEquals("我爱说“英语”", StubServer.shared().data().state.get("im.mood.demo1_10001"));
        assertTrue(text(home, R.id.txt_slidingMenuFramgnet_myMood).endsWith("我爱说“英语”"));
    }

    /** Home -> 挑战: the page with the login's token, and what its script asks of the app. */
    @Test
    public void challengePage() throws Exception {
        // The default login, with no change to the server data.
        HomeActivity home = ImSteps.home();
        home.findViewById(R.id.layout_slidingMenuFragment_myChallenge).performClick();
        MyChallengeWebActivity page = start(next(home, 2000));
        WebView web = (WebView) page.findViewById(R.id.myWebView);
        // The challenge page is the school's challenge action under the domain path demo1.
        assertEquals(SCHOOL + "demo1/gotoMyChallengeH5.action", lastUrl(web));
        // The login token must be non-empty and must also be set as the authToken cookie for the
        // school host, so the page's own requests carry the same login.
        String token = AccentZSharedPreferences.getToken(page);
        assertTrue(token.length() > 0);
        assertTrue(CookieManager.getInstance().getCookie(SCHOOL).contains("authToken=" + token));

        // js calls the page bridge method by name with one argument, as the page's script would.
        // Type 1 opens friend choice with a ChangleMode of kind 2, while type 0 opens the
        // word-duel home.
        js(web, "sendChallengeWithTyp", "1");
        Intent choose = next(page, 1000);
        assertEquals(SelectFriendActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals(2, ((ChangleMode) choose.getSerializableExtra("ChangleMode")).kind);
        js(web, "sendChallengeWithTyp", "0");
        assertEquals(TowMinutuesHomeAcitivity.class.getName(), next(page, 1000).getComponent().getClassName());
        // A word challenge is accepted with only its id, which is passed on as
        // current_challenge_pk_id.
        js(web, "acceptWordChallengeWithInfo", "77");
        assertEquals("77", next(page, 1000).getStringExtra("current_challenge_pk_id"));
        // a reading challenge for a lesson not downloaded yet goes to the lessons first
        js(web, "acceptChallengeWithInfo", "9@@101@@人教版 英语三年级上册@@10101@@10002@@88@@Lesson 1");
        // The argument is split on @@. The first field comes back as PKid (9), the fifth as
        // pkuserid (10002) and the sixth as pkscore (88), all in the ChangleMode stored under
        // "ls".
        Intent lessons = next(page, 1000);
        assertEquals(LessonsActivity.class.getName(), lessons.getComponent().getClassName());
        ChangleMode ls = (ChangleMode) lessons.getSerializableExtra("ls");
        assertEquals("9", ls.PKid);
        assertEquals("88", ls.pkscore);
        assertEquals("10002", ls.pkuserid);

        // links of the page that open the app's own screens
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SCHOOL + "demo1/gotoPkMessageH5.action?id=3"));
        Intent msg = next(page, 1000);
        assertEquals(MyWebActivity.class.getName(), msg.getComponent().getClassName());
        assertEquals(SCHOOL + "demo1/gotoPkMessageH5.action?id=3", msg.getStringExtra("intent_url"));
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SCHOOL + "demo1/other.action"));
    }

    /** The challenge page's 排行榜, and its link to the challenges list, each with its filter dialog. */
    @Test
    public void rankings() throws Exception {
        HomeActivity home = ImSteps.home();
        home.findViewById(R.id.layout_slidingMenuFragment_myChallenge).performClick();
        MyChallengeWebActivity page = start(next(home, 2000));
        // The challenge page's right-hand label opens the PK ranking.
        assertEquals("排行榜", text(page, R.id.more_textView));
        page.findViewById(R.id.more_textView).performClick();
        PKRankingListWebActivity pk = start(next(page, 1000));
        WebView pkWeb = (WebView) pk.findViewById(R.id.myWebView);
        // The default filters are orderTime=1 and orderType=-1.
        assertEquals(SCHOOL + "demo1/gotoPkRankingH5.action?orderTime=1&orderType=-1", lastUrl(pkWeb));
        pk.findViewById(R.id.more_textView).performClick();
        // The ranking's label opens a filter dialog with two radio groups. Its right button
        // reloads the page with values taken from the checked buttons.
        Dialog d = ShadowDialog.getLatestDialog();
        ((RadioButton) d.findViewById(R.id.group1_radioBtn02)).setChecked(true);
        ((RadioButton) d.findViewById(R.id.group2_radioBtn03)).setChecked(true);
        d.findViewById(R.id.right_btn).performClick();
        // The second button of group 1 and the third of group 2 give orderTime=0 and orderType=1.
        assertEquals(SCHOOL + "demo1/gotoPkRankingH5.action?orderTime=0&orderType=1", lastUrl(pkWeb));
        // kept for next time: the page's 排行榜 again
        page.findViewById(R.id.more_textView).performClick();
        // A new ranking screen opened from the challenge page loads with the last chosen filters,
        // so the choice outlives the screen it was made on.
        PKRankingListWebActivity again = start(next(page, 1000));
        assertEquals(SCHOOL + "demo1/gotoPkRankingH5.action?orderTime=0&orderType=1",
                lastUrl((WebView) again.findViewById(R.id.myWebView)));
        pk.findViewById(R.id.more_textView).performClick();
        // The dialog's left button opens the help page as a new screen instead of filtering.
        ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
        assertEquals(SCHOOL + "demo1/gotoPkHelpH5.action?", next(pk, 1000).getStringExtra("intent_url"));

        WebView web = (WebView) page.findViewById(R.id.myWebView);
        // The challenges list is reached through a challenge-page link that its WebViewClient
        // claims.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SCHOOL + "demo1/gotoGauntletH5.action?gauntletPage=0"));
        GauntletRankingListWebActivity list = start(next(page, 1000));
        WebView listWeb = (WebView) list.findViewById(R.id.myWebView);
        // The app adds gauntletType=-1 to the link as the default type.
        assertEquals(SCHOOL + "demo1/gotoGauntletH5.action?gauntletPage=0&gauntletType=-1", lastUrl(listWeb));
        assertEquals("筛选", text(list, R.id.more_textView));
        list.findViewById(R.id.more_textView).performClick();
        d = ShadowDialog.getLatestDialog();
        ((RadioButton) d.findViewById(R.id.group1_radioBtn02)).setChecked(true);
        ((RadioButton) d.findViewById(R.id.group2_radioBtn02)).setChecked(true);
        d.findViewById(R.id.right_btn).performClick();
        // The second button of each group gives gauntletPage=1 and gauntletType=0.
        assertEquals(SCHOOL + "demo1/gotoGauntletH5.action?gauntletPage=1&gauntletType=0", lastUrl(listWeb));
        // The list page shares the challenge page's bridge, so accepting word challenge 55 here
        // opens the word-duel home with that id.
        js(listWeb, "acceptWordChallengeWithInfo", "55");
        Intent words = next(list, 1000);
        assertEquals(TowMinutuesHomeAcitivity.class.getName(), words.getComponent().getClassName());
        assertEquals("55", words.getStringExtra("current_challenge_pk_id"));
    }

    /** The refused-challenge screen shows the course and both pupils (nothing in the app opens it yet). */
    @Test
    public void refusedChallenge() throws Exception {
        // Called only to log in; the screen itself is started directly with an explicit Intent.
        ImSteps.home();
        Challenge c = new Challenge();
        c.bookName = "人教版 英语三年级上册";
        c.fromName = "张小明";
        c.toName = "李小红";
        // The Challenge goes in as an extra under REFUSE_CHALLENGE with only three fields set.
        // fromName shows in the receiver-name view and toName in the challenge-name view.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), RefuseChallengeActivity.class)
                .putExtra(RefuseChallengeActivity.REFUSE_CHALLENGE, c);
        RefuseChallengeActivity refused = Robolectric.buildActivity(RefuseChallengeActivity.class, in).setup().get();
        assertEquals("拒绝挑战", text(refused, R.id.title_textView));
        assertEquals("人教版 英语三年级上册", text(refused, R.id.txt_refuseChallengeActivity_course));
        assertEquals("张小明", text(refused, R.id.txt_refuseChallengeActivity_userReceiverName));
        assertEquals("李小红", text(refused, R.id.txt_refuseChallengeActivity_userChallengeName));
        // Prints the screen's texts for reading in the test output; nothing is asserted on them.
        System.out.println(Screen.texts(refused));
    }

    /** Choosing a friend: for a word duel (from the challenge page) and for a reading challenge after a lesson. */
    @Test
    public void chooseFriends() throws Exception {
        HomeActivity home = ImSteps.home();
        home.findViewById(R.id.layout_slidingMenuFragment_myChallenge).performClick();
        MyChallengeWebActivity page = start(next(home, 2000));
        // Type 1 from the page opens friend choice for a word duel.
        js((WebView) page.findViewById(R.id.myWebView), "sendChallengeWithTyp", "1");
        SelectFriendActivity duel = start(next(page, 1000));
        ExpandableListView groups = (ExpandableListView) duel.findViewById(R.id.addFriendActivity_expandableListView);
        // The friend groups load asynchronously, and the adapter stays null until they arrive.
        waitFor(() -> groups.getExpandableListAdapter() != null, 10000);
        // This pupil's data gives two groups, holding one and two friends.
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
        assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(2, groups.getExpandableListAdapter().getChildrenCount(1));
        System.out.println(Screen.texts(duel));
        // rowWith finds the row showing the name. In a duel, that row's challenge button opens the
        // online book store with the chosen friend's id, 10004, as sendPkUserid.
        rowWith(groups, "刘小华").findViewById(R.id.startChallenge_btn).performClick();
        Intent store = next(duel, 1000);
        assertEquals(OnLineBookStoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("10004", ((ChangleMode) store.getSerializableExtra("ChangleMode")).sendPkUserid);

        // searching
        EditText key = (EditText) duel.findViewById(R.id.search_editText);
        // A key that matches nobody makes the error view visible with the no-friend text.
        key.setText("不存在");
        duel.findViewById(R.id.search_imgView).performClick();
        waitFor(() -> duel.findViewById(R.id.error_textView).getVisibility() == View.VISIBLE, 10000);
        assertEquals("没有你查找的好友信息", text(duel, R.id.error_textView));
        // A single character matches exactly one friend, who is listed in the separate search
        // list.
        key.setText("陈");
        duel.findViewById(R.id.search_imgView).performClick();
        ListView found = (ListView) duel.findViewById(R.id.search_friend_listview);
        waitFor(() -> found.getVisibility() == View.VISIBLE, 10000);
        assertEquals(1, found.getAdapter().getCount());
        assertNotNull(rowWith(found, "陈小美"));

        // a reading challenge (kind 1): the challenge page's call makes kind 2;
        // ChallengeFollowPractice's "challenge a friend" (after a lesson that is not an accepted
        // challenge) starts this Intent. The server gets the score.
        ChangleMode mode = new ChangleMode();
        // Kind 1 carries a book, a lesson and a score but no challenge id. Here the challenge
        // button sends the challenge to the server instead of opening the store.
        mode.kind = 1;
        mode.bookid = "101";
        mode.lessonid = "10101";
        mode.sendPkid = "";
        mode.sendPkScore = "88";
        // The screen is built directly with the same Intent a finished lesson would start.
        SelectFriendActivity reading = Robolectric.buildActivity(SelectFriendActivity.class,
                new Intent(home, SelectFriendActivity.class).putExtra("ChangleMode", mode)).setup().get();
        ExpandableListView g2 = (ExpandableListView) reading.findViewById(R.id.addFriendActivity_expandableListView);
        waitFor(() -> g2.getExpandableListAdapter() != null, 10000);
        rowWith(g2, "李小红").findViewById(R.id.startChallenge_btn).performClick();
        // On success the screen finishes with result code 1001 and shows the sent toast.
        waitFor(reading::isFinishing, 10000);
        assertTrue(reading.isFinishing());
        assertEquals(1001, shadowOf(reading).getResultCode());
        assertEquals("挑战已发出", ShadowToast.getTextOfLatestToast());
        @SuppressWarnings("unchecked")
        List<JsonObject> sent = (List<JsonObject>) StubServer.shared().data().state.get("im.challenges");
        JsonObject ch = sent.get(sent.size() - 1);
        // friendId is the chosen friend, userId the logged-in pupil, score the mode's sendPkScore
        // and domain the school.
        assertEquals("10002", ch.get("friendId").getAsString());
        assertEquals("10001", ch.get("userId").getAsString());
        assertEquals("88", ch.get("score").getAsString());
        assertEquals("demo1", ch.get("domain").getAsString());

        // a challenge the server refuses (no lesson) stays on the screen
        mode.lessonid = "";
        // The same mode object now has an empty lesson id, so the server refuses: the failure
        // toast shows and the screen stays open.
        SelectFriendActivity refused = Robolectric.buildActivity(SelectFriendActivity.class,
                new Intent(home, SelectFriendActivity.class).putExtra("ChangleMode", mode)).setup().get();
        ExpandableListView g3 = (ExpandableListView) refused.findViewById(R.id.addFriendActivity_expandableListView);
        waitFor(() -> g3.getExpandableListAdapter() != null, 10000);
        rowWith(g3, "李小红").findViewById(R.id.startChallenge_btn).performClick();
        // The test waits on the failure toast itself, because the request finishes asynchronously.
        waitFor(() -> "发起挑战失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("发起挑战失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
    }
}
