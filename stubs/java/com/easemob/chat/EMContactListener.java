// Stand-in for Easemob 2.x (com.easemob.chat.EMContactListener): what the chat server tells the app
// about its contacts; here only the friend invitation that EMContactManager hands on.
package com.easemob.chat;

public interface EMContactListener {

    /** username invites the logged-in user to be friends, with the reason it wrote. */
    void onContactInvited(String username, String reason);
}
