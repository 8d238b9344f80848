/*
 * Status and book id with a list of exams for that book.
 */
package com.raltadex.accentz2.model;

import java.util.List;

public class ExamListModle {
	/**
	 * Exam is an inner class, not a static one, so each Exam needs an enclosing ExamListModle
	 * instance to be created.
	 */
	public class Exam{
		public long examId;
		public long homeworkId;
		public String examName;
		public String title;
		public String mp3Url;
	}
	public int status;
	public String bookId;
	public List<Exam> examList;
	
}
