// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelbase.BaseReq): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** Names the request, so that its answer can be matched to it. */
    public String transaction;

    /** What kind of request this is (2 = send a message, 5 = pay). */
    public abstract int getType();
}
