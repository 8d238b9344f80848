/*
 * Status string plus a list of exam books; toString prints both.
 */
package com.raltadex.accentz2.model;

import java.util.ArrayList;

public class ExamBookListModle {
	public String status;
	public ArrayList<ExamBook> examBookList;
	{
		// Runs for every new instance, so examBookList is an empty list, not null, until something
		// replaces it.
		examBookList = new ArrayList<ExamBook>();
	}
	@Override
	public String toString() {
		return "ExamBookListModle [status=" + status + ", examBookList="
				+ examBookList + "]";
	}

}
