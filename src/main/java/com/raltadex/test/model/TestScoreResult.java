/*
 * Holds a score result whose fields all start at -1, marking them as not yet set.
 */
package com.raltadex.test.model;

public class TestScoreResult {

	public int status=-1;//-1 初始化状态 0 请求成功 1 请求失败
	public int scoreId=-1;
	public double score=-1.0;
	public double totalScore=-1.0;
	
}
