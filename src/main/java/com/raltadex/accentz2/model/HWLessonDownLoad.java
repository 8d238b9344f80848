/*
 * A plain record of one homework lesson: its identifiers, package locations, and string flags for
 * download and completion state. Serializable, so the whole object, every field included, can be
 * written by Java serialization. Fields are public and set directly by callers. Only equals and
 * hashCode carry logic, and they look at bookId and lessonId alone.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;

/**
 * One lesson of a homework as it is kept for download (作业课程下载表): which homework, book and
 * lesson, where its package is downloaded from and whether it is downloaded and done.
 */
public class HWLessonDownLoad implements Serializable {
	/**
	 * Fixed version stamp; a serialized copy stays readable while this value is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/** homework id */
	public String id;
	public int userId;
	public String bsHomeworkId;
	public String bookId;
	public String bookName;
	public String lessonId;
	public String lessonName;
	public String orgId;
	public String orgType;
	public String teacherId;
	public String teacherName;
	public String createtime;
	public String endtime;
	public String homeWordType;
	public String isFree;
	public String examId;
	public String scoreId;
	public String content;
	public String title;
	public String domains;
	/** sentences finished and in all */
	public String finish;
	public String total;
	public int finishNumber;
	public int totalNumber;
	public String showTime;
	public String payCenter;
	public String pay;
	/** "0" not downloaded, "1" downloaded */
	public String isDownLoaded = "0";
	/** "0" normal scoring (not done yet), "1" done */
	public String greyMarker = "0";
	/** "isBuckleWords###importWords" */
	public String storage;
	/** package urls: short sentences, long sentences */
	public String download;
	public String download2;
	public String isshowdialog;
	/** 0 课文句 1 课文词 */
	public int lessonIsWord;
	/** the lesson's index in its book ("-1" when unknown) */
	public String lessonIndexInBook;
	/** lesson index read from the downloaded package */
	public long sentence_lessonid;

	/** The same lesson of the same book (callers look a lesson up in a list with contains/remove). */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof HWLessonDownLoad)) {
			return false;
		}
		HWLessonDownLoad other = (HWLessonDownLoad) o;
		// Objects.equals makes the comparison null-safe, so two records whose bookId and lessonId
		// are both null are equal. Homework id, user and progress are ignored, so the same lesson
		// from two homeworks matches.
		return java.util.Objects.equals(bookId, other.bookId) && java.util.Objects.equals(lessonId, other.lessonId);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal records always get equal hash
		// codes.
		return java.util.Objects.hash(bookId, lessonId);
	}
}
