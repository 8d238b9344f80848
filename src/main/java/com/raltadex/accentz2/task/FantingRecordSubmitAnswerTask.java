/*
 * Submits an answer set to the server, and separately uploads a recorded MP3 with a signed form.
 * The task takes eight execute() arguments and sends them in a "submitAnswerV2" call. It reduces
 * the reply to its "status" string and hands that to onGetStringTaskResult. uploadFile is static
 * and independent of any task instance: it posts the file, its length, a day stamp, its name and
 * the signature from getSignValue, and reports back through the given callback.
 */
package com.raltadex.accentz2.task;

import android.content.Context;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.ycode.utils.DateTimeUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import net.sourceforge.simcpux.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class FantingRecordSubmitAnswerTask extends AsyncTask<String, Integer, String>{

    /**
     * Starts as "" and is also written by pareStringResult, so a missing reply yields "" while a
     * malformed one yields null.
     */
    private String status="";
    private Context mContext;

    private OnTaskFinishListener onTaskFinishListener;

    public FantingRecordSubmitAnswerTask(Context context, OnTaskFinishListener onTaskFinishListener){
        this.mContext=context;
        this.onTaskFinishListener=onTaskFinishListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        CommHttpClientUtil httpUtil = new CommHttpClientUtil();
        // params[0] through params[7] are forwarded, so fewer than eight execute() arguments throw
        // ArrayIndexOutOfBoundsException.
        String base64Str = CommonUtil.createSendInfo(mContext, new String[]{"42", "122", "102", "70:f3:95:c4:21:2d",
                "23h2", "2fd1", "submitAnswerV2", params[0], params[1], params[2], params[3], params[4], params[5],params[6],params[7]});
        HashMap<String, String> postdata = new HashMap<String, String>();
        postdata.put("msg", base64Str);
        String serverUrl;
        if (AccentZSharedPreferences.getSchoolUrl(mContext) == null) {
            serverUrl = "http://estore.service.example/webinterface/webcall.action";
        } else {
            serverUrl = AccentZSharedPreferences.getSchoolUrl(mContext) + "webinterface/webcall.action";
        }
        try {
            httpUtil.makeHTTPRequest(serverUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {

                @Override
                public void onResponseReceived(String response, int requestID) {
                    Utils.Logs(this.getClass(), "response:"+response);
                    // A null response, or an extracted body equal to "null" in any letter case,
                    // leaves status unchanged and is only logged.
                    if(response!=null&&!CommonUtil.getRealJson(response).equalsIgnoreCase("null")){
                        status = pareStringResult(CommonUtil.getRealJson(response));
                    }else{
                        Utils.Logs(this.getClass(), "数据为空");
                    }

                }
            }, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            // The post map is cleared whether or not the request threw.
            postdata.clear();
        }

        return status;
    }

    @Override
    protected void onPostExecute(String resutl) {
        super.onPostExecute(resutl);
        onTaskFinishListener.onGetStringTaskResult(resutl);

    }

    /**
     * Writes the field as well as returning it, so the caller's assignment and the field always
     * agree.
     */
    private String pareStringResult(String json){

        try {
            JSONObject obj = new JSONObject(json);
            status = obj.getString("status");
        } catch (JSONException e) {
            Utils.Logs(this.getClass(), "json解析异常");
            e.printStackTrace();
            status = null;
        }

        return status;
    }


    public static  void uploadFile(String filePath,String fileName,RequestCallBack<String> callBack){

        String uploadRecordFileName = fileName +".mp3";
        // The path is plain concatenation, so filePath needs a trailing separator: "/rec/" with
        // "a1" gives "/rec/a1.mp3".
        File recordFile = new File(filePath + uploadRecordFileName);

        String currDate = DateTimeUtils.getCurrentTime("yyyyMMdd");
        RequestParams params = new RequestParams();

        params.addBodyParameter("ossFile", recordFile);
        // File.length() returns 0 for a missing file. The same value feeds the signature, so the
        // length field and the sign always agree.
        params.addBodyParameter("length", recordFile.length() + "");
        params.addBodyParameter("date", currDate);
        params.addBodyParameter("fileName", uploadRecordFileName);
        params.addBodyParameter("sign", getSignValue(currDate,  uploadRecordFileName, recordFile.length()+""));

        HttpUtils utlis = new HttpUtils();
        utlis.send(HttpRequest.HttpMethod.POST, "http://media.service.example/video/uploadFileToOssFST.action",params, callBack);


    }

    private static String getSignValue(String currDate, String fileName, String length){
        StringBuffer sbA = new StringBuffer();

        sbA.append("@" + currDate);
        sbA.append( "@" + fileName);
        sbA.append("@" + length);
        sbA.append("@SIGN_SALT_PLACEHOLDER@");

        return MD5.getMessageDigest(sbA.toString().getBytes()).toUpperCase();

    }

}
