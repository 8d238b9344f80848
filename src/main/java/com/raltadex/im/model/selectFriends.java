/*
 * Bean with two User lists and an int status behind plain getters and setters. It matches
 * StudentAndFriends except that showClassesAndTeachers is a List<User> rather than a single
 * StudentAndTeacher.
 */
package com.raltadex.im.model;

import java.util.List;

public class selectFriends {
	private List<User> showClassesAndTeachers;
	private List<User> showMyFriends;
	private int status;

	public List<User> getShowClassesAndTeachers() {
		return showClassesAndTeachers;
	}

	public void setShowClassesAndTeachers(List<User> showClassesAndTeachers) {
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
