/*
 * Runs a file download off the main thread and reports an integer result code to the listener's
 * checkDownloadFile. The database comes from the application at construction. The stored MAC
 * address, the version code as text, the caller's handler and the execute() arguments all go
 * straight to FileDownLoader.downloadFile.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.FileDownLoader;
import com.raltadex.velranex.AccentZApplication;

public class DownLoadFileTask extends AsyncTask<String, Integer, Integer>{
	private Activity activity;
	private OnTaskFinishListener onTaskFinishListener;
	private Handler handler;
	
	private SQLiteDatabase db;
	
	
	public DownLoadFileTask(Handler handler, Activity activity,OnTaskFinishListener onTaskFinishListener ){
		this.handler = handler;
		this.activity = activity;
		this.onTaskFinishListener = onTaskFinishListener;
		
		// The activity's application must be an AccentZApplication, otherwise this cast throws.
		db=((AccentZApplication)activity.getApplication()).getDatabase();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		Integer integer =0;
		try {
			integer = FileDownLoader.getInstance().downloadFile(db, AccentZSharedPreferences.getMacAddress(activity),
					String.valueOf(AccentZSharedPreferences.getVersioncode(activity)), handler, params);//执行下载任务
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception from the download becomes result code 20, so the listener always
			// receives a value.
			integer=20;
		}
		return integer;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		onTaskFinishListener.checkDownloadFile(result);
	}
}
