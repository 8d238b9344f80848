// Stand-in for Easemob 2.x (com.easemob.chat.EMContactManager): the chat contacts of the logged-in
// user, kept in memory. addContact only sends an invitation (nobody answers one here); a contact is
// added when the user accepts an invitation (EMChatManager.acceptInvitation) and removed by deleteContact.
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
    }

    public synchronized void deleteContact(String username) throws EaseMobException {
        contacts().remove(username);
    }

    public synchronized List<String> getContactUserNames() throws EaseMobException {
        return new ArrayList<String>(contacts());
    }

    synchronized void addAcceptedContact(String username) {
        contacts().add(username);
    }
}
