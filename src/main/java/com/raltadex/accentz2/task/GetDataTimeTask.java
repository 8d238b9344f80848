/*
 * Reads the network time and the device clock in the background and compares them with
 * DateTimeUtils.compareTime using flag 1. The comparison is passed as a string to GetTimeListenler
 * on the UI thread.
 */
package com.raltadex.accentz2.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.raltadex.ycode.utils.DateTimeUtils;

/**
 * 获得网络时间任务
 */
public class GetDataTimeTask extends AsyncTask<Integer, Integer, String> {

	private GetTimeListenler listener;

	public GetDataTimeTask(GetTimeListenler listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(Integer... params) {
		long currentTime = DateTimeUtils.getNetWorkTime();
		long localcurrentTime = System.currentTimeMillis();
		int flag = 1;
		return String.valueOf(DateTimeUtils.compareTime(currentTime, localcurrentTime, flag));
	}

	@Override
	protected void onPostExecute(String result) {
		// The listener is optional; when it is null, the result is dropped.
		if (listener != null && !TextUtils.isEmpty(result))
			listener.OnGetTimeForNet(result);
	}

	public static interface GetTimeListenler {
		public void OnGetTimeForNet(String result);
	}

}
