package com.raltadex.accentz2.model;

import java.io.Serializable;

/**
 * 最小的dubbing homework封装对象,一个actor对应一个该对象
 */

public class SyncHomeWorkFilm implements Serializable{
	/**
	 * Serializable with no explicit serialVersionUID, so field changes alter the computed stream
	 * ID.
	 */
	public long lessonId;//课程id
	public long bookId;//书本id
	public String actorName;
	public String roleId; // 角色id
	public int isDo; //该角色是否有作业
	public int dubbingRole;//角色id 

}
