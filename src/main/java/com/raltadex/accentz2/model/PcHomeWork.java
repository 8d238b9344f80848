/*
 * Serializable homework record as used by the PC client: teacher, book, dates, recording and
 * reading requirements, and a list of HWork sub-items added through addHWork. getHWid reads the
 * hwid of the sub-item at an index, and toString gives a log line.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PcHomeWork implements Serializable {

	/**
	 * Fixed version id; keep it while changes stay compatible so stored instances can still be
	 * read.
	 */
	private static final long serialVersionUID = -7060210544600464483L;
	public String orgType;
	public String id;
	public int hwid;
	public String title;
	public String content;
	public String userName;
	public String bookId;
	public String bookname;
	public String bookImg;
	public String orgId;
	public String teacher;
	public String createtime;
	public String endtime;
	public String worktype;
	public String time;
	public String teacherName;
	/**
	 * Initialized empty, so step and hwids are never null on a new instance.
	 */
	public List<String> step=new ArrayList<String>();
	public List<HWork> hwids=new ArrayList<HWork>();
	public String content1;
	/** 1  pc端专有   不为空则显示日期*/
	public String examId;
	/** pc客户端综合作业查看成绩才有的-1 **/
	public int scoreId;
	/** 0 不需要录制 1 需要录制 */
	public String isRecord;
	/** 无需点读跟读: 0 无需点读跟读 1 需要点读跟读 */
	public String isRead;
	/** Pc 1查看成绩，0再接再厉 */
	public int updateState;
	/** 0是普通学生端作业，1是Pc学生端作业 **/
	public int isFree;
	public String examIntro;
	/** 录音模式：0 正常录音模式 1 长录音模式**/
	public String workMode;
	/** 0 显示leave 1 AVG 2 retell 3 no*/
	public String spType;
	/** 0英音 1美音  */
	public String spName;
	/** 1连读  */
	public String isEktExam;//Connected reading
	/** Connect rate */
	public String submitType;

	public void addHWork(HWork HWork){
		hwids.add(HWork);
	}
	public int getHWid(int location){
		// location is a list index; a value outside 0 to hwids.size()-1 throws
		// IndexOutOfBoundsException.
		return hwids.get(location).hwid;
	}
	@Override
	public String toString() {
		// Leaves out the book fields, isFree, examIntro, workMode, spType, spName, isEktExam and
		// submitType.
		return "PcHomeWork [userName=" + userName + ", hwid=" + hwid
				+ ", content=" + content + ", time=" + time + ", teacherName="
				+ teacherName + ", hwids=" + hwids + ", id=" + id + ", title="
				+ title + ", orgId=" + orgId + ", orgType=" + orgType
				+ ", teacher=" + teacher + ", createtime=" + createtime
				+ ", endtime=" + endtime + ", worktype=" + worktype
				+ ", content1=" + content1 + ", examId=" + examId + ", scoreId="
				+ scoreId + ", updateState=" + updateState + ", isRead=" + isRead
				+ ", isRecord=" + isRecord + ", step=" + step
				+ "]";
	}
}
