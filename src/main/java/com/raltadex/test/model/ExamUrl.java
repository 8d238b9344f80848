/*
 * Holds the download addresses for an exam (main, backup and video URLs), plus status, position
 * and which line is in use.
 */
package com.raltadex.test.model;

public class ExamUrl {
	public String examUrl;
	public String status;
	public String position;
	public String examUrlBackup;
	public String examVideoUrl;
	public int isBackUp = 0; // 是否是使用的备用线路，0：没用备用线路；1：使用备用线路

	public ExamUrl() {
	}

	/**
	 * The resUrl argument is stored as examUrlBackup.
	 */
	public ExamUrl(String examUrl,
			String status, String position, String resUrl,
			String examVideoUrl) {
		super();
		this.examUrl = examUrl;
		this.status = status;
		this.position = position;
		this.examUrlBackup = resUrl;
		this.examVideoUrl = examVideoUrl;
	}
}
