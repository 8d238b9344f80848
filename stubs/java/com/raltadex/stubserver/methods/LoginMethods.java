/*
 * Stand-in for the app's school server (part of com.raltadex.stubserver): choosing an area and a
 * school, logging in, and the parent's phone (forgotten password, binding).
 */
package com.raltadex.stubserver.methods;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raltadex.stubserver.Call;
import com.raltadex.stubserver.Registry;
import com.raltadex.stubserver.StubData;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

/**
 * Data: stubs/data/areas.json (provinces with their cities and districts, GB/T 2260 ids as the
 * app's province arrays use; a city that the e-test screens know has the server's city id, which
 * a login reports as cityId), schools.json (each school's domain id, name, type and district;
 * imSwitch, 0 = friends chat on, as login reports it; url when it must differ from this server),
 * users.json (users of each school with password, class and parent's phone; the school's classes).
 *
 * <p>Replies, in the shapes the screens read:
 * <ul>
 *   <li>getCities [provinceId], getDistrictByCity [cityId]: {"info":[{"id","name"}]} (CityResult).</li>
 *   <li>getDomainsByDistrict [cityId, districtId], getInformationBySchoolName [key, page, size]:
 *   {"info":[School]} (SchoolResult) with id, name, url, schoolType and the area ids/names.</li>
 *   <li>kouyu100LoginV7 / kouyu100LoginV2 [domain, alias, password, ...] and kouyu100LoginQR
 *   [domain, alias, password, sign, ...]: a LoginUser (cls as "classId-1"); result 0 logged in, -1 no such user,
 *   -2 wrong password, -4 not a student account (LoginActivity's codes).</li>
 *   <li>GET .../isAppLogin2.action?domain=D&alias=A (what the app fetches for a scanned QR code
 *   ".../isAppLogin.action?..."): {domainId, alias, password, sign, serverUrl}; the sign is good for
 *   one kouyu100LoginQR.</li>
 *   <li>getParentsPhoneByAlias [domain, alias]: {errorCode 0 + parentsPhone | 2 no user | 3 no phone}.</li>
 *   <li>sendSmsVerifyCodeV2 [phone]: "sends" a 6-digit code (kept for tests: StubServer.lastSmsCode)
 *   and answers {errorCode 0, code: MD5 of it} (MD5.equalsVerifyCode checks the typed code);
 *   errorCode 2 for a number that is not 11 digits.</li>
 *   <li>bindParentsPhoneV2 [domain, alias, userId, phone, code, flag]: {status "success"} and the
 *   user's parent phone set, or {status "fail", errorMessage} for a wrong code.</li>
 * </ul>
 * The class trial (payment) state a login reports is the data set's classTrail, "2" (not paid)
 * when it has none; only a test's StubServer.setPaid makes it paid.
 */
public class LoginMethods implements Methods {

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(Registry r) {
        r.action("getCities", (c, d) -> info(citiesOf(d, c.param(0))));
        r.action("getDistrictByCity", (c, d) -> info(districtsOf(d, c.param(0))));
        r.action("getDomainsByDistrict", LoginMethods::schoolsByDistrict);
        r.action("getInformationBySchoolName", LoginMethods::schoolsByName);
        r.action("kouyu100LoginV7", LoginMethods::login);
        r.action("kouyu100LoginV2", LoginMethods::login);
        r.action("kouyu100LoginQR", LoginMethods::loginQR);
        r.path("isAppLogin2.action", LoginMethods::qrCode);
        r.action("getParentsPhoneByAlias", LoginMethods::parentsPhone);
        r.action("sendSmsVerifyCodeV2", LoginMethods::sendSms);
        r.action("bindParentsPhoneV2", LoginMethods::bindPhone);
    }

    // ------------------------------------------------------------------ areas and schools

    private static JsonObject info(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("info", list);
        return o;
    }

    private static JsonArray idNames(JsonArray from) {
        JsonArray out = new JsonArray();
        for (JsonElement e : from) {
            JsonObject src = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", StubData.text(src, "id", ""));
            o.addProperty("name", StubData.text(src, "name", ""));
            out.add(o);
        }
        return out;
    }

    private static JsonObject province(StubData d, String id) {
        return StubData.find(d.array("areas.json", "provinces"), "id", id);
    }

