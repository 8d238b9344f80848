/*
 * Models one fill-in-the-blank item: its id, title, the typed answer in info, and group and
 * resource-directory labels. Text fields default to "" so readers get an empty string rather than
 * null unless one is set to null. A single optional TextChangeListener can be attached.
 */
package com.velranex.etesttool.model;

import java.io.Serializable;

/**
 * 填空题
 */
public class Blank implements Serializable {

	/**
	 * Callback that receives the new text; Blank stores it but never calls it itself.
	 */
	public interface TextChangeListener {
		void textChange(String text);
	}
	
	private static final long serialVersionUID = -6898821437362861350L;
	public String id;
	public String title;
	public String info = "";
	public String groupName = "";
	public String groupDec = "";
	public String dir = "";
	/**
	 * Defaults to true, so a new blank is editable until cleared.
	 */
	public boolean editAble = true;
	private TextChangeListener listener;
	
	public Blank() {
	}

	public Blank(String id, String title) {
		super();
		this.id = id;
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
	
	/**
	 * Replaces any earlier listener; only one is kept, and null removes it.
	 */
	public void setTextChangeListener(TextChangeListener listener) {
		this.listener = listener;
	}
	
	public TextChangeListener getTextChangeListener() {
		return this.listener;
	}

	@Override
	public String toString() {
		// Prints only id, title and info; group fields, dir and editAble are left out.
		return "Blank{id='" + id + "', title='" + title + "', info='" + info
				+ "'}";
	}

}
