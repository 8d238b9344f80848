/*
 * Builds and sends xUtils HTTP requests to the school server. A GET URL is made by turning a
 * MyRequestParams into JSON, swapping double quotes for single, Base64-encoding the result and
 * appending it as msg= to a given or derived base URL. requestNetData can show a progress dialog
 * whose cancel aborts the request. It sends through a fresh HttpUtils from getXUtils and stores
 * the handler so cancelHttpRequest can stop it. The static helpers fill in defaults and hand each
 * call to a new instance.
 */
package com.raltadex.ycode.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Base64;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.ycode.bean.MyRequestParams;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import net.sourceforge.simcpux.MyLog;

/**
 * 网络请求 工具类
 */
@SuppressWarnings("deprecation")
public class MyHttpUtils {

    public static final String TAG = "MyHttpUtils";
    public static final int DEFAULT_SO_TIME = 20000;// 读数据等待超时
    public static final int DEFAULT_CON_TIME = 10000;// 连接超时
    public static final int DEFAULT_REQUEST_RETRYCOUNT = 0;// 请求失败尝试重新连接最大次数

    /**
     * The default callback of a request whose callBack was null reports only through this field.
     * A static helper's own instance has none, and its result then goes to no one.
     */
    public MyRequestCallBack myRequestCallBack;


    // 构造方法
    public MyHttpUtils() {

    }

    /**
     * 获取GET 请求 URL
     *
     * @param requestURL
     * @return
     */
    public static String getGetRequestURL(Context context, String requestURL, String action, List<String> paramList,String domain) {
        // The domain goes into MyRequestParams here; the four-argument overload below builds the
        // params without it.
        MyRequestParams params = new MyRequestParams(context, action, paramList, domain);

        //加密并,返回BASE64编码字符串
        String base64Str = getBase64StringByParams(params);
        if (TextUtils.isEmpty(requestURL)) {
            requestURL = getRequestURL(context, action);
        } else {
            if (!requestURL.endsWith("?")) {
                requestURL += "?";
            }
        }

        if (!requestURL.endsWith("?")) {
            requestURL += "?";
        }

        return requestURL + "msg" + "=" + base64Str;
    }

    /**
     * 获取GET 请求 URL
     *
     * @param requestURL
     * @return
     */
    public static String getGetRequestURL(Context context, String requestURL, String action, List<String> paramList) {
        MyRequestParams params = new MyRequestParams(context, action, paramList);

        //加密并,返回BASE64编码字符串
        String base64Str = getBase64StringByParams(params);
        if (TextUtils.isEmpty(requestURL)) {
            requestURL = getRequestURL(context, action);
        } else {
            if (!requestURL.endsWith("?")) {
                requestURL += "?";
            }
        }

        if (!requestURL.endsWith("?")) {
            requestURL += "?";
        }
        MyLog.e("WXT",action+"=="+ requestURL + "msg" + "=" + base64Str);
        return requestURL + "msg" + "=" + base64Str;
    }

    /**
     * 获取GET 请求 URL
     */
    public static String getGetRequestURL(Context context, String action, List<String> paramList) {
        // Passing null forces the URL derived from the stored school URL.
        return getGetRequestURL(context, null, action, paramList);
    }

    /**
     * 创建请求的URL
     *
     * @param action
     * @param context
     * @return
     */
    public static String getRequestURL(Context context, String action) {
        String serverUrl = AccentZSharedPreferences.getSchoolUrl(context);
        if(serverUrl==null){
            serverUrl="http://server.example/webinterface/webcall.action?";
        }else{
            serverUrl=serverUrl+"webinterface/webcall.action?";
        }
        return serverUrl;
    }

