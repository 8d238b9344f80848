/*
 * Read-only Gson target for one homework row: ids, dates and names as strings, progress as finish
 * over total, and the grey marker flag.
 */
package com.raltadex.accentz2.model;

/**
 * One homework of the 在线训练 list (filled by Gson).
 */
public class SyncHomeworkListModle {
	private String id;
	/** 作业要求 */
	private String content;
	private String createtime;
	private String endtime;
	private String bookName;
	private String lessonName;
	/** sentences done and in all */
	private int finish;
	private int total;
	/** 0 normal scoring */
	private int greyMarker;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getBookName() {
		return bookName;
	}

	public String getLessonName() {
		return lessonName;
	}

	public int getFinish() {
		return finish;
	}

	public int getTotal() {
		return total;
	}

	public int getGreyMarker() {
		return greyMarker;
	}
}