    private static JsonArray children(JsonObject o, String member) {
        return o != null && o.has(member) && o.get(member).isJsonArray() ? o.getAsJsonArray(member) : new JsonArray();
    }

    static JsonArray citiesOf(StubData d, String provinceId) {
        return idNames(children(province(d, provinceId), "cities"));
    }

    /** [province, city] of a city id, or nulls. */
    private static JsonObject[] city(StubData d, String cityId) {
        for (JsonElement p : d.array("areas.json", "provinces")) {
            JsonObject c = StubData.find(children(p.getAsJsonObject(), "cities"), "id", cityId);
            if (c != null) {
                return new JsonObject[]{p.getAsJsonObject(), c};
            }
        }
        return new JsonObject[]{null, null};
    }

    /** [province, city, district] of a district id, or nulls. */
    private static JsonObject[] district(StubData d, String districtId) {
        for (JsonElement p : d.array("areas.json", "provinces")) {
            for (JsonElement c : children(p.getAsJsonObject(), "cities")) {
                JsonObject dist = StubData.find(children(c.getAsJsonObject(), "districts"), "id", districtId);
                if (dist != null) {
                    return new JsonObject[]{p.getAsJsonObject(), c.getAsJsonObject(), dist};
                }
            }
        }
        return new JsonObject[]{null, null, null};
    }

    static JsonArray districtsOf(StubData d, String cityId) {
        return idNames(children(city(d, cityId)[1], "districts"));
    }

    /** A school as the app's School bean reads it. */
    static JsonObject schoolJson(StubData d, JsonObject s, Call c) {
        JsonObject[] area = district(d, StubData.text(s, "districtId", ""));
        JsonObject o = new JsonObject();
        o.addProperty("id", StubData.text(s, "id", ""));
        o.addProperty("name", StubData.text(s, "name", ""));
        o.addProperty("url", schoolUrl(s, c));
        o.addProperty("schoolType", toInt(StubData.text(s, "schoolType", "0")));
        o.addProperty("provinceId", toInt(StubData.text(area[0], "id", "0")));
        o.addProperty("provinceName", StubData.text(area[0], "name", ""));
        o.addProperty("cityId", toInt(StubData.text(area[1], "id", "0")));
        o.addProperty("cityName", StubData.text(area[1], "name", ""));
        o.addProperty("districtId", toInt(StubData.text(area[2], "id", "0")));
        o.addProperty("districtName", StubData.text(area[2], "name", ""));
        return o;
    }

    /** The school's url of the data set, or this server as the app called it. */
    static String schoolUrl(JsonObject school, Call c) {
        String url = StubData.text(school, "url", null);
        return url == null || url.isEmpty() ? c.baseUrl() : url;
    }

    private static Object schoolsByDistrict(Call c, StubData d) {
        String districtId = c.param(1);
        JsonArray out = new JsonArray();
        for (JsonElement e : d.array("schools.json", "schools")) {
            JsonObject s = e.getAsJsonObject();
            if (districtId.equals(StubData.text(s, "districtId", ""))) {
                out.add(schoolJson(d, s, c));
            }
        }
        return info(out);
    }

    private static Object schoolsByName(Call c, StubData d) {
        String key = c.param(0).trim();
        int page = Math.max(1, c.paramInt(1, 1));
        int size = Math.max(1, c.paramInt(2, 10));
        JsonArray matches = new JsonArray();
        for (JsonElement e : d.array("schools.json", "schools")) {
            JsonObject s = e.getAsJsonObject();
            if (!key.isEmpty() && StubData.text(s, "name", "").contains(key)) {
                matches.add(schoolJson(d, s, c));
            }
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < matches.size() && i < page * size; i++) {
            out.add(matches.get(i));
        }
        return info(out);
    }

    // ------------------------------------------------------------------ users

    static JsonObject school(StubData d, String domain) {
        return StubData.find(d.array("schools.json", "schools"), "id", domain);
    }

    /** The server's city id of the school domain's district (what a login reports as cityId), or "". */
    static String cityId(StubData d, String domain) {
        return StubData.text(district(d, StubData.text(school(d, domain), "districtId", ""))[1], "id", "");
    }

