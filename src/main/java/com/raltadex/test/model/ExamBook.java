/*
 * Holds a book's id, name and index id, filled either through the full constructor or field by
 * field after the empty one.
 */
package com.raltadex.test.model;

import java.io.Serializable;

/**
 * 书对象
 */
public class ExamBook implements Serializable {
	private static final long serialVersionUID = 8455845338262213037L;
	public String bookId;
	public String bookName;
	public String indexId;

	public ExamBook(String bookId, String bookName, String indexId) {
		super();
		this.bookId = bookId;
		this.bookName = bookName;
		this.indexId = indexId;
	}

	public ExamBook() {
	}
}
