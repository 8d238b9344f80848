/*
 * Checks the friends chat reached from the home side menu under Robolectric. School data comes
 * from the shared stub server, and chat data from the chat SDK's contact and message managers.
 * friends opens the chat from a given home screen and returns only once the friend list has rows,
 * so every test starts with its friends loaded. serverFriends reads friendships back from the
 * server's im.json and contacts reads them from the SDK, so a change can be checked on both sides.
 * Because the server is shared across tests, checks compare against earlier counts or test for
 * presence rather than assume clean data.
 */
package com.raltadex.im;

import static com.raltadex.im.ImSteps.next;
import static com.raltadex.im.ImSteps.rowWith;
import static com.raltadex.im.ImSteps.start;
import static com.raltadex.im.ImSteps.waitFor;
import static com.raltadex.im.ImSteps.text;
import static com.raltadex.im.ImSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonArray;
import com.raltadex.im.db.DbManage;
import com.raltadex.im.emchat.activity.ChatActivity;

import com.raltadex.accentz2.HomeActivity;
import com.raltadex.im.emchat.applib.controller.HXSDKHelper;
import com.raltadex.kouyu.LoggedIn;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.Screen;
import com.raltadex.stubserver.StubServer;
import com.raltadex.velranex.AccentZApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Friends chat, from the home screen's side menu: the friend list, adding a classmate, a friend
 * request, a person's page with flowers, and chatting with a friend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccentZApplication.class)
public class FriendsTest {

    /**
     * Runs once for the class, so the server exists before any activity below calls it.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    /** Home -> 好友聊天 (its row shown: the school has chat on): the chat logs in as domain_studentId and the friend list comes from the server. */
    private static FriendsChatActivity friends() throws Exception {
        // Uses the default login from ImSteps.home.
        return friends(ImSteps.home());
    }

    private static FriendsChatActivity friends(HomeActivity home) throws Exception {
        View row = home.findViewById(R.id.layout_slidingMenuFragment_friendsChat);
        // Visibility is checked as well as the label, because performClick also works on a hidden
        // view and would not show that the row is off.
        assertTrue("home's side menu shows 好友聊天", row.isShown() && texts(row).contains("好友聊天"));
        row.performClick();
        // The Intent may be null if home started nothing; the next assert reports that with its
        // message.
        Intent in = next(home, 10000);
        assertNotNull("home opens the friends chat", in);
        FriendsChatActivity chat = start(in);
        ListView list = (ListView) chat.findViewById(R.id.myFriendFragment_swipeMenuListView);
        // Returns only once the list has an adapter with at least one row, so callers can look
        // rows up straight away. A pupil with no friends would make this wait run to its limit.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000);
        return chat;
    }

    /** The friends the stand-in keeps for a pupil (chat ids). */
    private static String serverFriends(String chatId) throws Exception {
        // Reads the friends map in im.json by chat id. A pupil with no entry gives "[]", the same
        // text as an emptied list, so both cases compare equal.
        JsonArray a = StubServer.shared().data().file("im.json").getAsJsonObject()
                .getAsJsonObject("friends").getAsJsonArray(chatId);
        return a == null ? "[]" : a.toString();
    }

    @Test
    public void friendListAndDeleting() throws Exception {
        FriendsChatActivity chat = friends();
        // Opening the friends chat logs the chat SDK in with domain_studentId, here demo1_10001.
        assertTrue(HXSDKHelper.getInstance().isLogined());
        assertEquals("demo1_10001", HXSDKHelper.getInstance().getHXId());
        ListView list = (ListView) chat.findViewById(R.id.myFriendFragment_swipeMenuListView);
        // This pupil has exactly one friend.
        assertEquals(1, list.getAdapter().getCount());
        assertNotNull(rowWith(list, "李小红"));
        assertTrue(StubServer.shared().calls().contains("showMyFriends"));
        // The app also keeps friends in a map keyed by chat id.
        assertTrue(AccentZApplication.getInstance().getKouyuFriendsMap().containsKey("demo1_10002"));
        System.out.println(Screen.texts(chat));

        // swipe menu "delete", confirmed: the server drops the friendship, the empty page shows
        ViewGroup row = (ViewGroup) rowWith(list, "李小红");
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        // The click above went to the first child of the row's second child, the swipe menu's
        // delete item, which raises this confirmation.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting is asynchronous; the list empties once the server answers.
        waitFor(() -> list.getAdapter().getCount() == 0, 10000);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The friendship is gone from both pupils' lists, so one delete removes it in both
        // directions.
        assertEquals("[]", serverFriends("demo1_10001"));
        assertEquals("[]", serverFriends("demo1_10002"));
        // The animator's empty page offers the add button.
        assertTrue(texts(chat.findViewById(R.id.viewAnimator_myFriendFragment)).contains("去添加"));
    }

