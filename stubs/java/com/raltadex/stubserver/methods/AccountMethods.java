/*
 * Stand-in for the app's school server (part of com.raltadex.stubserver): the account calls of the
 * register, password, head picture and join-class screens.
 */
package com.raltadex.stubserver.methods;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raltadex.stubserver.Call;
import com.raltadex.stubserver.Registry;
import com.raltadex.stubserver.StubData;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;

/**
 * Replies, in the shapes the screens read (users and classes are those of data/users.json, changed
 * in memory only):
 * <ul>
 *   <li>modifyPassword [domain, alias, oldPassword, userId, newPassword] (ChangePassActivity):
 *   {status "success"} and the password changed, or {status "fail", errorMessage}.</li>
 *   <li>resetPassword [domain, alias, parentPhone, code, newPassword] (SubmitForgetPassActivity,
 *   after BindPhoneActivity checked the code of sendSmsVerifyCodeV2): the same shape; the phone must
 *   be the user's parent phone and the code the one last sent to it.</li>
 *   <li>registerSmsVerifyCode [phone] (RegisterActivitykouyu): {status "success", code} with the
 *   code itself (the screen compares it as typed; kept for tests: StubServer.lastSmsCode), or
 *   {status "fail", errorCode "1"} for a phone that an account already has.</li>
 *   <li>quickRegisterV2 [domain, userName, password, phone]: a RegisterBean, result 1 with the new
 *   studentId and the feature switches, or result 0 when the name is taken in that domain.</li>
 *   <li>POST .../showAppHead.action (HomeShowHeadImage; multipart headImage, userId, domain): the
 *   picture saved under the uploads folder (uploads/head/DOMAIN/USERID.png), {result 1}.</li>
 *   <li>getClassInfo [userId, classId], joinClass [userId, classId, name] (JoinClassActivity):
 *   {code "0", teacherName, teacherHeadImg, schoolName, className} / {code "0"} with the user moved
 *   to that class and given that real name; code "1" for an unknown class.</li>
 * </ul>
 */
public class AccountMethods implements Methods {

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(Registry r) {
        r.action("modifyPassword", AccountMethods::modifyPassword);
        r.action("resetPassword", AccountMethods::resetPassword);
        r.action("registerSmsVerifyCode", AccountMethods::registerSms);
        r.action("quickRegisterV2", AccountMethods::quickRegister);
        r.path("showAppHead.action", AccountMethods::headImage);
        r.action("getClassInfo", AccountMethods::classInfo);
        r.action("joinClass", AccountMethods::joinClass);
    }

    private static JsonObject status(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", ok ? 0 : 1);
        o.addProperty("status", ok ? "success" : "fail");
        o.addProperty("errorMessage", message);
        return o;
    }

    private static Object modifyPassword(Call c, StubData d) {
        JsonObject u = LoginMethods.user(d, c.param(0), c.param(1));
        if (u == null) {
            return status(false, "用户不存在");
        }
        if (!StubData.text(u, "password", "").equals(c.param(2))) {
            return status(false, "旧密码不正确");
        }
        u.addProperty("password", c.param(4));
        return status(true, "");
    }

    private static Object resetPassword(Call c, StubData d) {
        JsonObject u = LoginMethods.user(d, c.param(0), c.param(1));
        String phone = c.param(2).trim();
        if (u == null) {
            return status(false, "用户不存在");
        }
        if (phone.isEmpty() || !phone.equals(StubData.text(u, "parentsTelephone", ""))) {
            return status(false, "与绑定的家长手机号不一致");
        }
        Object sent = d.state.get("login.sms." + phone);
        if (sent == null || !sent.equals(c.param(3).trim())) {
            return status(false, "验证码不正确");
        }
        d.state.remove("login.sms." + phone);
        u.addProperty("password", c.param(4));
        return status(true, "");
    }

    private static boolean phoneTaken(StubData d, String phone) {
        for (JsonElement e : d.array("users.json", "users")) {
            JsonObject u = e.getAsJsonObject();
            if (phone.equals(StubData.text(u, "phone", "")) || phone.equals(StubData.text(u, "parentsTelephone", ""))) {
                return true;
            }
        }
        return false;
    }

