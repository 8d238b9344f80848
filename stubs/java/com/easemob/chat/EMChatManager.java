// Stand-in for Easemob 2.x (com.easemob.chat.EMChatManager). There is no chat server here: login
// and logout answer at once through the callback (login succeeds for any non-empty user name), and
// the conversations with the messages that the app sends are kept in memory per logged-in user, so
// chat screens show them for as long as the app runs. As the chat server, it keeps a copy of each sent
// message for its addressee and, at that user's login, puts it unread in the conversation with the
// sender; friend invitations waiting for the user are handed on at login too (EMContactManager).
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private static EMChatManager instance;

    private String currentUser = "";
    private final Map<String, Hashtable<String, EMConversation>> conversationsByUser =
            new HashMap<String, Hashtable<String, EMConversation>>();
    /** Sent messages not yet handed on to their addressee, as received messages. */
    private final List<EMMessage> waiting = new ArrayList<EMMessage>();

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    /**
     * The password is never read, and the callback runs on the calling thread before this returns;
     * the Easemob SDK checks the login with its server and answers later, through onError when the
     * login fails.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.length() == 0) {
            if (callback != null) {
                callback.onError(-1, "user name is empty");
            }
            return;
        }
        synchronized (this) {
            currentUser = username;
            for (EMMessage m : new ArrayList<EMMessage>(waiting)) {
                if (m.getTo().equals(username)) {
                    waiting.remove(m);
                    getConversation(m.getFrom()).addMessage(m);
                }
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
        EMContactManager.getInstance().deliver();
    }

    public void logout(EMCallBack callback) {
        synchronized (this) {
            currentUser = "";
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The logged-in user name, "" when nobody is logged in. */
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    private Hashtable<String, EMConversation> conversations() {
        Hashtable<String, EMConversation> table = conversationsByUser.get(currentUser);
        if (table == null) {
            table = new Hashtable<String, EMConversation>();
            conversationsByUser.put(currentUser, table);
        }
        return table;
    }

    /** A copy of the logged-in user's conversations, by the other user's name. */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        return new Hashtable<String, EMConversation>(conversations());
    }

    /** The conversation with username, made empty when there was none. */
    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations().get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations().put(username, conversation);
        }
        return conversation;
    }

    /** Puts the message, from the logged-in user, in the conversation with its receiver; a copy waits for the receiver. */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        message.setFrom(getCurrentUser());
        getConversation(message.getTo()).addMessage(message);
        EMMessage copy = EMMessage.createReceiveMessage(message.getType());
        copy.setFrom(message.getFrom());
        copy.setReceipt(message.getTo());
        copy.addBody(message.getBody());
        synchronized (this) {
            waiting.add(copy);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Accepts a friend invitation from username: it becomes a contact. */
    public void acceptInvitation(String username) throws EaseMobException {
        EMContactManager.getInstance().addAcceptedContact(username);
    }

    /**
     * Does nothing here: the invitation is dropped and the inviter hears nothing, while the SDK
     * passes the refusal on through its server.
     */
    public void refuseInvitation(String username) throws EaseMobException {
    }
}
