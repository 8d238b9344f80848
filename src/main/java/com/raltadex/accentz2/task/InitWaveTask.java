/*
 * Prepares local content on first launch or when a recopy is forced, reporting progress through
 * OnTaskFinishListener as it goes. doInBackground sets the global file root and seeds the book
 * table and a bundled lesson package when the database has no books or reCopy is set. It then
 * copies sound files and grammar data from the app's assets. Progress values 5, 15, 30, 40 and 80
 * are sent from the worker thread, with 15 sent only on the seeding path through
 * inputstreamToString. onTaskFinish follows on the main thread.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.raltadex.accentz2.feed.BookFeed;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.CopyFileUtil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.FileOperateUtils;
import com.raltadex.velranex.AccentZApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class InitWaveTask extends AsyncTask<Void, Void, Void> {

	private boolean reCopy;
	private Activity activity;
	private OnTaskFinishListener onTaskFinishListener;
	private SQLiteDatabase db;

	public InitWaveTask(HttpUtils utilsmy, boolean reCopy, Activity act,
			OnTaskFinishListener onTaskFinishListener) {
		this.reCopy = reCopy;
		this.activity = act;
		this.onTaskFinishListener = onTaskFinishListener;
		this.utils = utilsmy;
		// Requires an Activity whose application is an AccentZApplication; any other application
		// type throws ClassCastException here.
		db = ((AccentZApplication) act.getApplication()).getDatabase();
	}

	private void copyWordBook() {
		final String wordBookCode = "all13553134551";
		CopyFileUtil.copyPreInstallPackage(activity, wordBookCode, null,
				CommonUtil.SDCARD_PACKAGE_DIC);

	}

	HttpUtils utils;
	HttpHandler<File> handler;

	@Override
	protected Void doInBackground(Void... params) {
		// Must run before the steps below, since FILE_ROOT is a static that the internal-storage
		// branch passes as the package location.
		CommonUtil.FILE_ROOT = activity.getFilesDir().getAbsolutePath();
		List<Book> books = DatabaseUtil.getBooks(db,activity);
		// Called from the worker thread, so the listener cannot touch views directly here.
		onTaskFinishListener.onProgressChanged(5);
		// An empty book list marks a fresh install; reCopy forces the same seeding over existing
		// data.
		if (books.size() == 0 || reCopy) {
			try {
				BookFeed mBookFeed = new BookFeed();
				Book preInstallbook = DatabaseUtil.preInstalled(
						db,
						inputstreamToString(activity.getAssets().open(
								"yuzhuang_29zh.txt")));
				// A null result from preInstalled leaves the feed empty, and saveAllBooks still
				// runs with it.
				if (preInstallbook != null)
					mBookFeed.addBook(preInstallbook);
				DatabaseUtil.saveAllBooks(db, mBookFeed);
				// The SD card is used only when a card is present and canWriteOnSDcard approves
				// 600000L; otherwise the package is copied with a null target and registered under
				// the internal files directory.
				if (FileOperateUtils.hasSdcard()
						&& CommonUtil.canWriteOnSDcard(600000L)) {
					onTaskFinishListener.clearLessonPackages();
					final String packageCode = "all059896";
					CopyFileUtil.copyPreInstallPackage(activity, packageCode,
							null, CommonUtil.SDCARD_PACKAGE_DIC);
					DatabaseUtil.preInstallPackage(db,
							CommonUtil.SDCARD_PACKAGE_DIC, packageCode, 59, 896);
				} else {
					final String packageCode = "all059896";
					CopyFileUtil.copyPreInstallPackage(activity, packageCode,
							null, null);
					DatabaseUtil.preInstallPackage(db, CommonUtil.FILE_ROOT,
							packageCode, 59, 896);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		onTaskFinishListener.onProgressChanged(30);
		CopyFileUtil.copyWavFile(activity, "beep.wav", "wavpath", reCopy,
				false, null);
		CopyFileUtil.copyWavFile(activity, "error.mp3", "wavpath", reCopy,
				false, null);
		CopyFileUtil.copyWavFile(activity, "right.mp3", "wavpath", reCopy,
				false, null);
		CopyFileUtil.copyWavFile(activity, "xuezhan_add_star.mp3", "wavpath",
				reCopy, false, null);
		CopyFileUtil.copyWavFile(activity, "blank.wav", "wavpath", reCopy,
				false, null);
		CopyFileUtil.copyWavFile(activity, "blank154.wav", "wavpath", reCopy,
				false, null);
		CopyFileUtil.copyWavFile(activity, "whistle.wav", "wavpath", reCopy,
				false, null);
		
		CopyFileUtil.copyWavFile(activity, "bomb.wav", "wavpath", reCopy,
				false, null);
		
		CopyFileUtil.copyWavFile(activity, "Go_on.wav", "wavpath", reCopy,
				true, null);
		CopyFileUtil.copyWavFile(activity,
				"Let's_begin_First_sentence.wav", "wavpath", reCopy, true,
				null);
		CopyFileUtil.copyWavFile(activity, "Try_it_again.wav", "wavpath",
				reCopy, true, null);
		CopyFileUtil.copyWavFile(activity, "One_more_time.wav", "wavpath",
				reCopy, true, null);

		// Copied on every run, because no reCopy flag is passed for this folder.
		CopyFileUtil.CopyAssets(activity, "Data",
				CommonUtil.SDCARD_GRAMMER_DATA_MODEL);
		Commutil.copyZhNum(3, activity, true);// 暂时只支持三位数中文
		onTaskFinishListener.onProgressChanged(40);
		CopyFileUtil.copyWavFile(activity, "Next_one.wav", "wavpath", reCopy,
				true, null);
		CopyFileUtil.copyWavFile(activity, "Sentence5.wav", "wavpath", reCopy,
				true, null);
		CopyFileUtil.copyWavFile(activity, "Sentence10.wav", "wavpath", reCopy,
				true, null);
		CopyFileUtil.copyWavFile(activity, "Sentence15.wav", "wavpath", reCopy,
				true, null);
		CopyFileUtil.copyWavFile(activity, "Sentence20.wav", "wavpath", reCopy,
				true, null);
		CopyFileUtil.copyWavFile(activity, "Sentence25.wav", "wavpath", reCopy,
				true, null);
		CopyFileUtil.copyWavFile(activity, "Sentence30.wav", "wavpath", reCopy,
				true, null);
		CopyFileUtil.copyWavFile(activity, "Last_one.wav", "wavpath", reCopy,
				true, null);
		CopyFileUtil.copyWavFile(activity,
				"You_have_finished_this_session_Here_is_the_result.wav",
				"wavpath", reCopy, true, null);

		onTaskFinishListener.onProgressChanged(80);
		CopyFileUtil.copyWavFile(activity, "r_begin.wav", "wavpath", reCopy,
				false, null);
		CopyFileUtil.copyWavFile(activity, "r_stop.wav", "wavpath", reCopy,
				false, null);
		CopyFileUtil.copyWavFile(activity, "hf_on.wav", "wavpath", reCopy,
				true, null);
		CopyFileUtil.copyWavFile(activity, "hf_off.wav", "wavpath", reCopy,
				true, null);
		CopyFileUtil.copyWavFile(activity, "wavpathw.pac", "wavpath", reCopy,
				true, null);

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Runs on the main thread after every step above, even when seeding failed, since those
		// exceptions are swallowed.
		onTaskFinishListener.onTaskFinish();

	}

	/**
	 * Joins lines with no separator, so asset text "a", newline, "b" becomes "ab", decoded with
	 * the platform default charset. An IOException part way through returns the text read so far.
	 * It also reports progress 15, which ties that value to the seeding path.
	 */
	private String inputstreamToString(InputStream is) {

		BufferedReader br = new BufferedReader(new InputStreamReader(is));

		String line = null;

		String retString = "";

		try {

			while ((line = br.readLine()) != null) {

				retString += line;

			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		onTaskFinishListener.onProgressChanged(15);

		return retString;

	}

}
