/*
 * Mutable holder for one download's progress: total size, amount completed and source url. One
 * constructor sets all three, each has a getter and setter, and toString prints all three.
 */
package com.raltadex.accentz2.model;

/**
 * What a Downloader reports about one download: the file size, how much is done and the url.
 */
public class LoadInfo {
	public int fileSize;
	private int complete;
	private String urlstring;

	public LoadInfo(int fileSize, int complete, String urlstring) {
		this.fileSize = fileSize;
		this.complete = complete;
		this.urlstring = urlstring;
	}

	/**
	 * Leaves the sizes at 0 and the url null for the setters to fill.
	 */
	public LoadInfo() {
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getComplete() {
		return complete;
	}

	public void setComplete(int complete) {
		this.complete = complete;
	}

	public String getUrlstring() {
		return urlstring;
	}

	public void setUrlstring(String urlstring) {
		this.urlstring = urlstring;
	}

	@Override
	public String toString() {
		return "LoadInfo [fileSize=" + fileSize + ", complete=" + complete + ", urlstring=" + urlstring + "]";
	}
}
