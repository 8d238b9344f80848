/*
 * Bean pairing one StudentAndTeacher object with a list of User friends and an int status, exposed
 * through plain getters and setters. Unlike selectFriends, showClassesAndTeachers here is a single
 * object, not a list.
 */
package com.raltadex.im.model;

import java.util.List;

public class StudentAndFriends {
	private StudentAndTeacher showClassesAndTeachers;
	private List<User> showMyFriends;
	private int status;

	public StudentAndTeacher getShowClassesAndTeachers() {
		return showClassesAndTeachers;
	}

	public void setShowClassesAndTeachers(StudentAndTeacher showClassesAndTeachers) {
		this.showClassesAndTeachers = showClassesAndTeachers;
	}

	public List<User> getShowMyFriends() {
		return showMyFriends;
	}

	public void setShowMyFriends(List<User> showMyFriends) {
		this.showMyFriends = showMyFriends;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
