/*
 * Fetches the word list for a game round from the server and hands it to a listener as GameBean
 * objects. doInBackground builds a "msg" request with CommonUtil.createWordBookInfo and posts it
 * to the school URL, or to the default service when none is stored. The reply callback parses the
 * JSON into the static mDatas list, and onPostExecute passes that same static list to the
 * listener. mDatas and images are shared by every instance, so each parse replaces what an earlier
 * task produced.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.GameBean;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.Constants;
import com.raltadex.accentz2.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the word list for the game and challenge modes and hands it to the listener. The result
 * list is static, so every instance shares it and a new request replaces what an earlier one
 * returned.
 */
public class GetGameWordsMessTask  extends AsyncTask<String, Integer, List<GameBean>> {
    private Activity act;
    /**
     * Static, so every instance reads and writes one list; it stays null until the first reply or
     * parse creates it.
     */
    private static List<GameBean> mDatas ;
    /**
     * Trimmed image URLs from the most recent parse, cleared at the start of each successful JSON
     * read.
     */
    private static ArrayList<String> images = new ArrayList<String>();
    private OnTaskFinishListener onTaskFinishListener;
    Activity ac;
    public GetGameWordsMessTask(Activity act,OnTaskFinishListener onTaskFinishListener) {
        this.act = act;
        this.onTaskFinishListener = onTaskFinishListener;
    }

    @Override
    protected List<GameBean> doInBackground(final String... params) {
        CommHttpClientUtil httpUtil = new CommHttpClientUtil();
        HashMap<String, String> postdata = new HashMap<String, String>();

        String returnCon;
        System.out.println("params[4]============="+params[3]);
        // params[4] picks the request: "TZMS" sends getGameWordsMess with params[0..3]; anything
        // else sends getGameWordsMessV2 with params[0..7]. Both paths read params[4], so at least
        // five values are needed, and eight outside "TZMS".
        if (!params[4].equals("TZMS")) {
            System.out.println("游戏模式============");
            returnCon = CommonUtil.createWordBookInfo(act, new String[]
                    {"42","102","70:f3:95:c4:21:2d","23h2", "2fd1","getGameWordsMessV2", params[0], params[1],params[2],params[3],params[4],params[5],params[6],params[7]});
        }else{
            System.out.println("挑战模式============");
            returnCon = CommonUtil.createWordBookInfo(act, new String[]
                    {"42","102","70:f3:95:c4:21:2d","23h2", "2fd1","getGameWordsMess", params[0], params[1],params[2],params[3]});
        }
        postdata.put("msg", returnCon);
        String serverUrl = null;
        // The stored school URL is used as a prefix with no separator added, so it must end with
        // "/" to form ".../webinterface/webcall.action".
        if(AccentZSharedPreferences.getSchoolUrl(act.getApplicationContext())==null){
            serverUrl = "http://service.example/webinterface/webcall.action";
        }else{
            serverUrl = AccentZSharedPreferences.getSchoolUrl(act.getApplicationContext()) + "webinterface/webcall.action";
        }
        try {
            httpUtil.makeHTTPRequest(serverUrl, postdata, null,new CommHttpClientUtil.OnResponseReceivedListener() {
                @Override
                public void onResponseReceived(String result, int requestID) {
                    Utils.Logs(this.getClass(),"服务器数据："+result);
                    // The shared list is replaced with an empty one before parsing. A null or "null"
                    // reply leaves it empty, or null if no list was ever created.
                    if(GetGameWordsMessTask.mDatas!=null){
                        GetGameWordsMessTask.mDatas = new ArrayList<GameBean>();
                    }
                    if (result == null||CommonUtil.getRealJson(result).equals("null")) {

                    } else {
                        // paraStudyWordsMess already writes its result into mDatas; the assignment
                        // stores the same list again.
                        GetGameWordsMessTask.mDatas = paraStudyWordsMess(CommonUtil.getRealJson(result));
                    }
                }
            }, 1);

        }catch (IOException e){
            if(GetGameWordsMessTask.mDatas!=null) {
                GetGameWordsMessTask.mDatas = new ArrayList<GameBean>();
            }
            e.printStackTrace();
        }

        // Returns whatever the callback left in the static list when makeHTTPRequest returned,
        // which may be null or empty.
        return  mDatas;
    }

