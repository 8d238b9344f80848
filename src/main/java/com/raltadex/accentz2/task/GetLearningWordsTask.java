/*
 * Fetches the study word list, stores the raw reply JSON in preferences and parses it into
 * LearnWordsMessModle objects that have answer options. It then starts audio downloads before
 * handing the list to the listener. doInBackground posts the request and, from the reply callback,
 * parses the JSON and copies the static sounds list under the class lock. onPostExecute runs
 * loadFile on the UI thread, which starts a 4000 ms timeout and queues every sound the
 * AudioFileDownLoader neither holds nor is already fetching. The list is delivered when nothing is
 * pending, when the loader reports it has finished, when the timeout fires, or when loadFile
 * throws. The delivered flag stops the timeout, exception and loader paths from calling the
 * listener again once it has been called.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.LearnWordsMessModle;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.AudioFileDownLoader;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.Constants;
import com.raltadex.accentz2.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetLearningWordsTask  extends AsyncTask<String, Integer, List<LearnWordsMessModle>> implements AudioFileDownLoader.IsFileLoaderFinish {
    private Activity act;
    //单词集合
    private List<LearnWordsMessModle> mDatas;
    /**
     * Static and refilled by every parse, so it reflects only the most recent reply from any
     * instance.
     */
    private static ArrayList<String> sounds = new ArrayList<String>();
    /**
     * This task's own snapshot of sounds, taken under the same lock as the parse so a later parse
     * by another instance cannot change it.
     */
    private ArrayList<String> taskSounds = new ArrayList<String>();
    /**
     * Set once the listener has been called. Read and written on the UI thread by every delivery
     * path.
     */
    private boolean delivered = false;
    /**
     * Sound URLs this task is still waiting on. The Vector is handed to the loader along with each
     * queued download.
     */
    private Vector<String> soundsDatas = new Vector<String>();
    private OnTaskFinishListener onTaskFinishListener;
    private static ArrayList<String> images = new ArrayList<String>();
    //文件下载帮助类
    private AudioFileDownLoader fileloader;
    /**
     * Time in milliseconds that deplay waits before delivering the list without the remaining
     * sounds.
     */
    private long times=4000;
    private Handler handle;
    private  Runnable runble;
    private Timer timer=new Timer();
    /**
     * 构造器
     * @param act 上下文
     */
    public GetLearningWordsTask(Activity act, OnTaskFinishListener onfinish,AudioFileDownLoader fileloader) {
        this.act = act;
        this.onTaskFinishListener = onfinish;
        this.fileloader = fileloader;
        // Registers this task to receive isFileFinish callbacks from the supplied loader.
        this.fileloader.onIsFileFinishLoader(GetLearningWordsTask.this);
    }

    @Override
    protected List<LearnWordsMessModle> doInBackground(final String... params) {

        CommHttpClientUtil httpUtil = new CommHttpClientUtil();
        HashMap<String, String> postdata = new HashMap<String, String>();

        String studyWordBook;
        // Uses params[0..6], so at least seven values are required.
        studyWordBook = CommonUtil.createWordBookInfo(act, new String[]
                {"42","102","70:f3:95:c4:21:2d","23h2", "2fd1","getStudyWordsMessV2", params[0], params[1],params[2],params[3],params[4],params[5],params[6]});

        postdata.put("msg", studyWordBook);
        String serverUrl = null;
        if(AccentZSharedPreferences.getSchoolUrl(act.getApplicationContext())==null){
            serverUrl = "http://service.example/webinterface/webcall.action";
        }else{
            serverUrl = AccentZSharedPreferences.getSchoolUrl(act.getApplicationContext()) + "webinterface/webcall.action";
        }
        try {
            httpUtil.makeHTTPRequest(serverUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {
                @Override
                public void onResponseReceived(String result, int requestID) {
                    if(!TextUtils.isEmpty(AccentZSharedPreferences.getLEARNING_WORDS_JSON(act))){
                        // Each new reply is appended to the stored JSON after a fixed separator
                        // string, so the preference grows with every request until cleared
                        // elsewhere.
                        AccentZSharedPreferences.setLEARNING_WORDS_JSON(act,AccentZSharedPreferences.getLEARNING_WORDS_JSON(act)+"88888888888888888888888888888"+ CommonUtil.getRealJson(result));

                    }else{
                        AccentZSharedPreferences.setLEARNING_WORDS_JSON(act, CommonUtil.getRealJson(result));
                    }
                        if (mDatas != null) {
                            mDatas.clear();
                        }
                        // paraStudyWordsMess is also static synchronized on this class, so the
                        // lock is re-entered. Taking the copy in the same block ties taskSounds to
                        // this parse.
                        synchronized (GetLearningWordsTask.class) {
                            // The result may be null when parsing threw.
                            mDatas = paraStudyWordsMess(mDatas, CommonUtil.getRealJson(result));
                            taskSounds = new ArrayList<String>(sounds);
                        }

                }
            }, 1);
        }catch (IOException e){
            if (mDatas != null) {
                mDatas.clear();
            }
            e.printStackTrace();
        }

        return mDatas;
    }

    @Override
    protected void onPostExecute(List<LearnWordsMessModle> pStudyWordsMessModles) {
            // If loadFile throws, the list is delivered at once on the UI thread and the pending
            // timeout is removed.
            try {
                loadFile();
            }catch (Exception e){
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyLog.i("loadFilewxt","声音文件加载出了异常~~~");
                        if(delivered) return;
                        delivered = true;
                        onTaskFinishListener.onGetStudyMessTaskResult(mDatas);
                        handle.removeCallbacks(runble);
                    }
                });
            }

        super.onPostExecute(pStudyWordsMessModles);
    }
    /**
     * 返回存储对象的集合
     * @param mDatas
     * @param response
     * @return 返回获取到的学习词语信息实例
     */
    public static synchronized List<LearnWordsMessModle> paraStudyWordsMess(List<LearnWordsMessModle> mDatas,String response){
        //如果对象集合已存在则清空，然后再进行读取。否则新建集合
        if(mDatas==null){
            // The parameter shadows the instance field; callers must use the returned list.
            mDatas = new ArrayList<LearnWordsMessModle>();
        }else{
            mDatas.clear();
        }
        //解析json字符串
        try {
            JSONArray jsonArray = new JSONArray(response);
            // Both static lists are cleared only after the reply parses as a JSON array.
            images.clear();
            // sounds and images are static, so they always reflect the most recent parse across
            // all instances; each task keeps its own copy of sounds for loadFile.
            sounds.clear();

            for (int i = 0; i < jsonArray.length(); i++) {

                //返回指定下标的对象
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                LearnWordsMessModle learnWordsMessM = new LearnWordsMessModle();
                learnWordsMessM.wordID = jsonObject.optString("wordID");
                learnWordsMessM.wordEN =Commutil.replaceContent(jsonObject.optString("wordEN"));
                learnWordsMessM.wordCN =jsonObject.optString("wordCN");
                learnWordsMessM.mp3 =  Commutil.replaceContent(jsonObject.optString("mp3"));
                if(!learnWordsMessM.mp3.equals("")) {
                    // Spaces are encoded so the URL matches the keys the loader uses later.
                    sounds.add(learnWordsMessM.mp3.replaceAll(" ", "%20"));
                }
                learnWordsMessM.img =  Commutil.replaceContent(jsonObject.optString("img"));
                learnWordsMessM.imgPath =Constants.PATH.PATH_WORD_2MIN+"/"+learnWordsMessM.wordID+".jpg";
                File f = new File(Constants.PATH.PATH_WORD_2MIN);
                if (f != null && !f.exists()) {
                    f.mkdirs();
                }
                // Only the first five words have images downloaded here, and only when the
                // canonical path stays inside the word image directory.
                if (i < 5 && isInWordDir(learnWordsMessM.imgPath)) {
                    CommonUtil.downloadImg(learnWordsMessM.img.replaceAll(" ", "%20").replace("@@@", "\'"),
                            learnWordsMessM.imgPath, true);
                }
                images.add( learnWordsMessM.img.trim());
                learnWordsMessM.type=jsonObject.optString("type");
               JSONArray jsonArray2 = jsonObject.optJSONArray("options");
               for(int j = 0;j<jsonArray2.length();j++){
                   String answer = Commutil.replaceContent(jsonArray2.getString(j));
                   learnWordsMessM.options.add( answer);
               }
                //没有选项的单词不加入集合
                if(learnWordsMessM.options.size()!=0) {
                    // A word is kept only when "options" held at least one entry.
                    mDatas.add(learnWordsMessM);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
            // Any parse failure yields null rather than a partial list.
            mDatas=null;
        }
        //如果服务器端有空数据的时候做的补充处理
        if ("[]".equals(response.trim())) {
            LearnWordsMessModle pStudyWordsMessModle = new LearnWordsMessModle();
            pStudyWordsMessModle.states = -1;
            mDatas.add(pStudyWordsMessModle);
        }

        return mDatas;
    }
    private static boolean isInWordDir(String path) {
        try {
            String base = new File(Constants.PATH.PATH_WORD_2MIN).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The separator suffix keeps a sibling directory whose name starts with the base name
            // from passing.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    private void loadFile(){
        // The timeout is armed before any download is queued, so delivery happens within 4000 ms
        // even if the loader never reports back.
        deplay();
        Utils.Logs(getClass(),"声音集合长度"+taskSounds.size());
        soundsDatas.clear();
        for (int i=0;i<taskSounds.size();i++){
            String urls = taskSounds.get(i);
            soundsDatas.add(urls);
            // Each URL is added as pending, then removed when the loader already has the file or
            // is already fetching it. Otherwise a download is queued with soundsDatas. For
            // example, with three sounds of which two are cached and one is already queued
            // elsewhere, the Vector ends empty and the list is delivered immediately.
            if (fileloader.getFileDownAl(urls) != null){

                soundsDatas.remove(urls);
            }  else {

                if (fileloader.getTaskCollection().contains(urls)){

                    soundsDatas.remove(urls);
                }else {
                    fileloader.loadFile(urls, soundsDatas);
                }
            }
        }
        // When nothing is pending, the list is delivered now rather than waiting for isFileFinish
        // or the timeout.
        if(soundsDatas.isEmpty()){
             act.runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                         MyLog.i("loadFilewxt","声音文件加载完毕~~~");
                         delivered = true;
                         onTaskFinishListener.onGetStudyMessTaskResult(mDatas);
                         handle.removeCallbacks(runble);
                 }
             });
        }
    }
    //超时后不再等待声音文件，直接返回结果
    private synchronized void  deplay(){
        // Called from onPostExecute, so the Handler is bound to the main thread and the runnable
        // runs there.
        handle = new Handler();
        runble=new  Runnable(){


            @Override
            public void run() {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            Utils.Logs(this.getClass(),"极限时间已到。。。。");
                            // Skips delivery if a download or the immediate path already handed
                            // the list over.
                            if(delivered) return;
                            delivered = true;
                            onTaskFinishListener.onGetStudyMessTaskResult(mDatas);
                            handle.removeCallbacks(runble);
                    }
                });
            }
        };
        handle.postDelayed(runble, times);

    }

    @Override
    public void isFileFinish(Boolean isFinish) {
        // Callbacks with false are ignored. A null handle means loadFile has not started yet, so
        // an early finish is not treated as this task's result.
        if (isFinish){
            MyLog.i("loadFilewxt","声音文件加载完毕~~~");
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(handle==null||delivered) return;
                    delivered = true;
                    onTaskFinishListener.onGetStudyMessTaskResult(mDatas);
                    handle.removeCallbacks(runble);
                    timer.cancel();
                }
            });
        }
    }
}
