/*
 * Models one multiple-choice item with up to five option strings, the chosen answer in check, an
 * isImage flag and group and directory labels. Either use the empty constructor, which keeps the
 * "" defaults, or set every field through the full constructor.
 */
package com.velranex.etesttool.model;

import java.io.Serializable;

/**
 * 选择题
 */
public class Choose implements Serializable {

	private static final long serialVersionUID = 7677611276850158697L;
	public String id;
	public String title;
	/**
	 * Options item1 to item5 have no default, so unused ones stay null.
	 */
	public String item1;
	public String item2;
	public String item3;
	public String item4;
	public String item5;
	public String check = "";
	public boolean isImage;
	public String groupName = "";
	public String groupDec = "";
	public String dir = "";

	public Choose() {
	}

	/**
	 * Assigns every argument as given, so passing null for check, groupName, groupDec or dir
	 * replaces the "" default with null.
	 */
	public Choose(String id, String title, String item1, String item2,
			String item3, String item4, String item5, String check,
			boolean isImage,String groupName,String groupDec,String dir) {
		super();
		this.id = id;
		this.title = title;
		this.item1 = item1;
		this.item2 = item2;
		this.item3 = item3;
		this.item4 = item4;
		this.item5 = item5;
		this.check = check;
		this.isImage = isImage;
		this.groupName = groupName;
		this.dir = dir;
		this.groupDec = groupDec;
	}

	@Override
	public String toString() {
		// Omits groupName, groupDec and dir from the output.
		return "Choose{id='" + id + "', title='" + title + "', item1='" + item1
				+ "', item2='" + item2 + "', item3='" + item3 + "', item4='" + item4
				+ "', item5='" + item5 + "', check='" + check + "', isImage="
				+ isImage + "}";
	}

}
