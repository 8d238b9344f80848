/*
 * Holds individual and group integral values with their maxima, plus a result code, behind plain
 * getters and setters.
 */
package com.raltadex.accentz2.model;

import com.google.gson.annotations.SerializedName;

public class AnswerIntegral {

	/**
	 * SerializedName binds the JSON names Integral, IntegralMax, groupIntegral and
	 * groupIntegralMax to these differently named fields. Renaming a field keeps parsing intact;
	 * editing an annotation value does not.
	 */
	@SerializedName("Integral")
	private  int selfNum;
	@SerializedName("IntegralMax")
	private  int selfMax;
	@SerializedName("groupIntegral")
	private  int teamNum;
	@SerializedName("groupIntegralMax")
	private  int teamMax;
	/**
	 * Has no annotation, so Gson matches the JSON key result by field name alone.
	 */
	private int result;

	public int getSelfNum() {
		return selfNum;
	}

	public void setSelfNum(int selfNum) {
		this.selfNum = selfNum;
	}

	public int getSelfMax() {
		return selfMax;
	}

	public void setSelfMax(int selfMax) {
		this.selfMax = selfMax;
	}

	public int getTeamNum() {
		return teamNum;
	}

	public void setTeamNum(int teamNum) {
		this.teamNum = teamNum;
	}

	public int getTeamMax() {
		return teamMax;
	}

	public void setTeamMax(int teamMax) {
		this.teamMax = teamMax;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
