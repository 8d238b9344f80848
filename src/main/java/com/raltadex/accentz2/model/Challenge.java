/*
 * Serializable challenge record with score, names and both sides' names and head URLs. Getters
 * cover only the book name and the two sides; other fields are read directly.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;

public class Challenge implements Serializable {
	public String score;
	public String realname;
	public String bookName;
	public String demandId;
	// 挑战双方（拒绝挑战页面显示）
	public String fromName;
	public String fromHeadUrl;
	public String toName;
	public String toHeadUrl;

	public String getBookName() {
		return bookName;
	}

	public String getFromName() {
		return fromName;
	}

	public String getFromHeadUrl() {
		return fromHeadUrl;
	}

	public String getToName() {
		return toName;
	}

	public String getToHeadUrl() {
		return toHeadUrl;
	}
}
