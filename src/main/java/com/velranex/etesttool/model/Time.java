/*
 * Models one timeline event of an exam: which group and title it belongs to, the title type, start
 * and end as strings, an event type, extension text, and two status values. EventContent groups
 * lists of these by group key.
 */
package com.velranex.etesttool.model;

import java.io.Serializable;

public class Time implements Serializable {

	private static final long serialVersionUID = -3236531449675933879L;
	public String groupId;
	public String titleId;
	public String titleType;
	public String start;
	public String end;
	/**
	 * flag starts as "0" and stat as 0; the constructor does not set either.
	 */
	public String flag = "0";
	public int stat = 0;
	public String eventType;
	public String extend;

	public Time() {
	}

	/**
	 * Sets the seven descriptive fields, leaving flag "0" and stat 0.
	 */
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
		// Output is labelled "ExamLesson", not Time, and omits flag and stat.
		return "ExamLesson [groupId=" + groupId + ", titleId=" + titleId
				+ ", titleType=" + titleType + ", start=" + start + ", end="
				+ end + ", eventType=" + eventType + ", extend=" + extend + "]";
	}

}
