/*
 * Sends GET, POST, multipart upload and download requests through one shared xUtils HttpUtils
 * client, and reports each outcome to a listener together with the caller's tag. For text replies,
 * the body passes through CommonUtil.getRealJson and then Gson into the requested MResponse class
 * before onSuccess is called; empty, "null" or failing replies go to onFailed instead. The handler
 * for each request is also added to the current cancelable list. initCancelableList files that
 * list under a tag and starts a new one, and release cancels the handlers filed under a tag. One
 * lazily created instance holds all of this state.
 */
package com.velranex.etesttool.http;

import android.text.TextUtils;
import android.util.Log;

import com.raltadex.accentz2.util.CommonUtil;
import com.google.gson.Gson;
import com.velranex.etesttool.util.MyLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetRequestUtil {
    private HttpUtils httpUtils;
    public final Gson gson = new Gson();
    private List<HttpHandler> cancelableList = new ArrayList<>();
    private Map<String, List<HttpHandler>> map = new HashMap<>();
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static NetRequestUtil instance;

    public static NetRequestUtil getInstance() {
        if (instance == null) {
            synchronized (NetRequestUtil.class) {
                if (instance == null) {
                    instance = new NetRequestUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the client once but reapplies the settings on every call: no HTTP cache, no retries,
     * and both timeouts set to 60 000 ms. Every request method calls this, so these settings
     * replace any values set through the three-argument overload.
     */
    public HttpUtils getMyHttpUtil() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        httpUtils.configCurrentHttpCacheExpiry(0);
        //设置重连次数
        httpUtils.configRequestRetryCount(0);
        //读取超时
        httpUtils.configSoTimeout(60 * 1000);
        //设置超时时间
        httpUtils.configTimeout(60 * 1000);
        return httpUtils;
    }

    /**
     * Applies the given settings only when it creates the client. If the client already exists,
     * for example after any request, the arguments are ignored and the current client is returned.
     */
    public HttpUtils getMyHttpUtil(long cacheExpiry, int timeOut, int retryCount) {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
            httpUtils.configCurrentHttpCacheExpiry(cacheExpiry);
            //设置重连次数
            httpUtils.configRequestRetryCount(retryCount);
            //读取超时
            httpUtils.configSoTimeout(timeOut);
            //设置超时时间
            httpUtils.configTimeout(timeOut);
        }
        return httpUtils;
    }


    /**
     * Map entries become URL query parameters, and a null or empty map sends the URL as given. An
     * exception thrown by the Gson parse or by listener.onSuccess is caught and passed to
     * onFailed, so a listener can get onSuccess and then onFailed for the same request.
     */
    public HttpHandler get(String url, Map<String, String> maps, final String tag, final Class<? extends MResponse> clazz,
                           final NetResponseListener listener) {
        MyLog.e("http", tag + "--url==" + url);
        RequestParams params = new RequestParams();
        if (maps != null && !maps.isEmpty()) {
            for (Map.Entry<String, String> entry : maps.entrySet()) {
                params.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        }
        HttpUtils httpUtils = getMyHttpUtil();
        HttpHandler<String> httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null && responseInfo.result != null) {
                    try {
                        String result = CommonUtil.getRealJson(responseInfo.result);
                        // A body of "null" or "[]" is handled like an empty one and reported as a
                        // failure with the message "result is empty", so clazz is never parsed
                        // from it.
                        if (!TextUtils.isEmpty(result) && !"null".equals(result) && !"[]".equals(result)) {
                            MyLog.e("http", "tag==" + tag + "\tresult==" + responseInfo.result);
                            MResponse mResponse = gson.fromJson(result, clazz);
                            listener.onSuccess(mResponse, tag);
                        } else {
                            listener.onFailed(tag, null, "result is empty");
                        }
                    } catch (Exception e) {
                        listener.onFailed(tag, e, "");
                    }
                } else {
                    listener.onFailed(tag, null, "result = null");
                }
            }


            @Override
            public void onFailure(HttpException e, String s) {
                MyLog.e("http", "tag==" + tag + "\terror==" + (e != null ? e.getMessage() : "null"));
                listener.onFailed(tag, e, "");
            }
        });
        // The handler goes into whichever list is current when the request is sent; see
        // initCancelableList.
        cancelableList.add(httpHandler);
        return httpHandler;
    }


    /**
     * Follows the same flow as get, except that the map entries go into the request body as form
     * fields.
     */
    public HttpHandler post(String url, Map<String, String> maps, final String tag, final Class<? extends MResponse> clazz, final NetResponseListener listener) {
        MyLog.e("http", tag + "--url==" + url);
        RequestParams params = new RequestParams();
        if (maps != null && !maps.isEmpty()) {
            for (Map.Entry<String, String> entry : maps.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        HttpUtils httpUtils = getMyHttpUtil();
        HttpHandler<String> httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null && responseInfo.result != null) {
                    try {
                        String result = CommonUtil.getRealJson(responseInfo.result);
                        if (!TextUtils.isEmpty(result) && !"null".equals(result) && !"[]".equals(result)) {
                            MyLog.e("http", "tag==" + tag + "\tresult==" + responseInfo.result);
                            MResponse mResponse = gson.fromJson(result, clazz);
                            listener.onSuccess(mResponse, tag);
                        } else {
                            listener.onFailed(tag, null, "result is empty");
                        }
                    } catch (Exception e) {
                        listener.onFailed(tag, e, "");
                    }
                } else {
                    listener.onFailed(tag, null, "result = null");
                }
            }


            @Override
            public void onFailure(HttpException e, String s) {
                MyLog.e("http", "tag==" + tag + "\terror==" + (e != null ? e.getMessage() : "null"));
                listener.onFailed(tag, e, "");
            }
        });
        cancelableList.add(httpHandler);
        return httpHandler;
    }


    /**
     * Puts both the string fields and the files into the POST body under their map keys. Progress
     * updates pass only the bytes sent so far to the listener and drop the total.
     */
    public HttpHandler upLoadFile(String url, Map<String, String> maps, Map<String, File> file, final String tag,
                                  final Class<? extends MResponse> clazz, final NetUpLoadFileListener listener) {
        MyLog.e("http", "upload--" + tag + "--url==" + url);
        RequestParams params = new RequestParams();
        if (maps != null && !maps.isEmpty()) {
            for (Map.Entry<String, String> entry : maps.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        if (file != null && !file.isEmpty()) {
            for (Map.Entry<String, File> entry : file.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        HttpUtils httpUtils = getMyHttpUtil();
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        Log.e("http", "uploading: " + current + "***" + total);
                        listener.onLoading(current, isUploading, tag);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo != null && responseInfo.result != null) {
                            try {
                                String result = CommonUtil.getRealJson(responseInfo.result);
                                if (!TextUtils.isEmpty(result) && !"null".equals(result) && !"[]".equals(result)) {
                                    Log.e("http", "upload success: " + responseInfo.result);
                                    MResponse mResponse = gson.fromJson(result, clazz);
                                    listener.onSuccess(mResponse, tag);
                                } else {
                                    listener.onFailed(tag, null, "result is empty");
                                }
                            } catch (Exception e) {
                                listener.onFailed(tag, e, "");
                            }
                        } else {
                            listener.onFailed(tag, null, "result = null");
                        }
                    }


                    @Override
                    public void onFailure(HttpException e, String s) {
                        MyLog.e("http", "tag==" + tag + "\terror==" + (e != null ? e.getMessage() : "null"));
                        listener.onFailed(tag, e, "");
                    }


                });
        cancelableList.add(httpHandler);
        return httpHandler;
    }

    /**
     * Saves the response to path and hands the resulting File to the File overload of onSuccess,
     * which is chosen at compile time because responseInfo.result is typed File. Only a null
     * ResponseInfo counts as a failure here; there is no empty-body check like the one for text
     * replies.
     */
    public HttpHandler downLoadFile(String url, String path, final String tag, final NetDownLoadFileListener listener) {
        MyLog.e("http", "download--" + tag + "--url==" + url);
        HttpUtils httpUtils = getMyHttpUtil();
        HttpHandler<File> httpHandler = httpUtils.download(url, path, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                if (responseInfo == null) {
                    listener.onFailed(tag, null, "result = null");
                } else {
                    try {
                        listener.onSuccess(responseInfo.result, tag);
                    } catch (Exception e) {
                        listener.onFailed(tag, e, "");
                    }
                }
            }


            @Override
            public void onFailure(HttpException e, String s) {
                listener.onFailed(tag, e, "");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                listener.onLoading(current, isUploading, tag);
            }


        });
        cancelableList.add(httpHandler);
        return httpHandler;
    }

    /**
     * Files the list that requests have been added to so far under tag, then makes the given list
     * current for later requests. For example, after requests A and B are sent,
     * initCancelableList("x", L) stores the list holding A and B under "x". A request C then goes
     * into L, and release("x") cancels A and B but not C. Reusing a tag replaces the list filed
     * under it.
     */
    public void initCancelableList(String tag, List<HttpHandler> list) {
        map.put(tag, cancelableList);
        this.cancelableList = list;
    }

    public List<HttpHandler> getCancelableList(String tag) {
        return map.get(tag);
    }

    /**
     * Cancels and empties the list filed under tag but keeps the map entry, so a later release of
     * the same tag finds an empty list. An unknown tag does nothing.
     */
    public void release(String tag) {
        List<HttpHandler> handlers = map.get(tag);
        if (handlers != null) {
            for (HttpHandler handler : handlers) {
                handler.cancel();
            }
            handlers.clear();
        }
    }

    /**
     * The result string passed to onFailed is either a short message or empty, and the throwable
     * is null when no exception caused the failure.
     */
    public interface NetResponseListener {
        void onSuccess(MResponse mResponse, String tag);

        void onFailed(String tag, Throwable e, String result);
    }

    public interface NetUpLoadFileListener extends NetResponseListener {
        void onLoading(long current, boolean isUploading, String tag);
    }

    /**
     * Implementers must also provide the inherited onSuccess(MResponse, String), although
     * downLoadFile calls only the File overload.
     */
    public interface NetDownLoadFileListener extends NetResponseListener {
        void onLoading(long current, boolean isUploading, String tag);
        void onSuccess(File file, String tag);
    }
}
