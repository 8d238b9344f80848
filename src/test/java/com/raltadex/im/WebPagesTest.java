package com.raltadex.im;

import static com.raltadex.im.ImSteps.js;
import static com.raltadex.im.ImSteps.lastUrl;
import static com.raltadex.im.ImSteps.next;
import static com.raltadex.im.ImSteps.start;
import static com.raltadex.im.ImSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.speech.SpeechInputStandIn;
import com.google.gson.JsonObject;
import com.raltadex.accentz2.AgreementActivity;
import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.PayTrainingCampActivity;
import com.raltadex.accentz2.practice.AllActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.RecorderUtil;
import com.raltadex.im.model.CouserTaskMode;
import com.raltadex.kouyu.R;
import com.raltadex.stubserver.StubData;
import com.raltadex.stubserver.StubServer;
import com.raltadex.velranex.AccentZApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's web pages (MyWebActivity) and what their script asks of the app through the
 * "AndroidWebView" bridge: speech recognition, sharing, course tasks; the agreement and help pages.
 * (The pages themselves are the school server's; Robolectric's WebView loads none, so the tests
 * check the address each screen loads and answer for the page's script.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccentZApplication.class)
public class WebPagesTest {

    private static final String SCHOOL = "http://estore.school-service.example/";

    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    /** Home -> AI 互动: the page records with the speech recogniser and gets the text back. */
    @Test
    public void recordAndRecogniseSpeech() throws Exception {
        HomeActivity home = ImSteps.home();
        home.findViewById(R.id.rl_home_ai).performClick();
        MyWebActivity page = start(next(home, 2000));
        WebView web = (WebView) page.findViewById(R.id.myWebView);
        assertTrue(lastUrl(web), lastUrl(web).startsWith(SCHOOL + "demo1/Chat.action?from=h5&ver=v2&code="));

        SpeechInputStandIn.clear();
        SpeechInputStandIn.say("I'm fine, thank you.");
        js(web, "startRecord");
        js(web, "stopRecord");
        waitFor(() -> lastUrl(web).startsWith("javascript:recordBack"), 2000);
        assertEquals("javascript:recordBack('0#I\\'m fine, thank you.')", lastUrl(web));

        // nothing heard
        js(web, "startRecord");
        js(web, "stopRecord");
        waitFor(() -> lastUrl(web).startsWith("javascript:recordBack('2"), 2000);
        assertEquals("javascript:recordBack('2#No recognition result match')", lastUrl(web));

        // without the microphone permission the page is told at once and the permission is asked for
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        js(web, "startRecord");
        ImSteps.idle(100);
        assertEquals("javascript:recordBack('4#')", lastUrl(web));
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** AI 互动 with the school's own recogniser (login's aiEngine 1): leaving while recording lets go of the microphone. */
    @Test
    public void leaveWhileRecording() throws Exception {
        HomeActivity home = ImSteps.home(d -> {
            JsonObject login = new JsonObject();
            login.addProperty("aiEngine", 1);
            StubData.find(d.array("users.json", "users"), "userId", "10001").add("login", login);
        });
        home.findViewById(R.id.rl_home_ai).performClick();
        ActivityController<MyWebActivity> page = Robolectric.buildActivity(MyWebActivity.class, next(home, 2000)).setup();
        js((WebView) page.get().findViewById(R.id.myWebView), "startRecord");
        RecorderUtil recorder = ReflectionHelpers.getField(page.get(), "recorder");
        assertEquals(RecorderUtil.State.RECORDING, recorder.getState());
        page.pause().stop().destroy();
        assertNotEquals(RecorderUtil.State.RECORDING, recorder.getState());
    }

    /** Home -> 分享中心: the page's share button, WeChat chosen, the page hands over what to share. */
    @Test
    public void share() throws Exception {
        HomeActivity home = ImSteps.home();
        home.findViewById(R.id.layout_ShareCenter).performClick();
        MyWebActivity page = start(next(home, 2000));
        WebView web = (WebView) page.findViewById(R.id.myWebView);
        assertEquals(SCHOOL + "demo1/gotoShareCenter.action", lastUrl(web));

        js(web, "share");
        ImSteps.idle(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.ll_share_weixin).performClick();
        assertEquals("javascript:getShareModel('3')", lastUrl(web));
        JsonObject model = new JsonObject();
        model.addProperty("sharetitle", "我的配音");
        model.addProperty("sharecontent", "快来听听");
        model.addProperty("imgurl", SCHOOL + "home/head.png");
        model.addProperty("type", "1");
        model.addProperty("urlId", "501");
        js(web, "onGetShareModel", model.toString());
        // the picture is fetched, then WeChat is asked (not installed here)
        waitFor(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());

        // a model without a picture: the share fails and says so
        js(web, "share");
        ImSteps.idle(100);
        popup.getContentView().findViewById(R.id.ll_share_weixin).performClick();
        model.remove("imgurl");
        js(web, "onGetShareModel", model.toString());
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    /** A school with sharing switched off (login's allShareSwitch "1"): the share button only says so. */
    @Test
    public void shareSwitchedOff() throws Exception {
        HomeActivity home = ImSteps.home(d -> {
            JsonObject login = new JsonObject();
            login.addProperty("allShareSwitch", "1");
            StubData.find(d.array("users.json", "users"), "userId", "10001").add("login", login);
        });
        home.findViewById(R.id.layout_ShareCenter).performClick();
        MyWebActivity page = start(next(home, 2000));
        js((WebView) page.findViewById(R.id.myWebView), "share");
        ImSteps.idle(100);
        assertEquals("暂时不能分享", ShadowToast.getTextOfLatestToast());
    }

    /** The training camp's task page (as the home screen opens it) opens a task's practice or the payment. */
    @Test
    public void openCourseTask() throws Exception {
        HomeActivity home = ImSteps.home();
        Intent camp = new Intent(home, MyWebActivity.class).putExtra("intent_content", "gotoWordTraining.action")
                .putExtra("isNeedisCanback", true);
        MyWebActivity page = Robolectric.buildActivity(MyWebActivity.class, camp).setup().get();
        WebView web = (WebView) page.findViewById(R.id.myWebView);
        assertEquals(SCHOOL + "demo1/gotoWordTraining.action", lastUrl(web));
        String cookies = CookieManager.getInstance().getCookie(SCHOOL);
        assertTrue(cookies, cookies.contains("authToken=" + AccentZSharedPreferences.getToken(page)));
        assertTrue(cookies, cookies.contains("ver=v2"));

        js(web, "goToCourseTaskAct", "{\"type\":1,\"bookid\":\"101\",\"lessonid\":\"10101\",\"taskId\":\"7\"}");
        Intent follow = next(page, 1000);
        assertEquals(AllActivity.class.getName(), follow.getComponent().getClassName());
        assertEquals("gendu", follow.getStringExtra("moren"));
        assertEquals("7", ((CouserTaskMode) follow.getSerializableExtra("CouserTaskModeList")).taskId);
        assertEquals(101, AccentZSharedPreferences.getBookID(page));
        assertEquals(10101, AccentZSharedPreferences.getLessonID(page));

        // back from a dictation task (started for a result) the camp page loads again
        js(web, "goToCourseTaskAct", "{\"type\":112,\"bookid\":\"101\",\"lessonid\":\"10101\",\"taskId\":\"8\"}");
        shadowOf(page).receiveResult(next(page, 1000), Activity.RESULT_OK, null);
        assertEquals(SCHOOL + "demo1/gotoWordTraining.action", lastUrl(web));

        js(web, "goToCourseTaskAct", "{\"type\":811,\"bookid\":\"101\",\"bookName\":\"三年级上册\",\"publishName\":\"人教版\"}");
        Intent pay = next(page, 1000);
        assertEquals(PayTrainingCampActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("101", pay.getStringExtra("intent_bookid"));
        assertEquals("三年级上册", pay.getStringExtra("intent_bookname"));
    }

    /** First start's agreement screen: its two links open the user agreement and the privacy rules. */
    @Test
    public void agreementPages() throws Exception {
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class)).setup().get();
        TextView text = (TextView) agreement.findViewById(R.id.tv_agreement);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(text);
        MyWebActivity user = start(next(agreement, 1000));
        assertEquals("http://www.app-site.example/userAgreement/userAgreement.html",
                lastUrl((WebView) user.findViewById(R.id.myWebView)));
        links[1].onClick(text);
        MyWebActivity rules = start(next(agreement, 1000));
        assertEquals("http://www.app-site.example/apphelp/page/rules.html",
                lastUrl((WebView) rules.findViewById(R.id.myWebView)));
    }

    /** Home -> 帮助 -> 使用帮助: the help page; closing it leaves the screen. */
    @Test
    public void helpPage() throws Exception {
        HomeActivity home = ImSteps.home();
        home.findViewById(R.id.ll_home_help).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        menu.getContentView().findViewById(R.id.helpview_ll).performClick();
        MyWebActivity help = start(next(home, 1000));
        WebView web = (WebView) help.findViewById(R.id.myWebView);
        assertEquals("http://www.app.example/apphelp/page/index.html", lastUrl(web));
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        assertEquals(View.VISIBLE, help.findViewById(R.id.titlebar_layout).getVisibility());
        // the page names itself through the bridge, on the bridge's own thread
        js(web, "setTitle", "使用帮助");
        ImSteps.idle(100);
        assertEquals("使用帮助", ImSteps.text(help, R.id.title_textView));
        help.findViewById(R.id.close_imgView).performClick();
        assertTrue(help.isFinishing());
    }
}
