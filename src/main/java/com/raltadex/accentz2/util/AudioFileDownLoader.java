/*
 * Downloads audio files on a pool of ten threads into a cache directory. Each file is named from
 * its URL with every non-word character removed, plus .mp3, and the class reports through
 * IsFileLoaderFinish whether the pending URL list has emptied. loadFile and loadAudioFile each
 * queue a task that skips a URL whose cached file exists and is non-empty; otherwise the task
 * downloads it, retrying once on failure, with the count kept in taskCollection. After each task
 * the whole directory is emptied if it has grown past 10 MB. onIsFileFinishLoader must be called
 * before any download completes, because isFinish calls the listener directly.
 */
package com.raltadex.accentz2.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioFileDownLoader {

	private static final long DIR_CACHE_LIMIT = 10 * 1024 * 1024;//10MB
	private ExecutorService threadPool;
	private File cacheFileDir;

	private Hashtable<String, Integer> taskCollection;
	private static final int IMAGE_DOWNLOAD_FAIL_TIMES = 1;//文件下载失败次数

	private Vector<String> urls = new Vector<String>();
	private IsFileLoaderFinish isFinishListener;

	/**
	 * Sets up the retry-count map, a fixed pool of ten threads, and the cache directory.
	 */
	public AudioFileDownLoader(Context context) {
		// 获取应用程序最大可用内存
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		int cacheSize = maxMemory / 8;
		// 图片缓存大小为程序最大可用内存的1/8
		new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
		taskCollection = new Hashtable<String, Integer>();
		threadPool = Executors.newFixedThreadPool(10);
		cacheFileDir = FileOperateUtils.createFileDir(context,"raltadex_twomin_sound_file");
	}
    //下载文件 循环
	public void loadFile(final String url, final Vector<String> soundsDatas) {

		try {
			// Replaces the shared pending list with the caller's own vector, not a copy;
			// downloadImage removes each URL from it, so the caller's vector shrinks as files
			// arrive.
			urls = soundsDatas;
			Runnable downloadTask = new Runnable() {
				@Override
				public void run() {
					if(getFileDownAl(url) == null){
						downloadImage(url);
					
					}
					//当cacheFileDir文件夹大小超过10M时执行清空cacheFileDir内文件，同时清空taskCollection
				
					if(FileOperateUtils.getFileSize(cacheFileDir) > DIR_CACHE_LIMIT){
						FileOperateUtils.delFile(cacheFileDir,false);
						taskCollection.clear();
					}
				}
			};

			// Resets the retry count to 0 before the task runs, so each call gets one fresh retry.
			taskCollection.put(url,0);
			threadPool.execute(downloadTask);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getFileDownAl(String url){
		
		String urlKey = url.replaceAll("[^\\w]", "");
		String filename =urlKey+".mp3";
		return FileOperateUtils.isFileExists(cacheFileDir,filename) && FileOperateUtils.getFileSize(new File(cacheFileDir,filename)) > 0 ? cacheFileDir.getPath() + File.separator + filename : null;
	}


	/**
	 * Returns the written file, or null once both attempts have failed; a partly written file is
	 * deleted on failure.
	 */
	private File downloadImage(String url) {

		File newFilename = null;
		try {
			String urlKey = url.replaceAll("[^\\w]", "");
			newFilename = new File(cacheFileDir, urlKey + ".mp3");
			URL urlpic = new URL(url);
			URLConnection con = urlpic.openConnection();
			InputStream is = con.getInputStream();
			byte[] bs = new byte[1024];
			int len;
			OutputStream os = new FileOutputStream(newFilename);
			while ((len = is.read(bs)) != -1) {
				os.write(bs, 0, len);   
			}
			os.close();
			is.close();
            urls.remove(url);
            isFinish();
		} catch (Exception e) {
			e.printStackTrace();
			if (newFilename != null) {
				newFilename.delete();
			}
			newFilename = null;
		}
		// With IMAGE_DOWNLOAD_FAIL_TIMES at 1, a first failure at count 0 sets the count to 1 and
		// calls this method once more. A second failure sees 1 >= 1, removes the URL from the
		// pending list and reports, so at most two attempts are made. The null check covers a
		// count cleared when the directory was emptied.
		if(taskCollection.get(url) != null){
			int times = taskCollection.get(url);
			if(newFilename == null && times < IMAGE_DOWNLOAD_FAIL_TIMES){
				times++;
				taskCollection.put(url, times);
				//下载失败时重新下载times次
				newFilename = downloadImage(url);
			}else if(newFilename == null && times >= IMAGE_DOWNLOAD_FAIL_TIMES) {
				urls.remove(url);
				isFinish();
			}
		}
		return newFilename;
	}

	/**
	 * Works like loadFile but leaves the pending list alone; downloadAudio still calls isFinish on
	 * success, so the listener reports on whichever list the last loadFile call set.
	 */
	public void loadAudioFile(final String url) {

		try {
			Runnable downloadAudioTask = new Runnable() {
				@Override
				public void run() {
					if(getFileDownAl(url) == null){
						downloadAudio(url);

					}
					if(FileOperateUtils.getFileSize(cacheFileDir) > DIR_CACHE_LIMIT){
						FileOperateUtils.delFile(cacheFileDir,false);
						taskCollection.clear();
					}
				}
			};

			taskCollection.put(url,0);
			threadPool.execute(downloadAudioTask);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private File downloadAudio(String url) {

		File newFilename = null;
		try {
			String urlKey = url.replaceAll("[^\\w]", "");
			newFilename = new File(cacheFileDir, urlKey + ".mp3");
			URL urlpic = new URL(url);
			URLConnection con = urlpic.openConnection();
			InputStream is = con.getInputStream();
			byte[] bs = new byte[1024];
			int len;
			OutputStream os = new FileOutputStream(newFilename);
			while ((len = is.read(bs)) != -1) {
				os.write(bs, 0, len);
			}
			os.close();
			is.close();
            isFinish();
		} catch (Exception e) {
			e.printStackTrace();
			if (newFilename != null) {
				newFilename.delete();
			}
			newFilename = null;
		}
		// Retries once like downloadImage, but a final failure neither removes the URL nor calls
		// isFinish.
		if(taskCollection.get(url) != null){
			int times = taskCollection.get(url);
			if(newFilename == null && times < IMAGE_DOWNLOAD_FAIL_TIMES){
				times++;
				taskCollection.put(url, times);
				//下载失败时重新下载times次
				newFilename = downloadAudio(url);
			}
		}
		return newFilename;
	}
	/**
	 * shutdownNow interrupts running tasks and drops queued ones. The pool is then null, so a
	 * later load call throws inside its try block and is only logged.
	 */
	public synchronized void cancelTasks() {
		if (threadPool != null) {
			threadPool.shutdownNow();
			threadPool = null;
		}
	}

	public Hashtable<String, Integer> getTaskCollection() {
		return this.taskCollection;
	}
	/**
	 * Reports true only when the pending list is empty. It is called after each successful
	 * download and, in downloadImage, also after a final failure.
	 */
	private boolean isFinish(){
		boolean isFinish = false;
		if(urls.isEmpty()){
			isFinish = true;
		}
		isFinishListener.isFileFinish(isFinish);
		return isFinish;
	}
	public interface  IsFileLoaderFinish{
		void isFileFinish(Boolean isFinish);
	}
	public void onIsFileFinishLoader(IsFileLoaderFinish fileFinishListener){
		this.isFinishListener = fileFinishListener;
	}
}
