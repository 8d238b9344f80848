/*
 * Models a topic or Q&A item: id, title, and group and directory labels that default to "".
 */
package com.velranex.etesttool.model;

import java.io.Serializable;

/**
 * 话题/也可叫做主题/问答题
 */
public class HuaTi implements Serializable {

	private static final long serialVersionUID = -5746350378500340793L;
	public String id;
	public String title;
	public String groupName = "";
	public String groupDec = "";
	public String dir = "";

	public HuaTi() {
	}

	/**
	 * Sets only id and title; groupName, groupDec and dir stay "".
	 */
	public HuaTi(String id, String title) {
		super();
		this.id = id;
		this.title = title;
	}

}
