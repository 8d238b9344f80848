/*
 * Records one exam download for a student: where the exam comes from, where it is stored, and its
 * progress as downloading and downloaded flags plus current and maximum sizes. The three
 * constructors add, in turn, the ExamUrl model and the backup-line flag. Fields a constructor does
 * not take keep their defaults, so none of them sets examVideoUrl, and isBackUp stays 0 unless it
 * is passed.
 */
package com.raltadex.test.model;

/**
 * 下载考试的信息记录
 */
public class ExamInfo {
	public String studentId;
	public String bookId;
	public String examId;
	public String examUrl;
	public String examVideoUrl;
	public String examDir;
	public String examName;
	public int downloading; // 0表示未下载,1表示正在下载
	/**
	 * maxSize and currSize are longs, so sizes beyond the int range fit.
	 */
	public long maxSize;
	public long currSize;
	public int downloaded; // 1表示下载完成,0表示未下载完成
	public ExamUrl examUrlModle;
	public int isBackUp = 0; // 是否是使用的备用线路，0：没使用；1:使用备用线路

	public ExamInfo() {

	}

	public ExamInfo(String studentId, String bookId, String examId,
			String examUrl, String examDir, String examName, int downloading,
			long maxSize, long currSize, int downloaded) {
		super();
		this.studentId = studentId;
		this.bookId = bookId;
		this.examId = examId;
		this.examUrl = examUrl;
		this.examDir = examDir;
		this.examName = examName;
		this.downloading = downloading;
		this.maxSize = maxSize;
		this.currSize = currSize;
		this.downloaded = downloaded;
	}

	/**
	 * Same as the ten-argument form with the ExamUrl model added; isBackUp stays 0.
	 */
	public ExamInfo(String studentId, String bookId, String examId,
			String examUrl, String examDir, String examName, int downloading,
			long maxSize, long currSize, int downloaded, ExamUrl examUrlModle) {
		super();
		this.studentId = studentId;
		this.bookId = bookId;
		this.examId = examId;
		this.examUrl = examUrl;
		this.examDir = examDir;
		this.examName = examName;
		this.downloading = downloading;
		this.maxSize = maxSize;
		this.currSize = currSize;
		this.downloaded = downloaded;
		this.examUrlModle = examUrlModle;
	}

	/**
	 * The only constructor that sets isBackUp.
	 */
	public ExamInfo(String studentId, String bookId, String examId,
			String examUrl, String examDir, String examName, int downloading,
			long maxSize, long currSize, int downloaded, ExamUrl examUrlModle,
			int isBackUp) {
		super();
		this.studentId = studentId;
		this.bookId = bookId;
		this.examId = examId;
		this.examUrl = examUrl;
		this.examDir = examDir;
		this.examName = examName;
		this.downloading = downloading;
		this.maxSize = maxSize;
		this.currSize = currSize;
		this.downloaded = downloaded;
		this.examUrlModle = examUrlModle;
		this.isBackUp = isBackUp;
	}
}
