/*
 * Single-field bean; result stays null until set, so "1".equals(getResult()) tests success without
 * a null check.
 */
package com.raltadex.im.model;

/**
 * 服务器的简单结果：result 为 "1" 表示成功
 */
public class ResultResponse {
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
