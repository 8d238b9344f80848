package com.raltadex.ycode.download;

/**
 * Size is an int, so values are limited to Integer.MAX_VALUE.
 */
public interface SmartDownloadProgressListener {
	/**
	 * @param size 每次返回下载的文件大小
	 */
	public void onDownloadSize(int size);
}
