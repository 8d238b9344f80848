/*
 * Represents one section of an exam: its type code, name, description, replay and resume flags,
 * and the item lists it holds for each question kind. getGroupTypeString turns the type code into
 * a display label.
 */
package com.raltadex.test.model;

import java.io.Serializable;
import java.util.List;

/**考试大题
 */
public class Group implements Serializable {
	private static final long serialVersionUID = -6599927551736456586L;
	public String id;
	public String groupType; //大题题型,题型，选择题：1，看图说话：7，填空题:4，问答题:6，话题简述:7，朗读题:5，选词填空:8，看句子写作:9，听对话回答数量的问题:10，听长篇回答数量的问题:11，看图问答:12
	public String groupName;//大题名称
	public String groupDesc;//大题描述
	public String isRestart; //大题能否重听
	public String isDuan; // 1大题能否断点 0 大题不能断点
	/**
	 * Starts as an empty string, not null.
	 */
	public String duanString = ""; //断点记录
	public List<Repeat> repeats;
	public List<Question> questions;
	public List<HuaTi> huaTis;
	public List<Choose> chooses;
	public List<Blank> blanks;
	public String groupDesc1; //语文的描述

	public Group() {
	}

	/**
	 * duanString and groupDesc1 are not taken, and duanString stays "".
	 */
	public Group(String id, String groupType, String groupName,
			String groupDesc, String isRestart, String isDuan,
			List<Repeat> repeats, List<Question> questions, List<HuaTi> huaTis,
			List<Choose> chooses, List<Blank> blanks) {
		super();
		this.id = id;
		this.groupType = groupType;
		this.groupName = groupName;
		this.groupDesc = groupDesc;
		this.isRestart = isRestart;
		this.isDuan = isDuan;
		this.repeats = repeats;
		this.questions = questions;
		this.huaTis = huaTis;
		this.chooses = chooses;
		this.blanks = blanks;
	}

	@Override
	public String toString() {
		return "Group{" +
				"id='" + id + '\'' +
				", groupType='" + groupType + '\'' +
				", groupName='" + groupName + '\'' +
				", groupDesc='" + groupDesc + '\'' +
				", isRestart='" + isRestart + '\'' +
				", isDuan='" + isDuan + '\'' +
				", repeats=" + repeats +
				", questions=" + questions +
				", huaTis=" + huaTis +
				", chooses=" + chooses +
				", blanks=" + blanks +
				'}';
	}

	/**获取题型的文字
	 *
	 * @return
	 */
	public String getGroupTypeString() {
		// Labels cover only codes 1, 4, 5, 6 and 7. Any other code, including 8 to 12 from the
		// groupType list and null, falls to the unknown label; for example, "1" gives 选择题 and "9"
		// gives 未知类型题.
		String groupTypeString = "";
		if ("1".equals(groupType)) {
			groupTypeString = "选择题";
		} else if ("4".equals(groupType)) {
			groupTypeString = "填空题";
		} else if ("5".equals(groupType)) {
			groupTypeString = "朗读提";
		} else if ("6".equals(groupType)) {
			groupTypeString = "问答题";
		} else if ("7".equals(groupType)) {
			// Code 7 maps to 看图说话 here, while GroupType maps the same code to 话题简述.
			groupTypeString = "看图说话";
		} else {
			groupTypeString = "未知类型题";
		}
		return groupTypeString;
	}
}
