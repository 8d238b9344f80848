/*
 * Serializable response pairing a status string with a list of phone homework tasks.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhoneWorkModleStatus implements Serializable {
	private static final long serialVersionUID = 1L;

	public String status;
	// 任务，模块
	public List<PhoneWorkModle> info = new ArrayList<PhoneWorkModle>();

}