    /** The user of the school domain with this login name (alias), or null. */
    public static JsonObject user(StubData d, String domain, String alias) {
        for (JsonElement e : d.array("users.json", "users")) {
            JsonObject u = e.getAsJsonObject();
            if (StubData.text(u, "alias", "").equals(alias) && StubData.text(u, "domain", "").equals(domain)) {
                return u;
            }
        }
        return null;
    }

    /** The user with this id, or null. */
    public static JsonObject userById(StubData d, String userId) {
        return StubData.find(d.array("users.json", "users"), "userId", userId);
    }

    private static JsonObject result(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("result", code);
        return o;
    }

    private static Object login(Call c, StubData d) {
        String domain = c.param(0).isEmpty() && c.domain != null ? c.domain : c.param(0);
        return loginReply(c, d, domain, c.param(1), c.param(2));
    }

    private static Object loginReply(Call c, StubData d, String domain, String alias, String password) {
        JsonObject u = user(d, domain, alias);
        if (u == null) {
            return result(-1);
        }
        if (!StubData.text(u, "password", "").equals(password)) {
            return result(-2);
        }
        if (!"1".equals(StubData.text(u, "userType", "1"))) {
            return result(-4);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        d.state.put("login.token." + token, StubData.text(u, "userId", ""));
        return loginUser(d, u, token);
    }

    /** A LoginUser reply for the user: the fields the login screens store, then the user's own "login" overrides. */
    static JsonObject loginUser(StubData d, JsonObject u, String token) {
        String domain = StubData.text(u, "domain", "");
        JsonObject s = school(d, domain);
        String phone = StubData.text(u, "parentsTelephone", "");
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.addProperty("userType", toInt(StubData.text(u, "userType", "1")));
        o.addProperty("userId", Long.parseLong(StubData.text(u, "userId", "0")));
        o.addProperty("alias", StubData.text(u, "alias", ""));
        o.addProperty("realName", StubData.text(u, "realName", ""));
        // the class as the app stores it, "id-type" (type 1: a school class), "" without one
        o.addProperty("cls", StubData.text(u, "cls", "").isEmpty() ? "" : StubData.text(u, "cls", "") + "-1");
        o.addProperty("className", className(d, StubData.text(u, "cls", "")));
        o.addProperty("domain", domain);
        o.addProperty("domainName", StubData.text(s, "name", ""));
        o.addProperty("domainType", toInt(StubData.text(s, "domainType", "0")));
        o.addProperty("schoolType", toInt(StubData.text(s, "schoolType", "0")));
        o.addProperty("cityId", cityId(d, domain));
        o.addProperty("token", token);
        o.addProperty("parentsTelephone", phone);
        o.addProperty("isBinding", phone.isEmpty() ? 0 : 1);
        o.addProperty("isNeedParent", 0);
        o.addProperty("classTrail", toInt(StubData.text(u, "classTrail", "2")));
        o.addProperty("payCenter", 0);
        o.addProperty("enterkind", 0);
        o.addProperty("aiEngine", 0);
        o.addProperty("imSwitch", toInt(StubData.text(s, "imSwitch", "1")));
        o.addProperty("penSwitch", 0);
        o.addProperty("hideSwitch", "111");
        o.addProperty("ischangeheadImg", "0");
        o.addProperty("isvoicewav", "0");
        o.addProperty("customType", "0");
        o.addProperty("eduSwitch", "1");
        o.addProperty("commSwitch", "1");
        o.addProperty("authSwitch", "0");
        o.addProperty("dubbingSwitch", "0");
        o.addProperty("dubbingHomeworkSwitch", "1");
        o.addProperty("allShareSwitch", "0");
        o.addProperty("ppsSwitch", "0");
        o.addProperty("picBookSwitch", "1");
        o.addProperty("miniDirectorSwitch", "0");
        o.addProperty("parentVipSwitch", "1");
        o.addProperty("moodSwitch", "1");
        o.addProperty("vocabularySwitch", "1");
        o.addProperty("courseTaskSwitch", "0");
        o.addProperty("hideReadMode", "0");
        o.add("sameRealname", new JsonArray());
        JsonElement overrides = u.get("login");
        if (overrides != null && overrides.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : overrides.getAsJsonObject().entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
        }
        return o;
    }

    static String className(StubData d, String cls) {
        return StubData.text(AccountMethods.findClass(d, cls), "name", "");
    }

    /** The QR code page: what a scanned code of a user's login page carries. */
    private static Object qrCode(Call c, StubData d) {
        String domain = c.fields.getOrDefault("domain", c.fields.getOrDefault("domainId", ""));
        String alias = c.fields.getOrDefault("alias", "");
        JsonObject u = user(d, domain, alias);
        if (u == null) {
            return "null";
        }
        String sign = Call.md5(UUID.randomUUID().toString());
        d.state.put("login.qr." + sign, domain + "/" + alias);
        JsonObject o = new JsonObject();
        o.addProperty("domainId", domain);
        o.addProperty("alias", alias);
        o.addProperty("password", StubData.text(u, "password", ""));
        o.addProperty("sign", sign);
        o.addProperty("serverUrl", schoolUrl(school(d, domain), c));
        return o;
    }

    private static Object loginQR(Call c, StubData d) {
        String domain = c.param(0);
        String alias = c.param(1);
        Object who = d.state.remove("login.qr." + c.param(3));
        if (!(domain + "/" + alias).equals(who)) {
            return result(-3);
        }
        return loginReply(c, d, domain, alias, c.param(2));
    }

    // ------------------------------------------------------------------ parent's phone

    private static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("errorMessage", message);
        return o;
    }

