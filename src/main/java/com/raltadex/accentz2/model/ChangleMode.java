/*
 * Serializable record of a study, PK or duel session. PKid starts as "" and kind starts at 0, the
 * study case.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;

public class ChangleMode implements Serializable {
	public String pkuserid;
	public String pkscore;
	public String bookid;
	public String lessonid;
	public String bookname;
	public String lessname;
	public String sendPkid;
	public String sendPkUserid;
	public String sendPkScore;
	public String PKid="";
	public int kind=0;  //0  是学习    1是pk   2是对决
}
