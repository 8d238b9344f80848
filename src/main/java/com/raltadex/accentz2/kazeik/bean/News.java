/*
 * A plain data holder with public fields. Gson fills it through the empty constructor, and the
 * role lists build it directly from a name and a type.
 */
package com.raltadex.accentz2.kazeik.bean;

import java.io.Serializable;

/**
 * 配音素材书 (one book of the dubbing material list, filled by Gson), also used for a pickable
 * name in the role lists: type 1 = chosen, 0 = not chosen.
 */
public class News implements Serializable {
	private static final long serialVersionUID = 1L;

	public long id;
	public String name;
	public String imgUrl;
	/** 完成人数 */
	public long composeCount;
	private int type;

	public News() {
	}

	/**
	 * Fields not given here stay 0 or null.
	 */
	public News(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
