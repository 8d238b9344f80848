// Stand-in for Easemob 2.x (com.easemob.chat.EMChat): the chat SDK's entry point. There is no chat
// server here; the auto-login setting is only kept.
package com.easemob.chat;

public class EMChat {

    private static EMChat instance;
    private boolean autoLogin = true;

    public static synchronized EMChat getInstance() {
        if (instance == null) {
            instance = new EMChat();
        }
        return instance;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
