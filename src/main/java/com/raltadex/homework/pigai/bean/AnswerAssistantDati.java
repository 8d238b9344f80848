/*
 * Serializable holder for a list of BaseAnswer items, set in the constructor or the setter and
 * returned unchanged; the list reference is stored as given, not copied.
 */
package com.raltadex.homework.pigai.bean;

import com.raltadex.homework.pigai.model.BaseAnswer;

import java.io.Serializable;
import java.util.List;

public class AnswerAssistantDati implements Serializable {
	private List<BaseAnswer> xiaotiList;
	
	public AnswerAssistantDati(List<BaseAnswer> xiaotiList) {
		this.xiaotiList = xiaotiList;
	}

	public List<BaseAnswer> getXiaotiList() {
		return xiaotiList;
	}

	public void setXiaotiList(List<BaseAnswer> xiaotiList) {
		this.xiaotiList = xiaotiList;
	}

}
