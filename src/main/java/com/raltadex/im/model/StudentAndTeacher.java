/*
 * Holds the classmate list of a response; the list is null, not empty, until setStudents is
 * called.
 */
package com.raltadex.im.model;

import java.util.List;

/**
 * showClassesAndTeachers 的结果：同班同学
 */
public class StudentAndTeacher {
	private List<User> students; // 同学

	public List<User> getStudents() {
		return students;
	}

	public void setStudents(List<User> students) {
		this.students = students;
	}

}
