/*
 * Serializable holder for one question: its id and title, group name and descriptions, package
 * directory, and a flag marking the question being recorded.
 */
package com.velranex.etesttool.model;

import java.io.Serializable;

/**
 * 问答题/看图说话题（绑定的dir 等于该试卷包的目录，题目为图片时 title 是图片文件名）
 */
public class Question implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -2093365818513240528L;
	public String id;
	public String title;
	public String groupName = "";
	public String groupDec = "";
	/**
	 * Caption shown with a group image, when the group description is an image.
	 */
	public String groupDec1 = "";
	public String dir = "";
	/**
	 * True while this question is the one being answered (recorded).
	 */
	public boolean isSelected;

	/**
	 * The no-arg constructor leaves id and title null, while the group fields and dir start as
	 * empty strings.
	 */
	public Question() {
	}

	public Question(String id, String title) {
		super();
		this.id = id;
		this.title = title;
	}

	@Override
	public String toString() {
		return "Question{id='" + id + "', title='" + title + "', isSelected=" + isSelected + "}";
	}
}
