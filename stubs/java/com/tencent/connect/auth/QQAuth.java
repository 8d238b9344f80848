// Stand-in for QQ Connect (com.tencent.connect.auth.QQAuth): holds the app's QQToken.
package com.tencent.connect.auth;

import android.content.Context;

import com.tencent.open.utils.Global;

public class QQAuth {

    private final QQToken token;

    private QQAuth(String appId) {
        token = new QQToken(appId);
    }

    public static QQAuth createInstance(String appId, Context context) {
        Global.setContext(context);
        return new QQAuth(appId);
    }

    public QQToken getQQToken() {
        return token;
    }
}
