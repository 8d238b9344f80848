/*
 * Sends a "getAddNotepadResult" call with two execute() arguments while a progress dialog is
 * shown. The response callback parses the reply through pareStringResult into the result field,
 * which doInBackground returns. onPostExecute hands that string to onGetStringTaskResult and then
 * closes the dialog.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAddNotepadResultTask extends AsyncTask<String, Integer, String>{

    /**
     * Starts as "" so a missing or unusable reply is delivered as "".
     */
    private String result="";
    private Activity act;
    private OnTaskFinishListener onTaskFinishListener;

    public GetAddNotepadResultTask(Activity act, OnTaskFinishListener onTaskFinishListener){
        this.act=act;
        this.onTaskFinishListener=onTaskFinishListener;
    }

    @Override
    protected String doInBackground(String... params) {
        CommHttpClientUtil httpUtil=new CommHttpClientUtil();
        HashMap<String, String> postdata=new HashMap<String, String>();
        String base64Str =  CommonUtil.createWordBookInfo(act, new String[]{"42","102","70:f3:95:c4:21:2d","23h2","2fd1","getAddNotepadResult",params[0],params[1]});
        postdata.put("msg", base64Str);
        String serverUrl;
        if(AccentZSharedPreferences.getSchoolUrl(act.getApplicationContext())==null){
            serverUrl="http://estore.service.example/webinterface/webcall.action";
        }else{
            serverUrl = AccentZSharedPreferences.getSchoolUrl(act.getApplicationContext()) + "webinterface/webcall.action";
        }
        try {
            httpUtil.makeHTTPRequest(serverUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {

                @Override
                public void onResponseReceived(String response, int requestID) {
                    // A null response, or a body equal to "null", leaves result unchanged and is
                    // only logged.
                    if(response!=null&&!CommonUtil.getRealJson(response).equalsIgnoreCase("null")){
                        result = pareStringResult(CommonUtil.getRealJson(response));
                    }else{
                        Utils.Logs(this.getClass(), "服务器返回的成绩上传数据为空");
                    }

                }
            }, 1);
        } catch (IOException e) {
            e.printStackTrace();
            // doInBackground runs on a worker thread, so the network-error toast is posted to the
            // UI thread. The task still completes and delivers the unchanged result.
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(act, "网络状态异常~~", Toast.LENGTH_SHORT).show();
                }
            });

        }finally{
            // The post map is cleared whether or not the request threw.
            postdata.clear();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        onTaskFinishListener.onGetStringTaskResult(result);
        // The dialog opened in onPreExecute is closed only after the listener has run.
        ShowDialogUtil.closeProgress();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ShowDialogUtil.showProress(act, "正在添加，请稍后");
    }

    private String pareStringResult(String json){
        // An empty body returns "" without reading JSON, and the caller then stores that "".
        if(TextUtils.isEmpty(json)){
            return "";
        }
        try {
            JSONObject jsonObject=new JSONObject(json);
            result=jsonObject.getString("result");
        } catch (JSONException e) {
            Utils.Logs(this.getClass(), "json格式错误");
            e.printStackTrace();
        }
        return result;
    }
}
