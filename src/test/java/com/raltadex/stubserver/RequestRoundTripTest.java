/*
 * Checks that request messages built by CommonUtil decode field for field with the stub server's
 * Call.decodeMsg, and that a login posted through CommHttpClientUtil parses into a LoginUser. Each
 * test gets its own StubServer, started in start and stopped in stop, so no server state passes
 * from one test to the next. The call helper posts a msg form field to the server's webcall
 * endpoint and returns the raw reply. CommonUtil.getRealJson then tidies that reply before Gson
 * reads it. The last test pins down getRealJson and getMyBaifenbi on null, padded, wrapped and
 * zero input.
 */
package com.raltadex.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raltadex.accentz2.data.result.LoginUser;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.util.CommonUtil;

import java.util.HashMap;

import net.sourceforge.simcpux.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A request made by the app's own encoder (CommonUtil.createSendInfo* / getBase64Request) reads
 * back field for field in the server stand-in's decoder, and a login sent through the app's
 * CommHttpClientUtil comes back as the LoginUser the login screen reads. Also the rules of
 * CommonUtil.getRealJson for untidy replies.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestRoundTripTest {

    private StubServer server;
    private Context ctx;

    @Before
    public void start() throws Exception {
        // The server is started with port 0, and call builds its URL from baseUrl rather than a
        // fixed address.
        server = StubServer.start(0);
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void sendInfoCarriesEveryField() {
        // The value mixes quotes, CJK text and the characters = & + / < >, so any escaping or
        // encoding lost on the way shows up as a mismatch in params[1].
        String odd = "O'Neil 中文 a=b&c+d/e <x>";
        // The seven leading strings land in the fixed keys in order, and every string after the
        // action becomes a param in order: "dom" is params[0] and the odd value is params[1].
        JsonObject m = Call.decodeMsg(CommonUtil.createSendInfo(ctx,
                "42", "122", "102", "70:f3:95:c4:21:2d", "23h2", "2fd1", "getExamList", "dom", odd));
        assertEquals("42", m.get("appId").getAsString());
        assertEquals("122", m.get("version").getAsString());
        assertEquals("102", m.get("clientType").getAsString());
        assertEquals("70:f3:95:c4:21:2d", m.get("mac").getAsString());
        assertEquals("23h2", m.get("customerId").getAsString());
        assertEquals("2fd1", m.get("customerKey").getAsString());
        assertEquals("getExamList", m.get("action").getAsString());
        assertEquals("dom", m.getAsJsonArray("params").get(0).getAsString());
        assertEquals(odd, m.getAsJsonArray("params").get(1).getAsString());
        // Without a domain argument the message has no domain key at all, rather than an empty
        // one.
        assertFalse(m.has("domain"));
        // the wire form turns every '"' into '\'' (as MyHttpUtils.getBase64StringByParams does)
        JsonObject q = Call.decodeMsg(CommonUtil.createSendInfo(ctx,
                "42", "122", "102", "mac", "23h2", "2fd1", "x", "say \"hi\""));
        // The decoded value differs from what was sent, so nothing that calls these builders can
        // rely on a '"' in a param reaching the server unchanged.
        assertEquals("say 'hi'", q.getAsJsonArray("params").get(0).getAsString());

        // The array form with a trailing domain argument carries the same fixed fields plus a
        // domain key, here "demo1".
        JsonObject d = Call.decodeMsg(CommonUtil.createSendInfo(ctx,
                new String[]{"42", "122", "102", "mac", "23h2", "2fd1", "listenExamScoreProgressNoticeV2", "x"}, "demo1"));
        assertEquals("demo1", d.get("domain").getAsString());

        // The word-book array has no version slot, so its order is appId, clientType, mac,
        // customerId, customerKey, action, then params; "a" and "b" make exactly two params.
        JsonObject w = Call.decodeMsg(CommonUtil.createWordBookInfo(ctx,
                new String[]{"42", "102", "02:00:00:00:00:00", "23h2", "2fd1", "showClassesAndTeachers", "a", "b"}));
        assertFalse(w.has("version"));
        assertEquals("showClassesAndTeachers", w.get("action").getAsString());
        assertEquals(2, w.getAsJsonArray("params").size());

        // Only the action and params are passed here, so getBase64Request must fill appId and the
        // other fixed fields itself from ctx; the appId assert shows it yields "42".
        JsonObject r = Call.decodeMsg(CommonUtil.getBase64Request(ctx, "getExamMD5V2", new String[]{"77"}));
        assertEquals("getExamMD5V2", r.get("action").getAsString());
        assertEquals("77", r.getAsJsonArray("params").get(0).getAsString());
        assertEquals("42", r.get("appId").getAsString());
    }

    /**
     * The one-element array lets the anonymous listener hand its response out. Reading it right
     * after makeHTTPRequest relies on the listener having run before that call returns; if it has
     * not run, call returns null.
     */
    private String call(String msg) throws Exception {
        final String[] reply = new String[1];
        HashMap<String, String> post = new HashMap<String, String>();
        post.put("msg", msg);
        // The 10000 given to the constructor and the request id 1 passed back to the listener are
        // not checked by this listener.
        new CommHttpClientUtil(10000).makeHTTPRequest(server.baseUrl() + "webinterface/webcall.action", post, null,
                new CommHttpClientUtil.OnResponseReceivedListener() {
                    @Override
                    public void onResponseReceived(String response, int requestID) {
                        reply[0] = response;
                    }
                }, 1);
        return reply[0];
    }

    @Test
    public void loginThroughTheAppsClient() throws Exception {
        // Indexes 0 to 6 are the fixed fields and everything from index 7 is a param, so index 9
        // holds the password "123456".
        String[] fields = {"42", "122", "102", "70:f3:95:c4:21:2d", "23h2", "2fd1", "kouyu100LoginV7",
                "demo1", "student1", "123456", "push", "phone", "device"};
        // The expected result 0, userId 10001, domain name and classTrail 2 all come from the stub
        // server's data for demo1/student1.
        LoginUser user = new Gson().fromJson(CommonUtil.getRealJson(call(CommonUtil.createSendInfoForLogin(ctx, fields, "demo1"))),
                LoginUser.class);
        assertEquals(0, user.result);
        assertEquals(10001L, user.userId);
        assertEquals("示例第一小学", user.domainName);
        assertEquals(2, user.classTrail);

        // Only the password changes, and the call goes through plain createSendInfo with no domain
        // argument. The wrong password is reported as result -2 in a normal reply body.
        fields[9] = "654321";
        user = new Gson().fromJson(CommonUtil.getRealJson(call(CommonUtil.createSendInfo(ctx, fields))), LoginUser.class);
        assertEquals(-2, user.result);
    }

    @Test
    public void signedCallsAreCheckedAndSmsCodesMatch() throws Exception {
        String signed = CommonUtil.createWordBookInfoSign(ctx,
                new String[]{"42", "102", "mac", "23h2", "2fd1", "getCities", "110000"});
        // The reply is not parsed: the test only searches it for the quoted text "400".
        assertTrue(call(signed).contains("\"400\""));

        String sms = call(CommonUtil.createSendInfo(ctx, "42", "122", "102", "mac", "23h2", "2fd1",
                "sendSmsVerifyCodeV2", "13900000009"));
        // The reply's code field is compared through MD5.equalsVerifyCode with the code the server
        // recorded for the number. The check must also reject a wrong code and an empty one.
        String tempCode = new Gson().fromJson(sms, JsonObject.class).get("code").getAsString();
        assertTrue(MD5.equalsVerifyCode(tempCode, server.lastSmsCode("13900000009")));
        assertFalse(MD5.equalsVerifyCode(tempCode, "x"));
        assertFalse(MD5.equalsVerifyCode(tempCode, ""));
    }

    @Test
    public void realJsonCleansReplies() {
        // null gives an empty string rather than null. Surrounding spaces and CRLF are trimmed. A
        // leading BOM and a cb(...); wrapper are stripped down to the JSON inside. An array and
        // the literal null pass through after trimming. Text that is not JSON comes back
        // unchanged.
        assertEquals("", CommonUtil.getRealJson(null));
        assertEquals("{\"a\":1}", CommonUtil.getRealJson("  {\"a\":1}\r\n"));
        assertEquals("{\"a\":[1]}", CommonUtil.getRealJson("\uFEFFcb({\"a\":[1]});"));
        assertEquals("[1,2]", CommonUtil.getRealJson("[1,2]"));
        assertEquals("null", CommonUtil.getRealJson(" null "));
        assertEquals("error", CommonUtil.getRealJson("error"));
        // 89 of 100 gives "89%"; a zero total gives "0%" instead of dividing by zero.
        assertEquals("89%", CommonUtil.getMyBaifenbi(89, 100));
        assertEquals("0%", CommonUtil.getMyBaifenbi(3, 0));
    }
}
