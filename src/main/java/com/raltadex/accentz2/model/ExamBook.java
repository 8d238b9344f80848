/*
 * Exam book entry with index id, book id and name; toString prints bookId first.
 */
package com.raltadex.accentz2.model;

public class ExamBook {
	public long indexId;
	public long bookId;
	public String bookName;
	@Override
	public String toString() {
		return "ExamBook [bookId=" + bookId + ", bookName=" + bookName
				+ ", indexId=" + indexId + "]";
	};
	
}