    @Override
    protected void onPostExecute(List<GameBean> pStudyWordsMessModle) {
        super.onPostExecute(pStudyWordsMessModle);
        // Passes the static field rather than the parameter. The two differ only if another
        // instance replaced mDatas in between.
        onTaskFinishListener.onGetGameMessTaskResult(mDatas);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * 返回存储对象的集合
     * @param response
     * @return 返回获取到的学习词语信息实例
     */
    public static List<GameBean> paraStudyWordsMess(String response){
        //如果对象集合已存在则清空，然后再进行读取。否则新建集合
        if(mDatas==null){
        	// When the list already exists it is cleared in place, so a caller still holding it
        	// sees it emptied and refilled.
        	mDatas = new ArrayList<GameBean>();
        }else{

            mDatas.clear();
        }
        //解析json字符串
        try {
        	// A reply that is not a JSON array throws here and goes to the catch. Items added
        	// before a later failure stay in the list.
        	JSONArray jsonArray = new JSONArray(response);
            images.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                //返回指定下标的对象
            	JSONObject jsonObject = jsonArray.optJSONObject(i);
                GameBean learnWordsMessM = new GameBean();
                learnWordsMessM.wordID = jsonObject.optString("wordID");
                learnWordsMessM.wordEN = Commutil.replaceContent(jsonObject.optString("wordEN"));
                learnWordsMessM.wordCN = jsonObject.optString("wordCN");
                learnWordsMessM.mp3 =jsonObject.optString("mp3");
                learnWordsMessM.img =  Commutil.replaceContent(jsonObject.optString("img"));
                // The local image path is built from the word ID, e.g. wordID "17" gives
                // PATH_WORD_2MIN + "/17.jpg".
                learnWordsMessM.imgPath = Constants.PATH.PATH_WORD_2MIN+"/"+learnWordsMessM.wordID+".jpg";
                File f = new File(Constants.PATH.PATH_WORD_2MIN);
                if (f != null && !f.exists()) {
                    f.mkdirs();
                }
                // Only the first five words have their image fetched during parsing, and only when
                // the path resolves inside the word image directory. Before download, spaces
                // become %20 and "@@@" becomes an apostrophe.
                if (i < 5 && isInWordDir(learnWordsMessM.imgPath)) {
                    CommonUtil.downloadImg(learnWordsMessM.img.replaceAll(" ", "%20").replace("@@@", "\'"),
                            learnWordsMessM.imgPath, true);
                }
                images.add(learnWordsMessM.img.trim());
                // optJSONArray returns null when "options" is absent.
                JSONArray jsonArray2 = jsonObject.optJSONArray("options");
                for(int j = 0;j<jsonArray2.length();j++){
                    String answer = Commutil.replaceContent(jsonArray2.optString(j));
                    learnWordsMessM.options.add(answer);
                }

                mDatas.add(learnWordsMessM);
            }

        } catch (JSONException e) {
            
            e.printStackTrace();
        }

        //如果服务器端有空数据的时候做的补充处理
        if ("[]".endsWith(response.trim())) {
            GameBean pStudyWordsMessModle = new GameBean();
            pStudyWordsMessModle.states = -1;
            mDatas.add(pStudyWordsMessModle);
        }
        return mDatas;
    }

    private static boolean isInWordDir(String path) {
        try {
            // Both paths are canonicalised, so "." and ".." segments are resolved before
            // comparing. A wordID such as "../x" then falls outside the directory and is rejected.
            String base = new File(Constants.PATH.PATH_WORD_2MIN).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Adding the separator keeps a sibling such as "/a/w2" from matching base "/a/w":
            // "/a/w2/1.jpg" does not start with "/a/w/".
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // If a path cannot be resolved, the image is not downloaded.
            return false;
        }
    }
}
