/*
 * Holds one topic-summary item by id and title, plus group and directory strings that start empty.
 */
package com.raltadex.test.model;

import java.io.Serializable;

/**话题简述
 */
public class HuaTi implements Serializable{
	private static final long serialVersionUID = -5746350378500340793L;
	public String id;
	public String title;
	public String groupName = "";
	public String groupDec = "";
	public String groupDec1 = "";
	public String dir = "";
	
	public HuaTi() {
		super();
	}

	/**
	 * Leaves the group and directory fields empty.
	 */
	public HuaTi(String id, String title) {
		super();
		this.id = id;
		this.title = title;
	}
	
}