    /** Friends chat -> "+": the classmates come up; search a name and send that pupil a friend request. */
    @Test
    public void searchAndAddFriend() throws Exception {
        FriendsChatActivity chat = friends();
        // The title bar's right view opens add-friend.
        chat.findViewById(R.id.right_view).performClick();
        AddFriendActivity add = start(next(chat, 2000));
        ExpandableListView classmates = (ExpandableListView) add.findViewById(R.id.addFriendActivity_expandableListView);
        // Classmates load asynchronously into group 0, which holds three for this class.
        waitFor(() -> classmates.getExpandableListAdapter().getChildrenCount(0) > 0, 10000);
        assertEquals(3, classmates.getExpandableListAdapter().getChildrenCount(0));
        // A row for an existing friend is marked as already a friend instead of offering the add
        // icon.
        assertTrue(texts(rowWith(classmates, "李小红")).contains("已是好友"));
        System.out.println(Screen.texts(add));

        EditText key = (EditText) add.findViewById(R.id.edit_search_content);
        key.setText("小军");
        add.findViewById(R.id.imv_search_icon).performClick();
        // A name with no matching classmate shows the not-found view.
        waitFor(() -> add.findViewById(R.id.no_friend_found).getVisibility() == View.VISIBLE, 10000);
        assertEquals("没有你查找的同学信息", text(add, R.id.no_friend_found));

        key.setText("刘");
        add.findViewById(R.id.imv_search_icon).performClick();
        ListView found = (ListView) add.findViewById(R.id.search_friend_listview);
        // The test waits for rows as well as visibility, because the list can become visible
        // before it is filled.
        waitFor(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() > 0, 10000);
        assertEquals(1, found.getAdapter().getCount());
        View row = rowWith(found, "刘小华");
        row.findViewById(R.id.imv_addFriendActivity_addFriend).performClick();
        // The row is looked up again after the click, because the adapter may have rebuilt it; the
        // same classmate now reads as sent.
        assertTrue(texts(rowWith(found, "刘小华")).contains("已发送"));
    }

    /** Friend requests from classmates come in through the chat: adding one leads to the requests, agree one, refuse another. */
    @Test
    public void acceptOrRefuseRequests() throws Exception {
        FriendsChatActivity chat = friends();
        // the chat server hands on 陈小美's invitation (her app writes "name|addressee")
        EMContactManager.getInstance().invite("demo1_10005", "demo1_10001", "陈小美|demo1_10001");
        // The invitation goes in before add-friend opens, so that screen already knows of a
        // pending request from this classmate.
        chat.findViewById(R.id.right_view).performClick();
        AddFriendActivity add = start(next(chat, 2000));
        ExpandableListView classmates = (ExpandableListView) add.findViewById(R.id.addFriendActivity_expandableListView);
        waitFor(() -> classmates.getExpandableListAdapter().getChildrenCount(0) > 0, 10000);
        // For a classmate with a pending request, the add icon raises a dialog instead of sending
        // a request. Its positive button opens the request list.
        rowWith(classmates, "陈小美").findViewById(R.id.imv_addFriendActivity_addFriend).performClick();
        AlertDialog pending = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        pending.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FriendRequestActivity requests = start(next(add, 2000));
        ListView list = (ListView) requests.findViewById(R.id.friendRequestActivityListView);
        // One request so far.
        waitFor(() -> list.getAdapter().getCount() == 1, 10000);
        // 刘小华's comes in while the list is open
        EMContactManager.getInstance().invite("demo1_10004", "demo1_10001", "刘小华|demo1_10001");
        // A second invitation sent while the list is open appears without reopening it.
        waitFor(() -> list.getAdapter().getCount() == 2, 10000);
        assertEquals(2, list.getAdapter().getCount());
        System.out.println(Screen.texts(requests));

        // Agreeing adds the friendship on the server and in the SDK contacts. The contacts update
        // lags, so it gets its own wait.
        rowWith(list, "陈小美").findViewById(R.id.btn_friendRequestActivity_agree).performClick();
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(rowWith(list, "陈小美")).contains("已同意"));
        assertTrue(serverFriends("demo1_10001").contains("demo1_10005"));
        waitFor(() -> contacts().contains("demo1_10005"), 5000);
        assertTrue(contacts().contains("demo1_10005"));

