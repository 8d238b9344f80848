/*
 * Serializable test result: test and level ids, average score, pass flags, pass count and pass
 * rate.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;

/**
 * <p>测试成绩的实体</p>
 *
 */
public class WordCsModel  implements Serializable{

	public String testId;
	public String Score;//平均分
	public int levelId;//测试级别id
	public String isPass;
	public int passNum;
	public String allPass;
	public String passRate ;//通过率
}
