// Stand-in for QQ Connect (com.tencent.connect.share.QQShare): share to a QQ friend. QQ is not
// installed here, so shareToQQ answers the listener with onError at once.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQShare {

    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
    /** An image-and-text share: title, summary, target URL and image. */
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";

    private final QQToken token;

    public QQShare(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * This stub never reads activity or params, unlike the real SDK, which builds its request to
     * QQ from them. Only the listener is used, and a null listener means nothing at all happens.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(Tencent.ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
        }
    }
}
