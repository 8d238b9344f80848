/*
 * Extends PcHomeWork with an exam's id, name, type and book name, plus a list of question groups.
 * Each Group holds a list of Choose entries, one per question, whose answer and score are strings.
 * Nesting runs from the exam to Group to Choose, and toString at each level prints its child list
 * in turn.
 */
package com.raltadex.accentz2.kazeik.bean;

import com.raltadex.accentz2.model.PcHomeWork;

import java.io.Serializable;
import java.util.ArrayList;

public class ExamBean extends PcHomeWork implements Serializable {
	private static final long serialVersionUID = 8489570054802856697L;

	public ArrayList<Group> allGroup;
	/** 测试卷类型 */
	public String examType;
	/** 本书名 */
	public String examBookName;
	/** 测试卷id */
	public String examId;
	/** 测试卷名 */
	public String examName;

	public String selectId;

	@Override
	public String toString() {
		// Leaves out selectId and the fields inherited from PcHomeWork.
		return "ExamBean [examId=" + examId + ", examType=" + examType + ", examName=" + examName + ", examBookName="
				+ examBookName + ", allGroup=" + allGroup + "]";
	}

	public static class Group implements Serializable {
		/** 自增id */
		public String id;
		/** 组类型 */
		public String groupType;
		/** 题目列表 */
		public ArrayList<Choose> chooseList;
		private static final long serialVersionUID = 5549704768256368477L;

		@Override
		public String toString() {
			return "Group [id=" + id + ", groupType=" + groupType + ", chooseList=" + chooseList + "]";
		}

	}

	public static class Choose implements Serializable {
		private static final long serialVersionUID = 3410247203534962419L;
		/** 选择题Id */
		public String choose_id;
		/** 显示的 1、2、3 */
		public String showId;
		public String answer;
		//分数
		public String score;

		@Override
		public String toString() {
			// Prints choose_id under the label id.
			return "Choose [id=" + choose_id + ", showId=" + showId + ", answer=" + answer + ", score="
					+ score + "]";
		}

	}
}