    private static Object parentsPhone(Call c, StubData d) {
        JsonObject u = user(d, c.param(0), c.param(1));
        if (u == null) {
            return error(2, "用户不存在");
        }
        String phone = StubData.text(u, "parentsTelephone", "");
        if (phone.isEmpty()) {
            return error(3, "未绑定家长电话");
        }
        JsonObject o = error(0, "");
        o.addProperty("parentsPhone", phone);
        return o;
    }

    private static Object sendSms(Call c, StubData d) {
        String phone = c.param(0).trim();
        if (!phone.matches("\\d{11}")) {
            return error(2, "手机号格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        d.state.put("login.sms." + phone, code);
        // No text message goes out in this stub, unlike the app's server, which sends the code to
        // the phone; here the code is only printed to standard error and kept in state under
        // "login.sms." plus the phone number, where bindPhone checks it and lastSmsCode reads it
        // back for tests.
        System.err.println("[stubserver] SMS to " + phone + ": " + code);
        JsonObject o = error(0, "");
        o.addProperty("code", Call.md5(code));
        return o;
    }

    private static Object bindPhone(Call c, StubData d) {
        String phone = c.param(3).trim();
        String code = c.param(4).trim();
        Object sent = d.state.get("login.sms." + phone);
        JsonObject u = user(d, c.param(0), c.param(1));
        JsonObject o = new JsonObject();
        if (u == null) {
            o.addProperty("errorCode", 2);
            o.addProperty("status", "fail");
            o.addProperty("errorMessage", "用户不存在");
        } else if (sent == null || !sent.equals(code)) {
            o.addProperty("errorCode", 1);
            o.addProperty("status", "fail");
            o.addProperty("errorMessage", "验证码不正确");
        } else {
            d.state.remove("login.sms." + phone);
            u.addProperty("parentsTelephone", phone);
            o.addProperty("errorCode", 0);
            o.addProperty("status", "success");
            o.addProperty("errorMessage", "");
        }
        return o;
    }

    // ------------------------------------------------------------------ tests' switches

    /** See StubServer.setPaid. */
    public static void setPaid(StubData d, String domain, String alias, boolean paid) {
        JsonObject u = user(d, domain, alias);
        if (u == null) {
            throw new IllegalArgumentException("no user " + alias + " at " + domain);
        }
        if (paid) {
            if (!u.has("unpaidClassTrail")) {
                u.addProperty("unpaidClassTrail", StubData.text(u, "classTrail", "2"));
            }
            u.addProperty("classTrail", "1");
        } else {
            u.addProperty("classTrail", StubData.text(u, "unpaidClassTrail", "2"));
        }
    }

    /** See StubServer.lastSmsCode. */
    public static String lastSmsCode(StubData d, String phone) {
        Object code = d.state.get("login.sms." + phone);
        return code == null ? null : code.toString();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
