/*
 * Describes one exam's content: its identity, type code, directory and list of Group sections,
 * plus flags for whole-set audio, auto submission, answer card and E-test status. isETestExam
 * derives the E-test flag from typeDesc.
 */
package com.raltadex.test.model;

import java.io.Serializable;
import java.util.List;

/**考试内容
 */
public class ExamContent implements Serializable{
	private static final long serialVersionUID = 7027507561598673430L;
	public static final String EXAM_TYPE_LISTEN = "1";//听力
	public static final String EXAM_TYPE_SPEAK = "2";//口语
	public static final String EXAM_TYPE_READ = "4";//阅读
	public String examId;
	public String examName;//考试名称
	public String examType;//考试类型
	public String homeWorkId;
	public String examDir;//考试代码
	public List<Group> group;
	public String mp3Size = ""; //全套题【已合并】mp3大小，如果等于0或空或者null，按非全套题处理；
	public boolean isTaojuan = false; //标记当前题是不是一套题，【此时，数据库使用的examId和音频信息，存储的都是整套题的下的】
	public boolean isAutoSubmit = true;  //标记当前题是不是自动提交 true 自动提交 false 不是自动提交
	public String isAnswerCard; //答题卡  0：有线答题卡 1:智练宝 2：虚拟答题卡题
	public int examTime;//考试时间
	public String typeDesc = "0";//e测题 若为“0”，则标记是非E测题，其他类型为E测题
	public String versionType; //标记当前课本类型
	public String versionExamType; //标记当前考试的类型
	public String versionCode; //同步版本码，当前lesson课本的码

	public ExamContent() {
	}

	/**
	 * Sets only the identity, type, directory and groups, and every other field keeps its default,
	 * so typeDesc stays "0" and isETestExam returns false.
	 */
	public ExamContent(String examId, String examName, String examType,
			String homeWorkId, String examDir, List<Group> group) {
		super();
		this.examId = examId;
		this.examName = examName;
		this.examType = examType;
		this.homeWorkId = homeWorkId;
		this.examDir = examDir;
		this.group = group;
	}
	/**
	 * Any typeDesc other than "0" counts, including null: "0" gives false, while "3" and null give
	 * true.
	 */
	public boolean isETestExam(){
		return !"0".equals(typeDesc);
	}
	@Override
	public String toString() {
		return "ExamContent [examId=" + examId + ", examName=" + examName
				+ ", examType=" + examType + ", homeWorkId=" + homeWorkId
				+ ", examDir=" + examDir + ", group=" + group + "]";
	}
}