    private static Object registerSms(Call c, StubData d) {
        String phone = c.param(0).trim();
        JsonObject o = new JsonObject();
        if (!phone.matches("\\d{11}")) {
            o.addProperty("status", "fail");
            o.addProperty("errorCode", "2");
            o.addProperty("errorMessage", "手机号格式不正确");
        } else if (phoneTaken(d, phone)) {
            o.addProperty("status", "fail");
            o.addProperty("errorCode", "1");
            o.addProperty("errorMessage", "此手机号码已注册");
        } else {
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            d.state.put("login.sms." + phone, code);
            System.err.println("[stubserver] SMS to " + phone + ": " + code);
            o.addProperty("status", "success");
            o.addProperty("code", code);
        }
        return o;
    }

    private static synchronized Object quickRegister(Call c, StubData d) {
        String domain = c.param(0);
        String alias = c.param(1);
        JsonObject o = new JsonObject();
        if (alias.isEmpty() || LoginMethods.user(d, domain, alias) != null) {
            o.addProperty("result", 0);
            return o;
        }
        JsonArray users = d.array("users.json", "users");
        long max = 10000;
        for (JsonElement e : users) {
            try {
                max = Math.max(max, Long.parseLong(StubData.text(e.getAsJsonObject(), "userId", "0")));
            } catch (NumberFormatException ignored) {
            }
        }
        String userId = String.valueOf(max + 1);
        JsonObject u = new JsonObject();
        u.addProperty("domain", domain);
        u.addProperty("alias", alias);
        u.addProperty("password", c.param(2));
        u.addProperty("userId", userId);
        u.addProperty("userType", 1);
        u.addProperty("realName", alias);
        u.addProperty("cls", "");
        u.addProperty("phone", c.param(3));
        u.addProperty("parentsTelephone", "");
        u.addProperty("classTrail", 2);
        users.add(u);
        o.addProperty("result", 1);
        o.addProperty("studentId", userId);
        o.addProperty("vocabularySwitch", "1");
        o.addProperty("ppsSwitch", "0");
        o.addProperty("imSwitch", Integer.parseInt(StubData.text(LoginMethods.school(d, domain), "imSwitch", "1")));
        o.addProperty("allShareSwitch", "0");
        o.addProperty("moodSwitch", "1");
        o.addProperty("commSwitch", "1");
        o.addProperty("eduSwitch", "1");
        o.addProperty("hideSwitch", "111");
        o.addProperty("dubbingSwitch", "0");
        return o;
    }

    private static Object headImage(Call c, StubData d) throws Exception {
        File head = c.files.get("headImage");
        String userId = c.fields.getOrDefault("userId", "");
        String domain = c.fields.getOrDefault("domain", "");
        JsonObject o = new JsonObject();
        if (head == null || !userId.matches("\\w+") || !domain.matches("[\\w.-]+")) {
            o.addProperty("result", 0);
            o.addProperty("passState", "1");
            return o;
        }
        File dest = new File(d.uploadDir(), "head/" + domain + "/" + userId + ".png");
        dest.getParentFile().mkdirs();
        Files.copy(head.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        o.addProperty("result", 1);
        return o;
    }

    /** The class of this id (ids are unique across schools), or null. */
    static JsonObject findClass(StubData d, String classId) {
        for (JsonElement e : d.array("users.json", "classes")) {
            JsonObject k = e.getAsJsonObject();
            if (StubData.text(k, "id", "").equals(classId)) {
                return k;
            }
        }
        return null;
    }

    private static Object classInfo(Call c, StubData d) {
        JsonObject k = findClass(d, c.param(1).trim());
        JsonObject o = new JsonObject();
        if (k == null) {
            o.addProperty("code", "1");
            return o;
        }
        JsonObject school = LoginMethods.school(d, StubData.text(k, "domain", ""));
        o.addProperty("code", "0");
        o.addProperty("teacherName", StubData.text(k, "teacher", ""));
        o.addProperty("teacherHeadImg", "");
        o.addProperty("schoolName", school == null ? "" : StubData.text(school, "name", ""));
        o.addProperty("className", StubData.text(k, "name", ""));
        return o;
    }

    private static Object joinClass(Call c, StubData d) {
        JsonObject k = findClass(d, c.param(1).trim());
        JsonObject u = LoginMethods.userById(d, c.param(0));
        JsonObject o = new JsonObject();
        if (k == null || u == null) {
            o.addProperty("code", "1");
            return o;
        }
        u.addProperty("cls", StubData.text(k, "id", ""));
        if (!c.param(2).trim().isEmpty()) {
            u.addProperty("realName", c.param(2).trim());
        }
        o.addProperty("code", "0");
        return o;
    }
}
