/*
 * Describes one timeline event for a question: its group, question id and type, start and end as
 * strings, event type and extra data, plus a stat flag.
 */
package com.raltadex.test.model;

import java.io.Serializable;

/**
 * groupId title_id title_type start end event_type extend
 *
 */
public class Time  implements Serializable{
	private static final long serialVersionUID = -3236531449675933879L;
	/**
	 * Stays 0 until the entry has been visited; nothing in this class changes it.
	 */
	public int stat = 0;//状态，当前游标是否已经遍历过
	public String groupId;
	public String titleId;
	public String titleType;
	public String start;
	public String end;
	public String eventType;
	public String extend;

	public Time(){}
	public Time(String groupId, String titleId, String titleType, String start,
                String end, String eventType, String extend) {
		super();
		this.groupId = groupId;
		this.titleId = titleId;
		this.titleType = titleType;
		this.start = start;
		this.end = end;
		this.eventType = eventType;
		this.extend = extend;
	}

	@Override
	public String toString() {
		// The printed label is ExamLesson rather than Time, and stat is left out.
		return "ExamLesson [groupId=" + groupId + ", titleId=" + titleId
				+ ", titleType=" + titleType + ", start=" + start + ", end="
				+ end + ", eventType=" + eventType + ", extend=" + extend + "]";
	}
}
