package com.raltadex.im.emchat.widget.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * Wrapper class to be able to use API16 calls without having to stub the
 * project
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
    /**
     * Call only on API 16 or later; View.postOnAnimation does not exist below that.
     */
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
