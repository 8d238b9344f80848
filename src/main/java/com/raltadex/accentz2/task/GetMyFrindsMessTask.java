/*
 * Fetches the user's friend list from the server and returns it as MyFriendsModel items.
 * onPreExecute shows a progress dialog, and doInBackground posts a getMyFrindsMess request built
 * from params[0] and params[1]. The reply callback parses the JSON array into the result field,
 * and onPostExecute closes the dialog and passes doInBackground's return value to the listener. A
 * null, "null" or failed reply leaves the result null.
 */
package com.raltadex.accentz2.task;

import android.content.Context;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.MyFriendsModel;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyFrindsMessTask  extends AsyncTask<String, Integer, List<MyFriendsModel>> {
    private Context act;
    private List<MyFriendsModel> result;
    private OnTaskFinishListener onTaskFinishListener;
    public GetMyFrindsMessTask(Context act,OnTaskFinishListener onFinishListener) {
        this.act = act;
        onTaskFinishListener =  onFinishListener;
    }
    @Override
    protected List<MyFriendsModel> doInBackground(final String... params) {
        CommHttpClientUtil httpUtil = new CommHttpClientUtil();
        HashMap<String, String> postdata = new HashMap<String, String>();

        String returnCon;
        returnCon = CommonUtil.createWordBookInfo(act, new String[]
                {"42","102","70:f3:95:c4:21:2d","23h2", "2fd1","getMyFrindsMess",params[0],params[1]});

        postdata.put("msg", returnCon);

        String serverUrl = null;
        // The stored school URL is used directly as a prefix, so it must end with "/".
        if(AccentZSharedPreferences.getSchoolUrl(act.getApplicationContext())==null){
            serverUrl = "http://service.example/webinterface/webcall.action";
        }else{
            serverUrl = AccentZSharedPreferences.getSchoolUrl(act.getApplicationContext()) + "webinterface/webcall.action";
        }
        try {
            httpUtil.makeHTTPRequest(serverUrl, postdata, null,new CommHttpClientUtil.OnResponseReceivedListener() {
                @Override
                public void onResponseReceived(String result, int requestID) {
                    // The comparison ignores case, so "NULL" is also treated as no data and the
                    // result stays null.
                    if (result == null||CommonUtil.getRealJson(result).equalsIgnoreCase("null")) {
                         Utils.Logs(this.getClass(),"暂无数据");
                    } else {
                        // Stores the parsed list in the field that doInBackground returns after
                        // the request call.
                        GetMyFrindsMessTask.this.result = pareStringResult(CommonUtil.getRealJson(result));


                    }
                }
            }, 1);
        }catch (IOException e){
            Utils.Logs(this.getClass(),"网络异常");
            e.printStackTrace();
        }finally {
                           // Runs whether or not the request threw, emptying the request map once
                           // it has been sent.
                           postdata.clear();
            }
        // Null when no reply was parsed, so the listener must handle a null list.
        return result;
    }
    @Override
    protected void onPostExecute(List<MyFriendsModel> pStudyWordsMessModles) {
        super.onPostExecute(pStudyWordsMessModles);
        ShowDialogUtil.closeProgress();
        onTaskFinishListener.onGetMyFrindsMessTaskResult(pStudyWordsMessModles);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ShowDialogUtil.showProress(act, "数据正在加载");
    }
    private List<MyFriendsModel> pareStringResult(String result) {
        // The field starts null on a fresh task, so each run builds a new list that parsing
        // appends to.
        if (null == this.result) {
            this.result = new ArrayList<MyFriendsModel>();
        }
        try {

            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                // getString throws when "userId" or "userName" is missing. Parsing then stops at
                // that element, and the entries added before it are kept.
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                MyFriendsModel mMal = new MyFriendsModel();
                mMal.id = jsonObj.getString("userId");
                mMal.name = jsonObj.getString("userName");
                // Every friend starts with isChecked = 0.
                mMal.isChecked = 0;

                this.result.add(mMal);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this.result;
    }
}
