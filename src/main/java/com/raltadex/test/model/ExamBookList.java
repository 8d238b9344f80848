/*
 * Pairs a list of ExamBook entries with the status string that came with them.
 */
package com.raltadex.test.model;

import java.util.List;

/**
 * 已考书列表
 */
public class ExamBookList {
	public List<ExamBook> examBookList;
	public String status;

	public ExamBookList(List<ExamBook> examBookList, String status) {
		super();
		this.examBookList = examBookList;
		this.status = status;
	}

}
