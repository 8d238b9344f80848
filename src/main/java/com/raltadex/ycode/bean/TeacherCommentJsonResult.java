/*
 * Adds a teacher message and two lists of picture strings, one for the student and one for the
 * teacher, to the fields inherited from MyJsonResult.
 */
package com.raltadex.ycode.bean;

import java.util.List;

/**
 * 老师评语及图片
 */
public class TeacherCommentJsonResult extends MyJsonResult {

	private String teacherMsg;
	/**
	 * Both lists are null until set; the setters store the reference they are given.
	 */
	private List<String> studentPicList;
	private List<String> teacherPicList;

	public String getTeacherMsg() {
		return teacherMsg;
	}

	public void setTeacherMsg(String teacherMsg) {
		this.teacherMsg = teacherMsg;
	}

	public List<String> getStudentPicList() {
		return studentPicList;
	}

	public void setStudentPicList(List<String> studentPicList) {
		this.studentPicList = studentPicList;
	}

	public List<String> getTeacherPicList() {
		return teacherPicList;
	}

	public void setTeacherPicList(List<String> teacherPicList) {
		this.teacherPicList = teacherPicList;
	}

}
