// Stand-in for Easemob 2.x (com.easemob.chat.EMContactManager): the chat contacts of the logged-in
// user, kept in memory. addContact sends an invitation: as the chat server, the stand-in hands each
// invitation to the contact listener when the user it is addressed to is logged in (at once, or at that
// user's login). A contact is added when the user accepts an invitation (EMChatManager.acceptInvitation)
// and removed by deleteContact.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMContactManager {

    private static EMContactManager instance;
    private final Map<String, Set<String>> contactsByUser = new HashMap<String, Set<String>>();
    /** Invitations not yet handed on: {from, to, reason}. */
    private final List<String[]> invitations = new ArrayList<String[]>();
    private EMContactListener listener;

    public static synchronized EMContactManager getInstance() {
        if (instance == null) {
            instance = new EMContactManager();
        }
        return instance;
    }

    private Set<String> contacts() {
        String user = EMChatManager.getInstance().getCurrentUser();
        Set<String> set = contactsByUser.get(user);
        if (set == null) {
            set = new LinkedHashSet<String>();
            contactsByUser.put(user, set);
        }
        return set;
    }

    /** Sends a friend invitation with the given reason to toAddUsername. */
    public void addContact(String toAddUsername, String reason) throws EaseMobException {
        if (toAddUsername == null || toAddUsername.length() == 0) {
            throw new EaseMobException("no user name to invite");
        }
        invite(EMChatManager.getInstance().getCurrentUser(), toAddUsername, reason);
    }

    public synchronized void setContactListener(EMContactListener listener) {
        this.listener = listener;
    }

    /** The chat server's side: from invites to; handed on when to is the logged-in user. */
    public void invite(String from, String to, String reason) {
        synchronized (this) {
            invitations.add(new String[]{from, to, reason});
        }
        deliver();
    }

    /** Hands the logged-in user's invitations to the contact listener. */
    void deliver() {
        String user = EMChatManager.getInstance().getCurrentUser();
        List<String[]> mine = new ArrayList<String[]>();
        EMContactListener l;
        synchronized (this) {
            l = listener;
            for (String[] i : new ArrayList<String[]>(invitations)) {
                if (l != null && i[1].equals(user)) {
                    invitations.remove(i);
                    mine.add(i);
                }
            }
        }
        for (String[] i : mine) {
            l.onContactInvited(i[0], i[2]);
        }
    }

    /**
     * Takes the name only from the logged-in user's list; the other user keeps this one as a
     * contact, unlike Easemob, where deleting a contact ends it for both users.
     */
    public synchronized void deleteContact(String username) throws EaseMobException {
        contacts().remove(username);
    }

    public synchronized List<String> getContactUserNames() throws EaseMobException {
        return new ArrayList<String>(contacts());
    }

    /**
     * Only the accepting user's list gains the inviter, and the inviter's list stays as it was; in
     * Easemob an accepted invitation makes the two users contacts of each other.
     */
    synchronized void addAcceptedContact(String username) {
        contacts().add(username);
    }
}