        // addFriend calls are counted before refusing; an equal count afterwards shows that
        // refusing sends no add to the server.
        long adds = StubServer.shared().calls().stream().filter("addFriend"::equals).count();
        rowWith(list, "刘小华").findViewById(R.id.btn_friendRequestActivity_refuse).performClick();
        // idle lets pending work run, because no visible change marks when a refusal is done.
        ImSteps.idle(500);
        assertTrue(texts(rowWith(list, "刘小华")).contains("已拒绝"));
        assertEquals(adds, StubServer.shared().calls().stream().filter("addFriend"::equals).count());
        // The refused classmate ends up in neither the server's list nor the SDK's contacts.
        assertFalse(serverFriends("demo1_10001").contains("demo1_10004"));
        assertFalse(contacts().contains("demo1_10004"));
        // both are answered: adding 刘小华 now sends a request instead of pointing to the list
        assertFalse(DbManage.getInstance(add).isHasNewFriendRequestMsgByName("demo1_10004"));
    }

    /**
     * Returns the SDK's contact ids as text. An exception becomes its own text, so contains checks
     * simply fail and waits keep polling instead of throwing.
     */
    private static String contacts() {
        try {
            return EMContactManager.getInstance().getContactUserNames().toString();
        } catch (Exception e) {
            return e.toString();
        }
    }

    /** A friend's photo opens the person's page; send a flower, then again with none left. */
    @Test
    public void personDataAndFlowers() throws Exception {
        FriendsChatActivity chat = friends();
        ListView list = (ListView) chat.findViewById(R.id.myFriendFragment_swipeMenuListView);
        // The friend's photo, not the rest of the row, opens the person page.
        rowWith(list, "李小红").findViewById(R.id.imv_myFriendFragment_friendPhoto).performClick();
        PersonDataActivity person = start(next(chat, 2000));
        // The details load asynchronously, and a filled flower count shows that they have arrived.
        waitFor(() -> text(person, R.id.txt_personDataActivity_friendFlower).length() > 0, 10000);
        assertEquals("李小红", text(person, R.id.txt_personDataActivity_friendName));
        assertEquals("示例第一小学", text(person, R.id.txt_personDataActivity_friendSchool));
        assertEquals("口语新秀", text(person, R.id.txt_personDataActivity_friendLevel));
        // Seven flowers before the gift.
        assertEquals("7", text(person, R.id.txt_personDataActivity_friendFlower));
        System.out.println(Screen.texts(person));

        // One gift raises the count to 8 and shows the success toast.
        person.findViewById(R.id.layout_personDataActivity_sendGift).performClick();
        waitFor(() -> "8".equals(text(person, R.id.txt_personDataActivity_friendFlower)), 10000);
        assertEquals("8", text(person, R.id.txt_personDataActivity_friendFlower));
        assertEquals("送花成功!", ShadowToast.getTextOfLatestToast());

        // The second gift is refused with the no-flowers toast and the count stays at 8, matching
        // a sender with none left.
        person.findViewById(R.id.layout_personDataActivity_sendGift).performClick();
        waitFor(() -> "鲜花数为0，送花失败！".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("鲜花数为0，送花失败！", ShadowToast.getTextOfLatestToast());
        assertEquals("8", text(person, R.id.txt_personDataActivity_friendFlower));

        // the page's chat button opens the chat with that friend
        person.findViewById(R.id.layout_personDataActivity_chat).performClick();
        // The chat button opens ChatActivity with the friend's chat id, domain included, under
        // userId.
        Intent in = next(person, 2000);
        assertEquals(ChatActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("demo1_10002", in.getStringExtra("userId"));

        // a pupil the server does not know
        Intent unknown = new Intent(chat, PersonDataActivity.class).putExtra("friendId", "99999")
                .putExtra("friendName", "某同学");
        // An id the server does not know brings the failure toast and leaves the flower count
        // empty.
        PersonDataActivity nobody = Robolectric.buildActivity(PersonDataActivity.class, unknown).setup().get();
        waitFor(() -> "获取信息失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("获取信息失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(nobody, R.id.txt_personDataActivity_friendFlower));
    }

    /** A friend's chat button: send a message, and one that comes in shows on the other side; she gets it at her login. */
    @Test
    public void chatWithFriend() throws Exception {
        FriendsChatActivity chat = friends();
        ListView list = (ListView) chat.findViewById(R.id.myFriendFragment_swipeMenuListView);
        rowWith(list, "李小红").findViewById(R.id.txt_myFriendFragment_beginChat).performClick();
        Intent in = next(chat, 2000);
        // Built with an ActivityController rather than start, so the test can pause and resume it
        // later.
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, in).setup();
        ChatActivity talk = c.get();
        assertEquals("李小红", text(talk, R.id.title_textView));
        ((EditText) talk.findViewById(R.id.im_chat_edit)).setText("Hello, Xiaohong!");
        // Sending adds one row marked sent, clears the box and stores the message in the
        // conversation with the friend, from this pupil.
        talk.findViewById(R.id.im_chat_send).performClick();
        ListView messages = (ListView) talk.findViewById(R.id.im_chat_list);
        waitFor(() -> messages.getAdapter().getCount() == 1, 2000);
        View sent = rowWith(messages, "Hello, Xiaohong!");
        assertEquals(View.VISIBLE, sent.findViewById(R.id.im_chat_sent).getVisibility());
        assertEquals("", text(talk, R.id.im_chat_edit));
        assertEquals("demo1_10001", EMChatManager.getInstance().getConversation("demo1_10002").getLastMessage().getFrom());

        // her answer comes in while the chat is in the background
        c.pause();
        // While the chat is paused, the answer is added straight to the conversation as a received
        // message. On resume the screen shows two rows, marks the answer received and clears the
        // unread count.
        EMMessage answer = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        answer.setFrom("demo1_10002");
        answer.addBody(new TextMessageBody("Hi, Xiaoming!"));
        EMChatManager.getInstance().getConversation("demo1_10002").addMessage(answer);
        c.resume();
        // idle gives the resume refresh time to finish before the counts are read.
        ImSteps.idle(200);
        assertEquals(2, messages.getAdapter().getCount());
        View got = rowWith(messages, "Hi, Xiaoming!");
        assertEquals(View.VISIBLE, got.findViewById(R.id.im_chat_received).getVisibility());
        assertEquals(0, EMChatManager.getInstance().getConversation("demo1_10002").getUnreadMsgCount());
        System.out.println(Screen.texts(talk));

        // he logs out; 李小红 logs in on this phone: his message waits, unread, in her chat with him
        AccentZApplication.getInstance().logout(null);
        // After logout, LoggedIn.login gives a home Intent for the friend's account, and friends
        // then opens her chat list.
        HomeActivity hers = Robolectric.buildActivity(HomeActivity.class, LoggedIn.login("demo1", "student2", "654321")).setup().get();
        FriendsChatActivity herFriends = friends(hers);
        // Her home counts one unread message before she opens the chat; opening the conversation
        // brings it to 0.
        assertEquals(1, hers.getUnreadFriendsChatMsgCount());
        ListView herList = (ListView) herFriends.findViewById(R.id.myFriendFragment_swipeMenuListView);
        rowWith(herList, "张小明").findViewById(R.id.txt_myFriendFragment_beginChat).performClick();
        ChatActivity herTalk = start(next(herFriends, 2000));
        ListView herMessages = (ListView) herTalk.findViewById(R.id.im_chat_list);
        // Her chat holds only his message, shown as received.
        assertEquals(1, herMessages.getAdapter().getCount());
        assertEquals(View.VISIBLE, rowWith(herMessages, "Hello, Xiaohong!").findViewById(R.id.im_chat_received).getVisibility());
        assertEquals(0, hers.getUnreadFriendsChatMsgCount());
    }
}
