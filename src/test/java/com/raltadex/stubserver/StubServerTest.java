package com.raltadex.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The server stand-in answers the login and school-picking calls from its data set, decoding them
 * in the app's wire form (Base64 of a MyRequestParams as JSON with single quotes, as GET query or
 * POST form), refuses wrong passwords and altered signed calls, and keeps and serves uploads.
 */
public class StubServerTest {

    private StubServer server;
    private String webcall;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        webcall = server.baseUrl() + "estore/webinterface/webcall.action";
    }

    @After
    public void stop() {
        server.stop();
    }

    /** msg as the app writes it (MyRequestParams through Gson, '"' to '\'', Base64). */
    private static String msg(String action, String... params) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("appId", "42");
        m.put("version", "122");
        m.put("clientType", "102");
        m.put("mac", "70:f3:95:c4:21:2d");
        m.put("customerId", "23h2");
        m.put("customerKey", "2fd1");
        m.put("action", action);
        m.put("params", Arrays.asList(params));
        String json = new Gson().toJson(m).replaceAll("\"", "'");
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private static String[] request(String url, String method, String contentType, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            in.transferTo(out);
        }
        return new String[]{String.valueOf(status), out.toString("UTF-8")};
    }

    /** A webcall sent as a GET with msg raw in the query (as MyHttpUtils.getGetRequestURL builds it). */
    private JsonObject get(String action, String... params) throws Exception {
        String[] r = request(webcall + "?msg=" + msg(action, params), "GET", null, null);
        assertEquals(r[1], "200", r[0]);
        return JsonParser.parseString(r[1]).getAsJsonObject();
    }

    /** A webcall sent as a form POST (as CommHttpClientUtil sends it). */
    private JsonObject post(String action, String... params) throws Exception {
        byte[] body = ("msg=" + URLEncoder.encode(msg(action, params), "UTF-8")).getBytes(StandardCharsets.UTF_8);
        String[] r = request(webcall, "POST", "application/x-www-form-urlencoded", body);
        assertEquals(r[1], "200", r[0]);
        return JsonParser.parseString(r[1]).getAsJsonObject();
    }

    @Test
    public void areasAndSchools() throws Exception {
        JsonArray cities = get("getCities", "110000").getAsJsonArray("info");
        assertEquals("110100", cities.get(0).getAsJsonObject().get("id").getAsString());
        JsonArray districts = get("getDistrictByCity", "110100").getAsJsonArray("info");
        assertEquals(3, districts.size());
        assertEquals("海淀区", districts.get(2).getAsJsonObject().get("name").getAsString());

        JsonArray schools = get("getDomainsByDistrict", "110100", "110108").getAsJsonArray("info");
        assertEquals(3, schools.size());
        JsonObject first = schools.get(0).getAsJsonObject();
        assertEquals("demo1", first.get("id").getAsString());
        assertEquals(1, first.get("schoolType").getAsInt());
        assertEquals(110108, first.get("districtId").getAsInt());
        assertEquals("北京市", first.get("provinceName").getAsString());
        // the school is this server, as the app reached it
        assertEquals(server.baseUrl(), first.get("url").getAsString());

        JsonArray page2 = get("getInformationBySchoolName", "示例", "2", "2").getAsJsonArray("info");
        assertEquals(2, page2.size());
        assertEquals("demo3", page2.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(0, get("getInformationBySchoolName", "没有这所学校", "1", "10").getAsJsonArray("info").size());
    }

    @Test
    public void loginAcceptsTheRightPasswordOnly() throws Exception {
        JsonObject ok = post("kouyu100LoginV7", "demo1", "student1", "123456", "push", "phone", "device");
        assertEquals(0, ok.get("result").getAsInt());
        assertEquals(10001L, ok.get("userId").getAsLong());
        assertEquals("三年级一班", ok.get("className").getAsString());
        assertEquals("示例第一小学", ok.get("domainName").getAsString());
        assertEquals("not paid", 2, ok.get("classTrail").getAsInt());
        assertTrue(ok.get("token").getAsString().length() > 0);

        assertEquals(-2, post("kouyu100LoginV7", "demo1", "student1", "wrong").get("result").getAsInt());
        assertEquals(-1, post("kouyu100LoginV7", "demo1", "nobody", "123456").get("result").getAsInt());
        assertEquals(-1, post("kouyu100LoginV7", "demo2", "student2", "654321").get("result").getAsInt());
        assertEquals(-4, post("kouyu100LoginV7", "demo1", "teacher1", "123456").get("result").getAsInt());

        server.setPaid("demo1", "student1", true);
        assertEquals(1, post("kouyu100LoginV7", "demo1", "student1", "123456").get("classTrail").getAsInt());
        server.setPaid("demo1", "student1", false);
        assertEquals(2, post("kouyu100LoginV7", "demo1", "student1", "123456").get("classTrail").getAsInt());
    }

    @Test
    public void qrLoginUsesTheIssuedSignOnce() throws Exception {
        String[] page = request(server.baseUrl() + "webinterface/isAppLogin2.action?domain=demo1&alias=student1",
                "GET", null, null);
        JsonObject qr = JsonParser.parseString(page[1]).getAsJsonObject();
        String pw = qr.get("password").getAsString();
        String sign = qr.get("sign").getAsString();
        assertEquals(0, post("kouyu100LoginQR", "demo1", "student1", pw, sign, "push", "phone").get("result").getAsInt());
        assertNotEquals(0, post("kouyu100LoginQR", "demo1", "student1", pw, sign, "push", "phone").get("result").getAsInt());
    }

    @Test
    public void parentPhoneAndBinding() throws Exception {
        JsonObject has = post("getParentsPhoneByAlias", "demo1", "student1");
        assertEquals(0, has.get("errorCode").getAsInt());
        assertEquals("13800000001", has.get("parentsPhone").getAsString());
        assertEquals(3, post("getParentsPhoneByAlias", "demo1", "student2").get("errorCode").getAsInt());
        assertEquals(2, post("getParentsPhoneByAlias", "demo1", "nobody").get("errorCode").getAsInt());

        assertEquals(2, get("sendSmsVerifyCodeV2", "123").get("errorCode").getAsInt());
        JsonObject sent = get("sendSmsVerifyCodeV2", "13900000002");
        String code = server.lastSmsCode("13900000002");
        assertNotNull(code);
        assertEquals(md5(code), sent.get("code").getAsString());

        assertEquals("fail", get("bindParentsPhoneV2", "demo1", "student2", "10002", "13900000002", "000000x", "0")
                .get("status").getAsString());
        assertEquals("success", get("bindParentsPhoneV2", "demo1", "student2", "10002", "13900000002", code, "0")
                .get("status").getAsString());
        assertEquals("13900000002", post("getParentsPhoneByAlias", "demo1", "student2").get("parentsPhone").getAsString());
    }

    @Test
    public void unknownMethodsAndAlteredSignsAreRefused() throws Exception {
        assertEquals("404", request(webcall + "?msg=" + msg("noSuchMethod"), "GET", null, null)[0]);

        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("action", "getCities");
        m.put("params", Arrays.asList("110000"));
        m.put("timestamp", "1");
        m.put("sign", md5("getCities" + "110000" + "1"));
        String good = Base64.getEncoder().encodeToString(new Gson().toJson(m).replaceAll("\"", "'").getBytes("UTF-8"));
        assertEquals("200", request(webcall + "?msg=" + good, "GET", null, null)[0]);
        m.put("params", Arrays.asList("320000"));
        String altered = Base64.getEncoder().encodeToString(new Gson().toJson(m).replaceAll("\"", "'").getBytes("UTF-8"));
        assertEquals("400", request(webcall + "?msg=" + altered, "GET", null, null)[0]);
    }

    @Test
    public void uploadsAreKeptAndServedBack() throws Exception {
        server.registry().path("TestUploadServlet", (call, data) -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", 0);
            o.addProperty("url", call.baseUrl() + "uploads/" + call.fields.get("file"));
            o.addProperty("user", call.fields.get("userId"));
            return o;
        });
        String boundary = "XyZ123";
        String body = "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"userId\"\r\n\r\n10001\r\n"
                + "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\"answer.wav\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\nRIFF-data\r\n"
                + "--" + boundary + "--\r\n";
        String[] r = request(server.baseUrl() + "examscore/TestUploadServlet", "POST",
                "multipart/form-data; boundary=" + boundary, body.getBytes(StandardCharsets.UTF_8));
        assertEquals(r[1], "200", r[0]);
        JsonObject o = JsonParser.parseString(r[1]).getAsJsonObject();
        assertEquals("10001", o.get("user").getAsString());
        String[] back = request(o.get("url").getAsString(), "GET", null, null);
        assertEquals("200", back[0]);
        assertEquals("RIFF-data", back[1]);
        assertEquals("404", request(server.baseUrl() + "uploads/../users.json", "GET", null, null)[0]);
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
