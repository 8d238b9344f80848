/*
 * Models a read-aloud item: id, title, group labels, and a dir path bound to its chosen file.
 */
package com.velranex.etesttool.model;

import java.io.Serializable;

/**
 * 朗读提题/绑定的dir(dir 等于该对象当前已选 之mp3Path文件或图片path)
 */
public class Repeat implements Serializable {

	private static final long serialVersionUID = 460175190654378063L;
	public String id;
	public String title;
	public String groupName = "";
	public String groupDec = "";
	public String dir = "";
	/**
	 * Defaults to false, so new items start unselected.
	 */
	public boolean isSelected;

	public Repeat() {
	}

}
