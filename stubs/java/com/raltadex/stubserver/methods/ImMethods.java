/*
 * Stand-in for the app's school server (part of com.raltadex.stubserver): friends and classmates
 * (the friend list, adding, deleting and searching people, a pupil's profile, sending flowers), the
 * self-introduction ("mood"), challenging a friend and reading the text of a photographed page.
 */
package com.raltadex.stubserver.methods;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raltadex.stubserver.Call;
import com.raltadex.stubserver.Registry;
import com.raltadex.stubserver.StubData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Data: stubs/data/im.json (people by chat id "domain_studentId" with their class and profile
 * figures, each pupil's friends, the flowers each pupil has left to send, the recognised text of a
 * photo); logins and class names from users.json. Changes (friends added or deleted, flowers sent,
 * moods, challenges) are kept in memory.
 *
 * <p>The people in replies are User objects (com.raltadex.im.model.User): {userId (chat id),
 * alias, headUrl (absolute), classname, friend ("1" a friend, "0" not)}; personalMsg adds
 * domainName, title, time, fans, attention, flowers, awards, medals, voices.
 *
 * <p>Calls that carry domain, login name and password answer a wrong login as an empty result of
 * their shape:
 * <ul>
 *   <li>showMyFriends (GET) [domain, alias, password, stuId]: [User] the pupil's friends.</li>
 *   <li>showClassesAndTeachers [domain, alias, password]: {students [User]} the classmates.</li>
 *   <li>findPersonByKey / findPersonByKeyV1 [domain, alias, password, key]: [User] pupils of the
 *   school (not the caller, not teachers) whose name, chat id, student id or login name contains
 *   the key.</li>
 *   <li>delFriend [domain, alias, password, friendStuId]: {result 1} and the friendship is gone
 *   both ways; {result 0} when they were not friends.</li>
 *   <li>addFriend [domain, alias, password, friendStuId] (a request accepted): {result "1"}, friends
 *   both ways; {result "0"} for an unknown pupil.</li>
 *   <li>moodSpit [domain, alias, password, stuId, text]: {result "1"}, the text kept in state
 *   "im.mood.CHATID".</li>
 *   <li>personalMsg [domain, alias, password, friendStuId]: the pupil's User with the profile
 *   figures; null for an unknown pupil.</li>
 *   <li>sendFlowers [domain, alias, password, stuId, friendStuId]: {result "1"}, one of the sender's
 *   flowers goes to the friend's count; {result "0"} when the sender has none left, {result "-1"}
 *   for an unknown pupil.</li>
 *   <li>showMyFriendsAndStudents (GET) [domain, alias, password, stuId]: {status 0, showMyFriends
 *   [User], showClassesAndTeachers [User] (classmates who are not friends yet)}; status -1 for a
 *   wrong login.</li>
 *   <li>initChallengeForPhone (GET) [friendStuId, stuId, pkId, bookId, lessonId, score, domain]:
 *   {status 1}, the challenge kept in state "im.challenges" (a list of JsonObject); status 0
 *   without a friend or lesson.</li>
 *   <li>POST .../DOMAIN/upLoadFileForRecognitionFromMobile.action?userId=&domain= (multipart
 *   identifyingImage = the photo): {status "1", content = the data set's recognised text};
 *   {status "0", content ""} without a photo.</li>
 * </ul>
 */
public class ImMethods implements Methods {

    static final String DATA = "im.json";

    @Override
    public void register(Registry r) {
        r.action("showMyFriends", (c, d) -> friendsOf(c, d, login(c, d)));
        r.action("showClassesAndTeachers", ImMethods::classmates);
        r.action("findPersonByKey", ImMethods::search);
        r.action("findPersonByKeyV1", ImMethods::search);
        r.action("delFriend", ImMethods::delFriend);
        r.action("addFriend", ImMethods::addFriend);
        r.action("moodSpit", ImMethods::mood);
        r.action("personalMsg", ImMethods::personalMsg);
        r.action("sendFlowers", ImMethods::sendFlowers);
        r.action("showMyFriendsAndStudents", ImMethods::friendsAndStudents);
        r.action("initChallengeForPhone", ImMethods::challenge);
        r.path("upLoadFileForRecognitionFromMobile.action", ImMethods::recognise);
    }

    // ------------------------------------------------------------------ data

    private static JsonObject im(StubData d) {
        JsonElement e = d.file(DATA);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject member(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonObject()) {
            o.add(name, new JsonObject());
        }
        return o.getAsJsonObject(name);
    }

    /** The chat id of the logged-in caller (params 0..2 = domain, login name, password), or null. */
    private static String login(Call c, StubData d) {
        JsonObject u = LoginMethods.user(d, c.param(0), c.param(1));
        if (u == null || !c.param(2).equals(StubData.text(u, "password", null))) {
            return null;
        }
        return c.param(0) + "_" + StubData.text(u, "userId", "");
    }

    private static JsonObject person(StubData d, String chatId) {
        return StubData.find(d.array(DATA, "people"), "userId", chatId);
    }

    private static String domainOf(String chatId) {
        int i = chatId.lastIndexOf('_');
        return i < 0 ? "" : chatId.substring(0, i);
    }

    private static JsonArray friendIds(StubData d, String chatId) {
        JsonObject friends = member(im(d), "friends");
        if (!friends.has(chatId) || !friends.get(chatId).isJsonArray()) {
            friends.add(chatId, new JsonArray());
        }
        return friends.getAsJsonArray(chatId);
    }

    private static boolean areFriends(StubData d, String a, String b) {
        for (JsonElement e : friendIds(d, a)) {
            if (e.getAsString().equals(b)) {
                return true;
            }
        }
        return false;
    }

    private static void unfriend(StubData d, String a, String b) {
        JsonArray list = friendIds(d, a);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getAsString().equals(b)) {
                list.remove(i);
            }
        }
    }

    /** A person as the app's User, seen by viewer (friend "1"/"0"). */
    private static JsonObject user(Call c, StubData d, JsonObject p, String viewer) {
        String id = StubData.text(p, "userId", "");
        JsonObject u = new JsonObject();
        u.addProperty("userId", id);
        u.addProperty("alias", StubData.text(p, "alias", id));
        String head = StubData.text(p, "headUrl", "");
        u.addProperty("headUrl", head.isEmpty() || head.contains("://") ? head : c.baseUrl() + head);
        u.addProperty("classname", LoginMethods.className(d, StubData.text(p, "cls", "")));
        u.addProperty("friend", viewer != null && areFriends(d, viewer, id) ? "1" : "0");
        return u;
    }

    private static boolean isTeacher(JsonObject p) {
        return p.has("teacher") && p.get("teacher").getAsBoolean();
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else {
            o.addProperty(key, String.valueOf(value));
        }
        return o;
    }

    // ------------------------------------------------------------------ friends

    private static JsonArray friendsOf(Call c, StubData d, String me) {
        JsonArray out = new JsonArray();
        if (me == null) {
            return out;
        }
        for (JsonElement e : friendIds(d, me)) {
            JsonObject p = person(d, e.getAsString());
            if (p != null) {
                out.add(user(c, d, p, me));
            }
        }
        return out;
    }

    /** The caller's classmates (same school and class, pupils only), optionally without friends. */
    private static JsonArray classmatesOf(Call c, StubData d, String me, boolean withFriends) {
        JsonArray out = new JsonArray();
        JsonObject self = me == null ? null : person(d, me);
        if (self == null) {
            return out;
        }
        String cls = StubData.text(self, "cls", "");
        for (JsonElement e : d.array(DATA, "people")) {
            JsonObject p = e.getAsJsonObject();
            String id = StubData.text(p, "userId", "");
            if (!id.equals(me) && !isTeacher(p) && domainOf(id).equals(domainOf(me))
                    && cls.equals(StubData.text(p, "cls", null)) && (withFriends || !areFriends(d, me, id))) {
                out.add(user(c, d, p, me));
            }
        }
        return out;
    }

    private static Object classmates(Call c, StubData d) {
        JsonObject o = new JsonObject();
        o.add("students", classmatesOf(c, d, login(c, d), true));
        return o;
    }

    private static Object friendsAndStudents(Call c, StubData d) {
        String me = login(c, d);
        JsonObject o = new JsonObject();
        o.addProperty("status", me == null ? -1 : 0);
        o.add("showMyFriends", friendsOf(c, d, me));
        o.add("showClassesAndTeachers", classmatesOf(c, d, me, false));
        return o;
    }

    private static Object search(Call c, StubData d) {
        String me = login(c, d);
        String key = c.param(3).trim();
        JsonArray out = new JsonArray();
        if (me == null || key.isEmpty()) {
            return out;
        }
        for (JsonElement e : d.array(DATA, "people")) {
            JsonObject p = e.getAsJsonObject();
            String id = StubData.text(p, "userId", "");
            if (id.equals(me) || isTeacher(p) || !domainOf(id).equals(domainOf(me))) {
                continue;
            }
            String stuId = id.substring(id.lastIndexOf('_') + 1);
            String loginName = "";
            for (JsonElement ue : d.array("users.json", "users")) {
                JsonObject u = ue.getAsJsonObject();
                if (stuId.equals(StubData.text(u, "userId", null)) && domainOf(id).equals(StubData.text(u, "domain", null))) {
                    loginName = StubData.text(u, "alias", "");
                }
            }
            if (StubData.text(p, "alias", "").contains(key) || id.contains(key) || loginName.equals(key)) {
                out.add(user(c, d, p, me));
            }
        }
        return out;
    }

    private static Object delFriend(Call c, StubData d) {
        String me = login(c, d);
        String other = c.param(0) + "_" + c.param(3);
        if (me == null || !areFriends(d, me, other)) {
            return obj("result", 0);
        }
        unfriend(d, me, other);
        unfriend(d, other, me);
        return obj("result", 1);
    }

    private static Object addFriend(Call c, StubData d) {
        String me = login(c, d);
        String other = c.param(0) + "_" + c.param(3);
        if (me == null || person(d, other) == null || other.equals(me)) {
            return obj("result", "0");
        }
        if (!areFriends(d, me, other)) {
            friendIds(d, me).add(other);
        }
        if (!areFriends(d, other, me)) {
            friendIds(d, other).add(me);
        }
        return obj("result", "1");
    }

    // ------------------------------------------------------------------ profile, flowers, mood

    private static Object personalMsg(Call c, StubData d) {
        String me = login(c, d);
        JsonObject p = person(d, c.param(0) + "_" + c.param(3));
        if (me == null || p == null) {
            return null;
        }
        JsonObject u = user(c, d, p, me);
        u.addProperty("domainName", HomeMethods.schoolName(d, c.param(0)));
        for (String k : new String[]{"title", "time", "fans", "attention", "flowers", "awards", "medals", "voices"}) {
            u.addProperty(k, StubData.text(p, k, "0"));
        }
        return u;
    }

    private static Object sendFlowers(Call c, StubData d) {
        String me = login(c, d);
        JsonObject to = person(d, c.param(0) + "_" + c.param(4));
        if (me == null || to == null || !me.equals(c.param(0) + "_" + c.param(3))) {
            return obj("result", "-1");
        }
        JsonObject stock = member(im(d), "flowersToGive");
        int left = stock.has(me) ? stock.get(me).getAsInt() : 0;
        if (left <= 0) {
            return obj("result", "0");
        }
        stock.addProperty(me, left - 1);
        int got = 0;
        try {
            got = Integer.parseInt(StubData.text(to, "flowers", "0").trim());
        } catch (NumberFormatException e) {
            got = 0;
        }
        to.addProperty("flowers", String.valueOf(got + 1));
        return obj("result", "1");
    }

    private static Object mood(Call c, StubData d) {
        String me = login(c, d);
        if (me == null || !me.equals(c.param(0) + "_" + c.param(3))) {
            return obj("result", "0");
        }
        d.state.put("im.mood." + me, c.param(4));
        return obj("result", "1");
    }

    // ------------------------------------------------------------------ challenges, photos

    @SuppressWarnings("unchecked")
    private static Object challenge(Call c, StubData d) {
        if (c.param(0).isEmpty() || c.param(1).isEmpty() || c.param(4).isEmpty()) {
            return obj("status", 0);
        }
        JsonObject ch = new JsonObject();
        String[] keys = {"friendId", "userId", "pkId", "bookId", "lessonId", "score", "domain"};
        for (int i = 0; i < keys.length; i++) {
            ch.addProperty(keys[i], c.param(i));
        }
        synchronized (d.state) {
            List<JsonObject> list = (List<JsonObject>) d.state.get("im.challenges");
            if (list == null) {
                list = new ArrayList<JsonObject>();
                d.state.put("im.challenges", list);
            }
            list.add(ch);
        }
        return obj("status", 1);
    }

    private static Object recognise(Call c, StubData d) {
        File photo = c.files.get("identifyingImage");
        JsonObject o = new JsonObject();
        if (photo == null || photo.length() == 0) {
            o.addProperty("status", "0");
            o.addProperty("content", "");
        } else {
            o.addProperty("status", "1");
            o.addProperty("content", StubData.text(im(d), "recognition", ""));
        }
        return o;
    }
}
