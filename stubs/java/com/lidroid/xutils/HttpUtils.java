// Stand-in for xUtils 2 (com.lidroid.xutils): HttpUtils sends requests and downloads files for real
// (HttpURLConnection on a background thread, callbacks on the main thread; see http.HttpHandler).
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpCache;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * Timeouts are in milliseconds (15 s by default; the int constructor sets both the connect and
 * the read timeout). A failed GET whose connection broke is retried up to the retry count (3 by
 * default). Successful GET replies are kept in a cache shared by all instances for the current
 * expiry (60 s by default, see configCurrentHttpCacheExpiry / configDefaultHttpCacheExpiry); a
 * GET of the same URL within that time is answered from it.
 */
public class HttpUtils {
    public static final int DEFAULT_CONN_TIMEOUT = 1000 * 15;
    public static final int DEFAULT_RETRY_TIMES = 3;
    private static volatile long defaultCacheExpiry = 1000 * 60;

    private int connTimeout = DEFAULT_CONN_TIMEOUT;
    private int soTimeout = DEFAULT_CONN_TIMEOUT;
    private int retryCount = DEFAULT_RETRY_TIMES;
    private long currentCacheExpiry = defaultCacheExpiry;

    public HttpUtils() {
        this(DEFAULT_CONN_TIMEOUT);
    }

    public HttpUtils(int connTimeout) {
        this.connTimeout = connTimeout;
        this.soTimeout = connTimeout;
    }

    public HttpUtils configTimeout(int timeout) {
        this.connTimeout = timeout;
        return this;
    }

    public HttpUtils configSoTimeout(int timeout) {
        this.soTimeout = timeout;
        return this;
    }

    public HttpUtils configRequestRetryCount(int count) {
        this.retryCount = Math.max(0, count);
        return this;
    }

    /** How long this instance's GET replies are kept in the cache, in milliseconds. */
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        this.currentCacheExpiry = currRequestExpiry;
        return this;
    }

    /** Sets the expiry that new instances start with, and this instance's. */
    public HttpUtils configDefaultHttpCacheExpiry(long defaultExpiry) {
        defaultCacheExpiry = defaultExpiry;
        this.currentCacheExpiry = defaultExpiry;
        return this;
    }

    /** Empties the shared cache of GET replies (for tests that must not see an earlier reply). */
    public static void clearHttpCache() {
        HttpCache.clear();
    }

    // ---------------------------------------------------------------- send: the result is the body

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        if (url == null) {
            throw new IllegalArgumentException("url may not be null");
        }
        return new HttpHandler<T>(method.toString(), url, params, callBack, connTimeout, soTimeout,
                retryCount, currentCacheExpiry, null, false, false).start();
    }

    // ---------------------------------------------------------------- download: the result is the File

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callback) {
        return download(HttpRequest.HttpMethod.GET, url, target, null, false, false, callback);
    }

    /**
     * autoResume: an existing file is continued with a Range request (a 416 reply counts as
     * complete). autoRename: the file takes the name of the reply's Content-Disposition.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callback) {
        return download(HttpRequest.HttpMethod.GET, url, target, null, autoResume, autoRename, callback);
    }

    public HttpHandler<File> download(String url, String target, RequestParams params, boolean autoResume,
                                      boolean autoRename, RequestCallBack<File> callback) {
        return download(HttpRequest.HttpMethod.GET, url, target, params, autoResume, autoRename, callback);
    }

    public HttpHandler<File> download(HttpRequest.HttpMethod method, String url, String target,
                                      RequestParams params, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callback) {
        if (url == null) {
            throw new IllegalArgumentException("url may not be null");
        }
        if (target == null) {
            throw new IllegalArgumentException("target may not be null");
        }
        return new HttpHandler<File>(method.toString(), url, params, callback, connTimeout, soTimeout,
                retryCount, 0, target, autoResume, autoRename).start();
    }
}
