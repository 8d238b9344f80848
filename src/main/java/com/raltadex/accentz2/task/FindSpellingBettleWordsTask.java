/*
 * Fetches a batch of spelling-battle words and turns them into GameBean objects for the listener.
 * doInBackground posts a "findSpellingBettleWordsV2" call with four execute() arguments. The
 * response callback runs paraStudyWordsMess, which refills the shared mDatas list and prefetches
 * some images. onPostExecute then passes that list to onGetFindSpellingBettleWordsTask.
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
 * 获取拼写对战单词
 *
 */
public class FindSpellingBettleWordsTask extends AsyncTask<String, Integer, List<GameBean>>{
    private OnTaskFinishListener onTaskFinishListener;
    /**
     * Reused across parses: paraStudyWordsMess clears it rather than replacing it. It is null
     * until the first parse, so the listener can receive null when no response arrived.
     */
    private List<GameBean> mDatas;
    private Activity act;
    public FindSpellingBettleWordsTask(Activity act,OnTaskFinishListener onfinish){
        this.act = act;
        this.onTaskFinishListener=onfinish;
    }

    @Override
    protected List<GameBean> doInBackground(String... params) {
        CommHttpClientUtil httpUtil = new CommHttpClientUtil();
        HashMap<String, String> postdata = new HashMap<String, String>();
        String base64Str = CommonUtil.createWordBookInfo(act, new String[]{"42", "102", AccentZSharedPreferences.getMacAddress(act), "23h2", "2fd1",
                "findSpellingBettleWordsV2", params[0], params[1], params[2], params[3]});
        postdata.put("msg",base64Str);
        String serverUrl;
        if (AccentZSharedPreferences.getSchoolUrl(act.getApplicationContext()) == null) {
            serverUrl = "http://estore.service.example/webinterface/webcall.action";
        } else {
            serverUrl = AccentZSharedPreferences.getSchoolUrl(act.getApplicationContext()) + "webinterface/webcall.action";
        }
        try {
            httpUtil.makeHTTPRequest(serverUrl,postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {
                               @Override
                public void onResponseReceived(String response, int requestID) {
                    Utils.Logs(this.getClass(),"FindSpellingBettleWordsTask" + response);
                    mDatas=paraStudyWordsMess(CommonUtil.getRealJson(response));
                }
            }, 1);
        } catch (IOException e) {
            // On a failed request, a list from an earlier run is emptied so stale words are not
            // returned. If no list existed, the task returns null.
            if(mDatas != null)
                mDatas.clear();
            e.printStackTrace();
        }

        return mDatas;
    }

    @Override
    protected void onPostExecute(List<GameBean> result) {
        // The listener is called before super.onPostExecute.
        onTaskFinishListener.onGetFindSpellingBettleWordsTask(result);
        super.onPostExecute(result);
    }

    /**
     * 解析json，并下载前5个单词的图片
     * @param response
     * @return
     */
    public List<GameBean> paraStudyWordsMess(String response) {
        JSONObject jsonObject2;
        if(mDatas == null)
            mDatas = new ArrayList<GameBean>();
        else
            mDatas.clear();
        try {
            jsonObject2 = new JSONObject(response);
            int status = jsonObject2.optInt("status");
            int wordLetterNum = jsonObject2.optInt("wordLetterNum");
            String msId = jsonObject2.optString("msId");
            JSONArray jsonArray = jsonObject2.optJSONArray("words");
            JSONObject jsonObject = null;
            // A missing "words" array skips the loop, leaving only the marker that may be added
            // below.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                jsonObject = jsonArray.optJSONObject(i);
                GameBean bean = new GameBean();
                bean.wordID = jsonObject.optString("wordID");
                // Entries may spell the key "wordID" or "wordId". The second spelling is tried
                // only when the first is absent or empty.
                if(bean.wordID.equals(""))
                    bean.wordID = jsonObject.optString("wordId");
                // wordLetterNum and msId are read once from the top level and copied into every
                // bean.
                bean.wordLetterNum = wordLetterNum;
                bean.msId = msId;
                bean.wordEN = Commutil.replaceContent(jsonObject.optString("wordEN"));
                bean.wordCN = jsonObject.optString("wordCN");
                bean.mp3 = jsonObject.optString("mp3");
                bean.img = Commutil.replaceContent(jsonObject.optString("img"));
                // Every bean gets a local image path named after its word ID, even when its image
                // is not downloaded here.
                bean.imgPath = Constants.PATH.PATH_WORD_2MIN + "/" + bean.wordID + ".jpg";

                // The directory is created on demand so the download below has somewhere to write.
                File f = new File(Constants.PATH.PATH_WORD_2MIN);
                if (null != f && !f.exists()) {
                    f.mkdirs();
                }
                // Only indexes 0 to 4 are fetched now. With eight words, five images are
                // prefetched and three beans keep paths to files not yet downloaded.
                if (i<5) {
                    // Spaces become %20 and "@@@" is turned back into an apostrophe before the URL
                    // is requested.
                    CommonUtil.downloadImg(bean.img.replaceAll(" ","%20").replace("@@@","'"),bean.imgPath,true);
                }

                JSONArray jsonArray2 = jsonObject.optJSONArray("options");					//选项

                if(jsonArray2 != null){
                    for(int j = 0;j < jsonArray2.length();j++){
                        String option = Commutil.replaceContent( jsonArray2.optString(j));
                        bean.options.add(option);
                    }
                }
                mDatas.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Checks whether the trimmed response is a suffix of "[]", which holds for "[]", "]" and
        // the empty string. In that case a bean with states -1 is appended after any parsed beans.
        if("[]".endsWith(response.trim())){
            GameBean gameBean = new GameBean();
            gameBean.states = -1;
            mDatas.add(gameBean);
        }
        return mDatas;
    }
}
