// Stand-in for QQ Connect (com.tencent.connect.auth.QQToken): the app id (and, once logged in, the
// access token) that QQ requests carry.
package com.tencent.connect.auth;

public class QQToken {

    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
