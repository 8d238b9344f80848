// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelmsg.WXMediaMessage): the content of a
// share (title, description, thumbnail and the shared object).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** What is shared: a web page, an image, ... */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
