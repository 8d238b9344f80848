// Stand-in for xUtils 2 (com.lidroid.xutils): the request callback. Every method is called on the
// main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public RequestCallBack() {
    }

    /** Called once when the request begins, before any onLoading. */
    public void onStart() {
    }

    /**
     * Progress of the upload (isUploading true, while the body is sent) or of the reply being read
     * (false). total is -1 when the length is unknown.
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** msg is error.getMessage(). */
    public abstract void onFailure(HttpException error, String msg);

    /** Called instead of onSuccess/onFailure when the handler was cancelled. */
    public void onCancelled() {
    }
}
