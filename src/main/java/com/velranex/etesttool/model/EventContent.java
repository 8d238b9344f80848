/*
 * Holds an exam's timeline: the exam id, a play end time, and, per group key, the list of Time
 * events.
 */
package com.velranex.etesttool.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 考试时间轴事件内容
 */
public class EventContent implements Serializable {

	private static final long serialVersionUID = -6778901288147395095L;
	public String examId;
	/** 播放结束时间 */
	public int endTime;
	/** 组 -> 时间事件列表(开始时间 结束时间 事件类型 扩展) */
	public LinkedHashMap<String,List<Time>> times;

	/**
	 * Shared constant with value 100; not read anywhere in this class.
	 */
	public static final int UNIT_TIME = 100;

	public EventContent() {
	}

	/**
	 * Sets only examId and times; endTime stays 0.
	 */
	public EventContent(String examId, LinkedHashMap<String, List<Time>> times) {
		super();
		this.examId = examId;
		this.times = times;
	}

	@Override
	public String toString() {
		return "EventContent [examId=" + examId + ", times=" + times + "]";
	}

}