    /**
     * 加密并返回BASE64编码字符串
     *
     * @param params
     * @return
     */
    public static String getBase64StringByParams(MyRequestParams params) {
        // Stays empty if serializing or encoding throws, so the built URL then ends with "msg=".
        String base64Str = "";
        try {
            Gson gson = new Gson();
            String JsonString = gson.toJson(params);
            // Every double quote becomes a single quote, so {"a":"b"} is sent as {'a':'b'} before
            // encoding.
            String reStr = JsonString.toString().replaceAll("\"", "'");
            // getBytes uses the platform default charset.
            base64Str = new String(Base64.encode(reStr.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64Str;
    }


    /**
     * 网络请求
     *
     * @param context               上下文
     * @param mHttpMethod           请求方式
     * @param requestURL            请求URL
     * @param action                请求标签
     * @param params                请求参数
     * @param callBack              回调
     * @param isShowLoadingDialog   是否显示加载中对话框
     * @param alertMsg              提示消息
     * @param isDianmiss            是否可取消对话框
     * @param requestNetDataTimeOut 加载网络超时时间
     */
    @SuppressWarnings("deprecation")
    public <T> void requestNetData(
            final Context context, final HttpRequest.HttpMethod mHttpMethod,
            final String requestURL, final String action, RequestParams params,
            RequestCallBack<String> callBack, boolean isShowLoadingDialog, String alertMsg, boolean isDianmiss,
            int requestNetDataTimeOut) {


        // With no URL only a toast is shown: nothing is sent and no callback runs.
        if (TextUtils.isEmpty(requestURL)) {

            ToastUtils.show(context, "请求 URL 不能为空！");

        } else {

			 MyLog.i(TAG,"requestURL="+requestURL);

            // The dialog lives in ShowDialogUtil.pd; canceling it dismisses it and cancels this
            // instance's stored request.
            if (isShowLoadingDialog) {
                ShowDialogUtil.showProressNotCancel(context, alertMsg, isDianmiss);
                ShowDialogUtil.pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // 取消网络请求
                        try {
                            dialog.dismiss();
                            cancelHttpRequest();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // With no callback given, results go only to myRequestCallBack; both paths close the
            // progress dialog first.
            if (callBack == null) {
                callBack = new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {

                        // 关闭对话框
                        ShowDialogUtil.closeProgress();

                        // 请求失败回调
                        if (myRequestCallBack != null)
                            myRequestCallBack.onNetError(action, error, msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        // 关闭对话框
                        ShowDialogUtil.closeProgress();
                        // A result whose extracted JSON is empty, "null" or "[]" is reported
                        // through onNetError with a null exception and that JSON as the message.
                        if (responseInfo == null || TextUtils.isEmpty(CommonUtil.getRealJson(responseInfo.result))||CommonUtil.getRealJson(responseInfo.result).equals("null")
                        ||CommonUtil.getRealJson(responseInfo.result).equals("[]")) {
                            // 请求结果为空 
                            // 请求失败回调
                            if (myRequestCallBack != null)
                                myRequestCallBack.onNetError(action, null, CommonUtil.getRealJson(responseInfo.result));

                        } else {
                            Utils.Loge(getClass(),action+" | "+responseInfo.result );
                            // 请求成功回调
                            if (myRequestCallBack != null)
                                myRequestCallBack.onNetSuccess(action, CommonUtil.getRealJson(responseInfo.result));
                        }
                    }
                };
            }

            // Each request gets a new HttpUtils, so timeouts apply to this call alone.
            HttpUtils mHttpUtils = getXUtils(requestNetDataTimeOut);

            // Without params the request carries no body or form, as in every GET helper here.
            if (params == null) {
                // Only the latest handler is kept, so a second request on the same instance
                // replaces the one that cancel would stop.
                requestHandler = mHttpUtils.send(mHttpMethod, requestURL, callBack);
            } else {
                requestHandler = mHttpUtils.send(mHttpMethod, requestURL, params, callBack);
            }

        }
    }

    public static HttpUtils getXUtils(int requestNetDataTimeOut) {

        // The timeout is in seconds; zero or negative, such as the -1 the helpers pass, becomes
        // 10000 / 1000 = 10, so both socket and connect timeouts are 10000 ms.
        if (requestNetDataTimeOut <= 0) {
            requestNetDataTimeOut = DEFAULT_CON_TIME / 1000;
        }
        HttpUtils mHttpUtils = new HttpUtils();
        mHttpUtils.configCurrentHttpCacheExpiry(100);
        mHttpUtils.configSoTimeout(requestNetDataTimeOut * 1000);
        mHttpUtils.configTimeout(requestNetDataTimeOut * 1000);
        // A retry count of 0 means a failed request is not retried.
        mHttpUtils.configRequestRetryCount(DEFAULT_REQUEST_RETRYCOUNT);
        return mHttpUtils;
    }

    protected HttpHandler<?> requestHandler = null;

    /**
     * 取消 Http 请求
     */
    public void cancelHttpRequest() {
        // Clearing the handler makes repeated calls do nothing.
        if (requestHandler != null) {
            requestHandler.cancel();
            requestHandler = null;
        }
    }

    public static <T> void requestGetNetData(

            Context context, String requestURL, final String action, List<String> paramList,
            RequestCallBack<String> callBack, boolean isShowLoadingDialog, String alertMsg, boolean isDianmiss,
            int requestNetDataTimeOut) {
        // Passes a null domain to the URL builder.
        requestURL = getGetRequestURL(context, requestURL, action, paramList, null);
        new MyHttpUtils().requestNetData(context, HttpRequest.HttpMethod.GET,
                requestURL, action, null, callBack, isShowLoadingDialog, alertMsg, isDianmiss, requestNetDataTimeOut);
    }

    public static <T> void requestGetNetDataForShuttle(

            Context context, String requestURL, final String action, List<String> paramList,
            RequestCallBack<String> callBack, boolean isShowLoadingDialog, String alertMsg, boolean isDianmiss,
            int requestNetDataTimeOut,String domain) {
        requestURL = getGetRequestURL(context, requestURL, action, paramList,domain);
        new MyHttpUtils().requestNetData(context, HttpRequest.HttpMethod.GET,
                requestURL, action, null, callBack, isShowLoadingDialog, alertMsg, isDianmiss, requestNetDataTimeOut);
    }


    public static <T> void requestGetNetDataForShutle(

            Context context, String requestURL, final String action, List<String> paramList,
            RequestCallBack<String> callBack,String domain) {
        // Defaults: dialog shown, no alert message, isDianmiss false, timeout -1, which getXUtils
        // turns into 10 seconds.
        requestGetNetDataForShuttle(context, requestURL, action, paramList, callBack, true,
                null, false, -1,domain);
    }

    public static <T> void requestGetNetData(

            Context context, String requestURL, final String action, List<String> paramList,
            RequestCallBack<String> callBack) {
        // Same defaults as the helper above, without a domain.
        requestGetNetData(context, requestURL, action, paramList, callBack, true,
                null, false, -1);
    }

    /**
     * 网络请求
     */
    public static <T> void requestGetNetData(
            Context context, final String action, List<String> paramList,
            RequestCallBack<String> callBack, boolean isShowLoadingDialog) {

        // Always uses the URL derived from the stored school URL.
        String requestURL = getGetRequestURL(context, action, paramList);
        new MyHttpUtils().requestNetData(context, HttpRequest.HttpMethod.GET,
                requestURL, action, null, callBack, isShowLoadingDialog, null, false, -1);
    }

    public static <T> void requestGetNetData(
            Context context, final String action, List<String> paramList,
            RequestCallBack<String> callBack) {
        requestGetNetData(context, action, paramList, callBack, true);
    }

    /**
     * reqUrl is sent as given, with no msg parameter added.
     */
    public static <T> void requestGetNetData(
            Context context, final String action, String reqUrl,
            RequestCallBack<String> callBack, boolean isShowLoadingDialog) {
        new MyHttpUtils().requestNetData(context, HttpRequest.HttpMethod.GET,
                reqUrl, action, null, callBack, isShowLoadingDialog, null, false, -1);
    }

    /**
     * POST 网络请求
     */
    public static <T> void requestPostNetData(
            Context context, String requestURL, final String action, RequestParams params,

            RequestCallBack<String> callBack, boolean isShowLoadingDialog, String alertMsg, boolean isDianmiss,
            int requestNetDataTimeOut) {

        // POST sends params as the body; the URL is not encoded or extended.
        new MyHttpUtils().requestNetData(context, HttpRequest.HttpMethod.POST,
                requestURL, action, params, callBack, isShowLoadingDialog, alertMsg, isDianmiss, requestNetDataTimeOut);
    }

    /**
     * POST 网络请求
     */
    public static <T> void requestPostNetData(
            Context context, String requestURL, final String action, RequestParams params,

            RequestCallBack<String> callBack, boolean isShowLoadingDialog) {
        // Passes an empty alert message and a timeout of -1, i.e. 10 seconds.
        requestPostNetData(context, requestURL, action, params, callBack,
                isShowLoadingDialog, "", false, -1);
    }

    public MyRequestCallBack getMyRequestCallBack() {
        return myRequestCallBack;
    }

    public void setMyRequestCallBack(MyRequestCallBack myRequestCallBack) {
        this.myRequestCallBack = myRequestCallBack;
    }

    /**
     * 网络请求 回调接口
     *
     */
    public interface MyRequestCallBack {

        /**
         * responseInfo is the JSON extracted by CommonUtil.getRealJson, never empty, "null" or
         * "[]".
         */
        public void onNetSuccess(String action, String responseInfo);

        /**
         * error is null when the request succeeded but its result was empty.
         */
        public void onNetError(String action, HttpException error, String msg);
    }
}
