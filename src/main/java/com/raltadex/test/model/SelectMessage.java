/*
 * Holds a single static int, starting at 1, shared across the whole process.
 */
package com.raltadex.test.model;

/**
 * 用于题型选择列表判断子控件
 */
public class SelectMessage {
	public static int i = 1;
}
