// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelbase.BaseResp): WeChat's answer to a
// request (errCode 0 = done, -1 = failed, -2 = cancelled by the user). WeChat is not installed here,
// so the app never gets one; a test may make its own subclass.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;
    public String errStr;
    public String transaction;

    /** The kind of request this answers (2 = send a message, 5 = pay). */
    public abstract int getType();
}
