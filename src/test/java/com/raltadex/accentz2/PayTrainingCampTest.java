/*
 * Drives the paid training camp on Robolectric from login to a cancelled payment. The stubbed
 * login turns the camp switch on, home opens the camp's web page, and a JavaScript bridge call
 * opens the payment screen. The test then checks the product list, the agreement check and the
 * Alipay screen's result. Each step reads what the step before started, so the clicks and the next
 * and nextForResult calls must keep their order.
 */
package com.raltadex.accentz2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alipay.android.AlixActivity;
import com.raltadex.im.ImSteps;
import com.raltadex.im.MyWebActivity;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubData;
import com.raltadex.stubserver.StubServer;
import com.raltadex.ycode.ui.DubbingRun;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The paid training camp, from its page: its courses are offered, and paying for one stays unpaid (the payment stand-in). */
@RunWith(RobolectricTestRunner.class)
public class PayTrainingCampTest {

    @BeforeClass
    public static void server() throws Exception {
        // Called before any screen exists, so the shared stub server can answer the login and the
        // camp's requests.
        StubServer.shared();
    }

    @Before
    public void phone() {
        // Repeated before each test so every test starts from the same device set-up as the
        // dubbing tests.
        DubbingRun.phone();
    }

    @Test
    public void aCourseIsOfferedAndPayingStaysUnpaid() throws Exception {
        // a school with the training camp (login's courseTaskSwitch "1"): home opens the camp's page,
        // whose script opens a course's payment through the page's bridge (type 811)
        HomeActivity home = ImSteps.home(d -> StubData.find(d.array("users.json", "users"), "userId", "10001")
                .getAsJsonObject("login").addProperty("courseTaskSwitch", "1"));
        // The loop body is empty because getNextStartedActivity removes one intent per call; after
        // the drain only what the camp click starts is queued.
        while (shadowOf(home).getNextStartedActivity() != null) { // what home started by itself
        }
        home.findViewById(R.id.iv_home_trainingcamp).performClick();
        MyWebActivity page = DubbingRun.next(home, MyWebActivity.class);
        // The bookName in this JSON is the text the camp screen later shows as the chosen book.
        ImSteps.js((WebView) page.findViewById(R.id.myWebView), "goToCourseTaskAct",
                "{\"type\":811,\"bookid\":\"101\",\"bookName\":\"三年级上册\",\"publishName\":\"人教版\"}");
        // The page starts the camp for a result, so nextForResult is used here rather than next.
        PayTrainingCampActivity camp = DubbingRun.nextForResult(page, PayTrainingCampActivity.class);
        ListView products = (ListView) camp.findViewById(R.id.lv_pay_product);
        // The products arrive from the stub server on another thread, so the count is read only
        // after the adapter holds rows, or after 10 s.
        DubbingRun.waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0, 10000);
        assertEquals(2, products.getAdapter().getCount());
        assertTrue(Screen.texts(camp).contains("你还未购买课程"));
        assertTrue(Screen.texts(camp).contains("当前已选择的教材：三年级上册")); // the page's book
        assertTrue(Screen.texts(camp).contains("口语训练营（一年）"));
        // Clicking the row's inner layout, not the row itself, selects the product and fills the
        // price line checked next.
        products.getAdapter().getView(0, null, products).findViewById(R.id.rl_pay_product1).performClick();
        assertTrue(Screen.texts(camp).contains("原价￥198，应付￥198"));

        camp.findViewById(R.id.pay_btn).performClick(); // the agreement not ticked
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) camp.findViewById(R.id.userAgreement_checkBox)).setChecked(true);
        camp.findViewById(R.id.pay_btn).performClick();
        // With the box ticked, the pay button starts AlixActivity for a result; the intent is kept
        // so that the same request can be answered below.
        Intent pay = shadowOf(camp).getNextStartedActivityForResult().intent;
        assertEquals(AlixActivity.class.getName(), pay.getComponent().getClassName());
        // Robolectric only records a start, so the payment screen is built by hand from the
        // recorded intent.
        AlixActivity alipay = Robolectric.buildActivity(AlixActivity.class, pay).setup().get();
        assertTrue(Screen.texts(alipay).contains("口语训练营（一学期）（双师版）"));
        alipay.finish();
        // Hands the payment screen's code and data back to the camp, as the system does when a
        // started-for-result screen finishes.
        shadowOf(camp).receiveResult(pay, shadowOf(alipay).getResultCode(), shadowOf(alipay).getResultIntent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(alipay).getResultCode());
        assertFalse(camp.isFinishing()); // still unpaid: the camp stays
    }
}
