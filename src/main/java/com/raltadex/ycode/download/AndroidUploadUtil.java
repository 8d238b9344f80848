/*
 * Runs a multipart POST upload of a dubbing zip and reports each stage to a Handler with message
 * codes: 999 before it starts, 17 with the percent in arg1 during upload, 18 carrying the
 * processed response on success, and 16 on failure. The constructors build the body parameters,
 * which are always dubbingInfoAll plus the dubbingZip file, with a homework id or
 * cooperative-dubbing fields added on. The xUtils callbacks and forceStop share the stop flag, so
 * once forceStop is called no further progress or result messages reach the handler.
 */
package com.raltadex.ycode.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.raltadex.accentz2.util.CommonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import net.sourceforge.simcpux.MyLog;

public class AndroidUploadUtil extends AsyncTask<Void, Integer, Integer> {
    private static String TAG = "AndroidUploadUtil";
    private String requestURL = "";
    private Handler handler;
    private RequestParams requestParams;
    private HttpUtils utlis;
    private boolean stop;
    private HttpHandler<String> httpHandler;
    /**
     * Starts at the failure code 16 and changes only to 18 in onSuccess.
     */
    int resultInt = 16;

    public AndroidUploadUtil(String requestURL, Handler handler, RequestParams requestParams) {
        this.requestURL = requestURL;
        this.handler = handler;
        this.requestParams = requestParams;

        // The timeout is 60,000 ms, and zero retries means a failed upload is reported once rather
        // than resent.
        utlis = new HttpUtils(1000 * 60);
        utlis.configRequestRetryCount(0);

    }

    /**
     * 上传配音压缩包：dubbingInfoAll 和 dubbingZip（filePath 处的压缩包）。
     */
    public AndroidUploadUtil(String filePath, String requestURL, Context context, String dubbingInfoAll,
                             Handler handler) {
        this(requestURL, handler, dubbingParams(filePath, dubbingInfoAll));
    }

    /**
     * 同上；type 为 2（作业配音）时带上作业 id：hwId。
     */
    public AndroidUploadUtil(String filePath, String requestURL, Context context, String dubbingInfoAll,
                             Handler handler, int type, String homeworkId) {
        this(requestURL, handler, dubbingParams(filePath, dubbingInfoAll));
        // Only type 2 adds hwId. Any other type sends just the base parameters.
        if (type == 2) {
            requestParams.addBodyParameter("hwId", homeworkId);
        }
    }

    /**
     * 合作配音上传：邀请状态、被邀请同学的 id，和被邀请者完成时的合作配音 id（dubbingRecoedId）。
     */
    public AndroidUploadUtil(String filePath, String requestURL, Context context, String dubbingInfoAll,
                             Handler handler, String invitedState, String ids, String dubbingCoId) {
        this(requestURL, handler, dubbingParams(filePath, dubbingInfoAll));
        // The two branches exclude each other: a non-empty dubbingCoId sends only dubbingRecoedId,
        // otherwise invitedState (defaulting to "1" when empty) and ids are sent.
        if (!TextUtils.isEmpty(dubbingCoId)) {
            requestParams.addBodyParameter("dubbingRecoedId", dubbingCoId);
        } else {
            requestParams.addBodyParameter("invitedState", TextUtils.isEmpty(invitedState) ? "1" : invitedState);
            requestParams.addBodyParameter("ids", ids);
        }
    }

    /**
     * The File is built from the path without any check that it exists.
     */
    private static RequestParams dubbingParams(String filePath, String dubbingInfoAll) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("dubbingInfoAll", dubbingInfoAll);
        params.addBodyParameter("dubbingZip", new File(filePath));
        return params;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread, so code 999 reaches the handler before the request is issued.
        handler.sendEmptyMessage(999);
    }

    @Override
    protected Integer doInBackground(Void... params) {

        try {
            // send starts the request and returns a cancel handle, so the value returned below is
            // whatever resultInt holds when send returns. onPostExecute does not use it.
            httpHandler = utlis.send(HttpRequest.HttpMethod.POST, requestURL, requestParams, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                    if (stop) {
                        return;
                    }
                    MyLog.i(TAG, "total=" + total + "/current=" + current + ";\tisUploading=" + isUploading);
                    // For example, total 2000 and current 500 give 0.25 × 100, which is 25.
                    int length = (int) (((double) current / (double) total) * (double) 100);
                    publishProgress(length);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    MyLog.i(TAG, "responseInfo:\r\n" + responseInfo.result);
                    // The response is logged before the stop check, so it is still logged after
                    // forceStop.
                    if (stop) {
                        return;
                    }
                    resultInt = 18;
                    handler.sendMessage(handler.obtainMessage(18, CommonUtil.getRealJson(responseInfo.result)));
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    MyLog.e(TAG, "onFailure");
                    MyLog.i(TAG, "HttpException:\n" + error.getMessage());
                    MyLog.i(TAG, "msg:\r\n" + msg);
                    if (stop) {
                        return;
                    }
                    handler.sendEmptyMessage(16);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.e(TAG, "异常" + e);
            handler.sendEmptyMessage(16);
        }
        return resultInt;

    }


    @Override
    protected void onPostExecute(Integer result) {
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the UI thread and forwards the percent from publishProgress as arg1 of message
        // 17.
        Message message = handler.obtainMessage(17);
        message.arg1 = values[0];
        handler.sendMessage(message);
    }

    /**
     * If called before send has returned a handle, only the flag is set, and that flag alone
     * silences the callbacks.
     */
    public void forceStop() {
        stop = true;
        if (httpHandler != null) {
            httpHandler.cancel();
        }
    }

}
