/*
 * Groups the lessons of one book for display, with a clone method that duplicates the lesson list.
 */
package com.raltadex.accentz2.model;

import java.util.ArrayList;
import java.util.List;

public class LatestBook implements Cloneable{
	public Long bookId;
	public String title;
	public String homeWorkType;
	public String bookName;
	public List<LatestLesson> lessones = new ArrayList<LatestLesson>();
	public List<String> lessonIds = new ArrayList<String>();

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies fields shallowly; lessones is then rebuilt from per-lesson clones,
		// while lessonIds stays shared with the original.
		Object obj = super.clone();
		List<LatestLesson> ls = new ArrayList<LatestLesson>();
		for (LatestLesson latestLesson : ((LatestBook)obj).lessones) {
			ls.add((LatestLesson) latestLesson.clone());
		}
		((LatestBook)obj).lessones = ls;
		return obj;
	}

}
