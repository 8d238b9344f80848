/*
 * Groups the Exam entries for one book id together with a status string.
 */
package com.raltadex.test.model;

import java.util.List;

/**
 * 已考列表
 */
public class ExamList {
	public List<Exam> examList;
	public String bookId;
	public String status;

	public ExamList(List<Exam> examList, String bookId, String status) {
		super();
		this.examList = examList;
		this.bookId = bookId;
		this.status = status;
	}

}
