/*
 * Models one section of an exam: its id, type code, name, description, two string flags, and one
 * list per question kind (repeats, questions, topics, choices, blanks). getGroupTypeString turns
 * the type code into a display label; the full constructor sets every field at once. Which lists
 * are filled is not enforced here; any may be null.
 */
package com.velranex.etesttool.model;

import java.io.Serializable;
import java.util.List;

/**
 * 组
 */
public class Group implements Serializable {

	private static final long serialVersionUID = -6599927551736456586L;
	public String id;
	public String groupType;
	public String groupName;
	public String groupDesc;
	/**
	 * isRestart and isDuan are kept as raw strings; nothing in Group reads them.
	 */
	public String isRestart;
	public String isDuan;
	/**
	 * One list per question kind, each possibly null; the constructor does not copy them.
	 */
	public List<Repeat> repeats;
	public List<Question> questions;
	public List<HuaTi> huaTis;
	public List<Choose> chooses;
	public List<Blank> blanks;

	public Group() {
	}

	/**
	 * Stores every argument as given, including null lists.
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
		// Nested lists print through each element's own toString.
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

	/**
	 * Compares with the literal first, so a null groupType is safe and falls through. Codes 1, 4,
	 * 5, 6 and 7 map to labels; for example "4" returns "填空题", while "2", "3" or null return
	 * "未知类型题".
	 */
	public String getGroupTypeString() {
		if ("1".equals(groupType)) {
			return "选择题";
		} else if ("4".equals(groupType)) {
			return "填空题";
		} else if ("5".equals(groupType)) {
			return "朗读提";
		} else if ("6".equals(groupType)) {
			return "问答题";
        } else if ("7".equals(groupType)) {
            return "看图说话";
		}
		return "未知类型题";
	}
}
