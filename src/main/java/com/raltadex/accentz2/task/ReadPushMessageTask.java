/*
 * Reports to the server, on a background thread, that a push message of a given type was read by a
 * given user. The server's reply then goes to an optional ReadPushMessageListener on the UI
 * thread. doInBackground builds the encoded request and posts it, and the response callback stores
 * the extracted JSON in the result field that onPostExecute reads.
 */
package com.raltadex.accentz2.task;

import android.content.Context;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;

import java.io.IOException;
import java.util.HashMap;

import net.sourceforge.simcpux.MyLog;

/**
 * 已读推送信息提交服务器
 */
public class ReadPushMessageTask extends AsyncTask<Void, Void, Void> {

    private ReadPushMessageListener listener;
    private Context context;
    private String userId;
    private String messageType;
    private String result;

    public ReadPushMessageTask(Context context, String userId, String messageType, ReadPushMessageListener listener) {
        this.context = context;
        this.userId = userId;
        this.messageType = messageType;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        CommHttpClientUtil httpUtil = new CommHttpClientUtil();
        HashMap<String, String> postdata = new HashMap<String, String>();
        // The command name, user id and message type sit at the end of the argument array that
        // CommonUtil.createSendInfo turns into the single msg form value.
        String base64Str = CommonUtil.createSendInfo(
                context, new String[]{"42", "122", "102",
                        "40:89:06:07:6e", "23h2", "2fd1",
                        "updateMessageReadStatusForPhone", userId,
                        messageType});

        postdata.put("msg", base64Str);

        String serverUrl = "";
        // A stored school URL replaces the default endpoint. It is joined to the path with no
        // separator, so it must already end with a slash.
        if (AccentZSharedPreferences.getSchoolUrl(context) == null) {
            serverUrl = "http://server.example/webinterface/webcall.action";
        } else {
            serverUrl = AccentZSharedPreferences.getSchoolUrl(context)
                    + "webinterface/webcall.action";
        }
        try {
            httpUtil.makeHTTPRequest(serverUrl, postdata,
                    null, new CommHttpClientUtil.OnResponseReceivedListener() {
                        @Override
                        public void onResponseReceived(String response, int requestID) {
                            MyLog.e("readpushmessage", response);
                            result = CommonUtil.getRealJson(response);
                        }
                    }, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The listener is optional. result is still null here if makeHTTPRequest threw IOException
        // or no response reached the callback.
        if (listener != null) {
            listener.OnReadPushMessage(result);
        }
    }

    public interface ReadPushMessageListener {
        void OnReadPushMessage(String result);
    }
}
