// Stand-in for xUtils 2 (com.lidroid.xutils): the reply handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

/**
 * result is the body as a String for send(...), or the written File for download(...).
 */
public final class ResponseInfo<T> {
    public final T result;
    public final int statusCode;
    public final boolean resultFormCache;

    public ResponseInfo(T result, int statusCode, boolean resultFormCache) {
        this.result = result;
        this.statusCode = statusCode;
        this.resultFormCache = resultFormCache;
    }
}
