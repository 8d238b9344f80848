/*
 * Serializable, ordered list of Lesson objects with position-based getters that each read one
 * field of the lesson at that index.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LessonTitle implements Serializable{
	private static final long serialVersionUID = -7060210544600467482L;
	/**
	 * getLessLists returns this same list, so changes made through it show up in every getter.
	 */
	public List<Lesson> titles = new ArrayList<Lesson>();

	public void addLesson(Lesson lesson) {
		titles.add(lesson);
	}

	public String getTitle(long position) {
		// The long position is narrowed to int, so 4294967296 becomes 0 and returns the first
		// lesson; an index outside 0 to getCount()-1 throws IndexOutOfBoundsException.
		return titles.get((int) position).name;
	}

	public List<Lesson> getLessLists() {
		return titles;
	}

	public long getLogId(long position) {
		return titles.get((int) position).logid;
	}

	public long getUploadId(long position) {
		return titles.get((int) position).uploadid;
	}

	public long getWebId(long position) {
		return titles.get((int) position).webid;
	}
	public String getDownLoad(long position) {
		return titles.get((int) position).download;
	}
	public String getDownLoad2(long position) {
		return titles.get((int) position).download2;
	}
	public String getfileDication(long position) {
		return titles.get((int) position).fieldDistinction;
	}
	public Lesson getLesson(int position) {
		return titles.get(position);
	}

	public int getCount() {
		return titles.size();
	}
}
