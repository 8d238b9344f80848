/*
 * Carries an exam's event timeline: for each key, a list of Time entries kept in insertion order
 * by the LinkedHashMap, along with the largest start and event times.
 */
package com.raltadex.test.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 考试事件时间信息
 */
public class EventContent implements Serializable{
	private static final long serialVersionUID = -6778901288147395095L;
	public static final int UNIT_TIME = 100;
	public String examId;
    public float maxStartTime;	//最大的开始时间
	public float maxEventTime;//最大的结束时间
	public LinkedHashMap<String, List<Time>> times;
	
	public EventContent() {}

	/**
	 * maxStartTime and maxEventTime stay 0 here.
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
