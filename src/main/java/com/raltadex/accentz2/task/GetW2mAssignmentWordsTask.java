/*
 * Loads a word list for one of two request kinds, parses it into a WordHwModle, and holds it back
 * from the listener until its audio is available or a timeout passes. doInBackground posts the
 * request. Its response callback parses the body through paraStudyWordsMess, which refills the
 * class-wide sounds list, then copies that list into taskSounds under the class lock.
 * onPostExecute calls loadFile, which arms a four-second fallback in deplay and queues each
 * missing sound with the shared AudioFileDownLoader. mDatas reaches the listener from loadFile
 * when nothing needs downloading, from isFileFinish when the loader reports completion, or from
 * the timeout; the latter two return early once delivered is set.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.WordHwModle;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.AudioFileDownLoader;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Constants;
import com.raltadex.accentz2.util.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.Vector;

import net.sourceforge.simcpux.MyLog;

public class GetW2mAssignmentWordsTask extends AsyncTask<String,Integer, WordHwModle> implements AudioFileDownLoader.IsFileLoaderFinish{
	private OnTaskFinishListener onTaskFinishListener;
	private Activity act;
	private  WordHwModle mDatas;
	/**
	 * These are static, so every instance shares them. Each paraStudyWordsMess call clears and
	 * refills them, and each task keeps its own copy of sounds for loadFile.
	 */
	private static ArrayList<String> images =  new ArrayList<String>();
	private static ArrayList<String> sounds =  new ArrayList<String>();
	private ArrayList<String> taskSounds = new ArrayList<String>();
	private boolean delivered = false;
	private int kindmy;
	private AudioFileDownLoader fileloader;
	/**
	 * URLs this task still waits on; it is passed to the loader together with each queued URL.
	 */
	private Vector<String> soundsDatas=new Vector<String>();
	/**
	 * Timeout in milliseconds before deplay delivers mDatas without waiting for audio.
	 */
	private long times=4000;//毫秒
	private Handler handle;
	private Runnable runble;
	private Timer timer=new Timer();
	public GetW2mAssignmentWordsTask(Activity act,
			OnTaskFinishListener onfinish,AudioFileDownLoader fileloader,int kind) {
		super();
		this.act = act;
		this.onTaskFinishListener =onfinish;
		this.fileloader=fileloader;
		// Registers this task with the loader as the target of its finish callback.
		fileloader.onIsFileFinishLoader(this);
		kindmy=kind;
	}
	
	public void isFileFinish(Boolean isFinish) {
		if(isFinish){
			MyLog.i("loadFilewxt", "声音文件加载完毕~~~");
			act.runOnUiThread(new Runnable(){
				
				public void run() {
				    // handle is set only by deplay, which runs from loadFile, so a finish report
				    // that arrives before onPostExecute has run is ignored.
				    if(handle==null||delivered) return;
				    delivered = true;
				    onTaskFinishListener.onGetStudyHwMessTaskResult(mDatas);
                    handle.removeCallbacks(runble);
                    timer.cancel();
                }});
		}
	}
	
	@Override
	protected WordHwModle doInBackground(String... params) {
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String,String>postdata=new HashMap<String,String>();
		String temstr="";
		// Kind 667 sends the assessment request with three caller values; every other kind sends
		// the assignment request with five, so params must be at least that long.
		if(kindmy==667){
			temstr=CommonUtil.createWordBookInfo(act,new String[]{"42","102","70:f3:95:c4:21:2d","23h2","2fd1","findW2mAssessmentWords",
				params[0],params[1],params[2]}
	       );
		}else{
		   temstr=CommonUtil.createWordBookInfo(act,new String[]{"42","102","70:f3:95:c4:21:2d","23h2","2fd1","getW2mAssignmentWords",
				        params[0],params[1],params[2],params[3],params[4]}
		);
		}

		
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
					// Only non-667 responses are cached. A new body is appended to the stored text
					// after a fixed separator string, or stored alone when nothing is cached yet.
					if(kindmy!=667){
						//缓存到本地首页数据
						if(!TextUtils.isEmpty(AccentZSharedPreferences.getLEARNING_WORDS_JSON(act))){
							AccentZSharedPreferences.setLEARNING_WORDS_JSON(act, AccentZSharedPreferences.getLEARNING_WORDS_JSON(act)+"88888888888888888888888888888"+CommonUtil.getRealJson(jsonResult));
						}else{
							AccentZSharedPreferences.setLEARNING_WORDS_JSON(act, CommonUtil.getRealJson(jsonResult));
						}
					}
					
					if(mDatas!=null){
						mDatas.words.clear();
					}
					// The class lock keeps another task from clearing and refilling the static
					// sounds list between this parse and the copy.
					synchronized (GetW2mAssignmentWordsTask.class) {
						mDatas=paraStudyWordsMess(mDatas,CommonUtil.getRealJson(jsonResult),kindmy);
						taskSounds=new ArrayList<String>(sounds);
					}
				}

			}
			,1);
		} catch (IOException e) {
			if(mDatas!=null){
				mDatas.words.clear();
			}
			
			e.printStackTrace();
		}
		// May be null if the request threw before any response was parsed.
		return mDatas;

	}
	@Override
	protected void onPostExecute(WordHwModle result) {
        loadFile();
		super.onPostExecute(result);
	}
	
	/**
	 * Whatever model is passed in is replaced by the one Gson builds; the earlier clear only
	 * empties the old object.
	 */
	public static synchronized WordHwModle  paraStudyWordsMess(WordHwModle mDatas,String jsonResult,int kindmy){
		if(mDatas==null){
			mDatas=new WordHwModle();
		}else{
			mDatas.words.clear();
		}
		images.clear();
		sounds.clear();

		try {
			Gson gson=new Gson();
			mDatas = gson.fromJson(jsonResult, WordHwModle.class);
			if(mDatas.words.size()!=0){
				for (int i=0;i<mDatas.words.size();i++){
					// A word's sound URL is kept unless it is empty or the text "null", and spaces
					// in it are encoded as %20.
					if(!mDatas.words.get(i).wordMP3.equals("")&&!mDatas.words.get(i).wordMP3.equals("null")){
						sounds.add(mDatas.words.get(i).wordMP3.replaceAll(" ", "%20"));
					}
					String imgUrl=mDatas.words.get(i).wordPic;
					String imgLocal=Constants.PATH.PATH_WORD_2MIN+"/"+mDatas.words.get(i).wordId+".jpg";
				    mDatas.words.get(i).imgPath=imgLocal;
					File f=new File(Constants.PATH.PATH_WORD_2MIN);
					if(f!=null){
						if(!f.exists()){
							f.mkdirs();
						}
					}
					//仅仅缓存前5张图片
					if(i<5&&isInsideFolder(f,new File(imgLocal))){
						CommonUtil.downloadImg(imgUrl.replaceAll(" ", "%20").replace("@@@", "'"),imgLocal,true);
					}
					//移除"为空"
					if(mDatas.words.get(i).matchWords.size()==0){
						mDatas.words.remove(mDatas.words.get(i));
						i--;
						continue;
					}
					if(kindmy==667){
					mDatas.words.get(i).type="0";
					}
				}

			}else{
				mDatas.nativestatus=-1;
			}

		}catch(Exception e ){
			if(mDatas==null){
				mDatas=new WordHwModle();
			}
			mDatas.nativestatus=-1;
		}
		return mDatas;
	}

	private static boolean isInsideFolder(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			// A separator is appended before the prefix test, so a sibling such as /data/words2
			// does not pass as inside /data/words.
			return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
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
			// URLs already downloaded or already in the loader's queue are dropped from
			// soundsDatas at once; only the rest are queued and waited for.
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
		// Nothing is left to wait for, so mDatas is delivered now and the pending timeout is
		// cancelled.
		if(soundsDatas.isEmpty()==true){
			//返回数据
			act.runOnUiThread(new Runnable(){
				
				public void run() {
				    delivered = true;
				    onTaskFinishListener.onGetStudyHwMessTaskResult(mDatas);
	                handle.removeCallbacks(runble);
                }});
		}
	}
	
	/**延时返回数据
	 */
	private synchronized void deplay() {
		// new Handler() binds to the calling thread's looper; loadFile runs from onPostExecute, so
		// the timeout fires on the UI thread.
		handle = new Handler();
		runble = new Runnable() {
			@Override
			public void run() {
				act.runOnUiThread(new Runnable(){
					public void run() {
						Utils.Logs(getClass(),"极限时间已到。。。。");
                        if(delivered) return;
                        delivered = true;
                        onTaskFinishListener.onGetStudyHwMessTaskResult(mDatas);
                        handle.removeCallbacks(runble);
                    }});
			}
		};
		handle.postDelayed(runble, times);// 打开定时器，执行操作
	}

}
