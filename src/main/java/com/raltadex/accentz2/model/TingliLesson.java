/*
 * Holds a book's status and id with its exam lessons. The constructor starts examList empty so
 * callers can add to it without a null check, and toString labels that list examLessonList.
 */
package com.raltadex.accentz2.model;

import java.util.ArrayList;

/**
 * 听力选择课本 
 */
public class TingliLesson {
	public String status;
	public String bookId;
	public ArrayList<ExamLesson> examList ;
	public TingliLesson(){
		examList = new ArrayList<ExamLesson>();
	}
	@Override
	public String toString() {
		return "TingliLesson [status=" + status + ", examLessonList=" + examList + ", bookId=" + bookId + "]";
	}
	
}
