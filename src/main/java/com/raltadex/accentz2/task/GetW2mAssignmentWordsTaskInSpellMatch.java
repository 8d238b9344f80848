/*
 * Loads spelling-battle words, turns each into a GameBean, and holds the list back from the
 * listener until the words' audio is available or four seconds pass. doInBackground posts one
 * "msg" field built from a fixed prefix and four caller values. The response callback parses it
 * with paraStudyWordsMess and, under the class lock, copies the static sounds list into
 * taskSounds. onPostExecute calls loadFile, which arms the timeout through deplay and queues
 * missing sounds with the shared loader. loadFile, isFileFinish and the timeout each deliver
 * through onGetFindSpellingBettleWordsTask only while delivered is false.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.GameBean;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.AudioFileDownLoader;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetW2mAssignmentWordsTaskInSpellMatch extends AsyncTask<String,Integer, List<GameBean>> implements AudioFileDownLoader.IsFileLoaderFinish{
	private OnTaskFinishListener onTaskFinishListener;
	private Activity act;
	private  List<GameBean> mDatas;

	/**
	 * Shared by every instance and refilled on each parse; loadFile works from the per-task copy
	 * in taskSounds instead.
	 */
	private static ArrayList<String> images =  new ArrayList<String>();;
	private static ArrayList<String> sounds =  new ArrayList<String>();;
	private ArrayList<String> taskSounds = new ArrayList<String>();

	private AudioFileDownLoader fileloader;
	private Vector<String> soundsDatas=new Vector<String>();
	private long times=4000;//毫秒
	private Handler handle;
	private Runnable runble;
	private Timer timer=new Timer();
	private boolean delivered=false;
	public GetW2mAssignmentWordsTaskInSpellMatch(Activity act,
			OnTaskFinishListener onfinish,AudioFileDownLoader fileloader) {
		super();
		this.act = act;
		this.onTaskFinishListener =onfinish;
		this.fileloader=fileloader;
		fileloader.onIsFileFinishLoader(this);

	}
	
	public void isFileFinish(Boolean isFinish) {
		if(isFinish){
			MyLog.i("loadFilewxt", "声音文件加载完毕~~~");
			act.runOnUiThread(new Runnable(){
				
				public void run() {
				    // A finish report that comes before loadFile has created the handler, or after
				    // a delivery, is ignored.
				    if(handle==null||delivered){
				        return;
				    }
				    delivered=true;
				    onTaskFinishListener.onGetFindSpellingBettleWordsTask(mDatas);
                    handle.removeCallbacks(runble);
                    timer.cancel();
                }});
		}
	}
	
	@Override
	protected List<GameBean> doInBackground(String... params) {
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String,String>postdata=new HashMap<String,String>();
		String temstr="";
		   temstr=CommonUtil.createWordBookInfo(act,new String[]{"42","102","70:f3:95:c4:21:2d","23h2","2fd1","findSpellingBettleWordsV2",
				        params[0],params[1],params[2],params[3]}
		);

		postdata.put("msg", temstr);
		String serUrl="";
		
		if(AccentZSharedPreferences.getSchoolUrl(act.getApplicationContext())==null){
			//使用默认的主服务器
			serUrl="http://webcall.example/webinterface/webcall.action";
		}else{
			serUrl=AccentZSharedPreferences.getSchoolUrl(act.getApplicationContext())+"webinterface/webcall.action";
		}

		try {
			httpUtil.makeHTTPRequest(serUrl, postdata,
					null, new CommHttpClientUtil.OnResponseReceivedListener() {

				@Override
				public void onResponseReceived(String jsonResult,int ResultRequestID) {
					Utils.Logs(getClass(), "GetPractiseMessTask"+jsonResult);
					// Parsing also refills the static sounds list; this task keeps its own copy for loadFile.
					synchronized (GetW2mAssignmentWordsTaskInSpellMatch.class) {
						// paraStudyWordsMess is an instance method with no lock of its own, so
						// this block is what stops concurrent tasks from interleaving on the
						// static lists.
						mDatas=paraStudyWordsMess(CommonUtil.getRealJson(jsonResult));
						taskSounds=new ArrayList<String>(sounds);
					}
				}

			}
			,1);
		} catch (IOException e) {
			if(mDatas!=null){
				mDatas.clear();
			}
			e.printStackTrace();
		}
		return mDatas;

	}
	@Override
	protected void onPostExecute(List<GameBean> result) {

        loadFile();
		super.onPostExecute(result);
	}
	
	public List<GameBean>  paraStudyWordsMess(String jsonResult){
		if(mDatas==null){
			mDatas=new ArrayList<GameBean>();
		}else{
			mDatas.clear();
		}
		images.clear();
		sounds.clear();

		try {
			JSONObject object=new JSONObject(jsonResult);
			int status=object.optInt("status");
			// wordLetterNum and msId are read once from the top level and copied into every
			// GameBean.
			int wordLetterNum=object.optInt("wordLetterNum");
			JSONArray arrays =object.optJSONArray("words");
			String msId=object.optString("msId");
			GameBean game=null;
			for(int i=0;arrays!=null&&i<arrays.length();i++){
				JSONObject word =arrays.optJSONObject(i);
				game=new GameBean();
				game.mp3=word.optString("mp3").replaceAll(" ", "%20").replaceAll("@@@", "\'");
				// Words with no mp3 are skipped entirely, so every returned word entry has a sound
				// URL and adds it to sounds.
				if(game.mp3.equals("")){
					MyLog.e("WXT","类名===GetW2mAssignmentWordsTa===方法名===paraStudyWordsMess: "+game.mp3);
					continue;
				}
				game.wordID=word.optString("wordID");
				// Accepts either "wordID" or "wordId" as the key, preferring the first.
				if(game.wordID.equals("")){
					game.wordID=word.optString("wordId");
				}
				game.wordLetterNum=wordLetterNum;
				game.msId=msId;
				game.wordEN=Commutil.replaceContent(word.optString("wordEN"));
				game.wordCN=word.optString("wordCN");
				if(!game.mp3.equals("")){
					sounds.add(game.mp3.replaceAll(" ", "%20").replaceAll("@@@", "\'"));
				}

				game.img=Commutil.replaceContent(word.optString("img"));
				JSONArray options=word.optJSONArray("options");
				if(options!=null){
					for(int j=0;j<options.length();j++){
						String temp=options.optString(j);

						temp=Commutil.replaceContent(temp);
						game.options.add(temp);
					}
				}
				mDatas.add(game);
			}
		}catch(JSONException e ){
			// A parse error keeps whatever words were added before it; the list is not cleared.
			e.printStackTrace();
		}
		// The test is whether "[]" ends with the trimmed body, so a body of exactly "[]" or "]"
		// adds a sentinel GameBean with states -1. A "[]" body also fails JSONObject parsing
		// above, which leaves the sentinel as the only entry.
		if("[]".endsWith(jsonResult.trim())){
			//获取数据出错
			GameBean gameBean=new GameBean();
			gameBean.states=-1;
			mDatas.add(gameBean);
		}
		return mDatas;
	}
	
	
	/**文件加载到本地

	fileloader提供了一个对外监听方法，保证声音加载成功后在返回数据
	 *
	 */
	private void loadFile(){
		deplay();
		Utils.Logs(getClass(), "声音集合长度"+taskSounds.size());
		soundsDatas.clear();
		for (int i = 0; i < taskSounds.size(); i++) {
			String url=taskSounds.get(i);
			soundsDatas.add(url);
			// Sounds already on disk or already queued need no wait and are dropped from
			// soundsDatas; the others are queued with soundsDatas so the loader can track them.
			if(fileloader.getFileDownAl(url)!=null){
				soundsDatas.remove(url);
				//在队列下载中
			}else if(fileloader.getTaskCollection().contains(url)){
				soundsDatas.remove(url);
			}else{
				//更新到任务队列
				fileloader.loadFile(url,soundsDatas);
			}
			
		}
		if(soundsDatas.isEmpty()==true){
			//返回数据
			act.runOnUiThread(new Runnable(){
				
				public void run() {
				    if(delivered){
				        return;
				    }
				    delivered=true;
				    onTaskFinishListener.onGetFindSpellingBettleWordsTask(mDatas);
	                handle.removeCallbacks(runble);
                }});
		}
	}
	
	/**延时返回数据
	 */
	private synchronized void deplay() {
		// Created on the calling thread's looper, which is the UI thread when called from
		// onPostExecute. Each call replaces handle and runble, so the delivery paths can cancel
		// only the latest timeout.
		handle = new Handler();
		runble = new Runnable() {
			@Override
			public void run() {
				act.runOnUiThread(new Runnable(){
					public void run() {
						Utils.Logs(getClass(),"极限时间已到。。。。");
                        if(delivered){
                            return;
                        }
                        delivered=true;
                        onTaskFinishListener.onGetFindSpellingBettleWordsTask(mDatas);
                        handle.removeCallbacks(runble);
                    }});
			}
		};
		handle.postDelayed(runble, times);// 打开定时器，执行操作
	}

}
