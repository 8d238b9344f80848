/*
 * Describes one exam entry in a taken-exams list, with its identifiers, name, work mode, whether
 * its book is free and whether a backup line exists.
 */
package com.raltadex.test.model;

import java.io.Serializable;

/**已考列表中的考试信息
 */
public class Exam implements Serializable{

    private static final long serialVersionUID = 7257840552638978905L;
    public static final String AnserAssisetHelperType="11";//答案助手
	public String examId;//考试ID
	public String examName;//考试名称
	public String homeWorkId;
	public int workMode;//考试方式
	public int isFree = 1; //课本免费 标记，0-免费，1-未免费
	public int isBackupUsed = 0; //有备用线路
	/**
	 * workMode and isBackupUsed keep their defaults.
	 */
	public Exam(String examId, String examName,String homeWorkId, int isFree) {
		super();
		this.examId = examId;
		this.examName = examName;
		this.homeWorkId = homeWorkId;
		this.isFree = isFree;
	}

}
