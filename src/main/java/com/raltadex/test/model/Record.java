/*
 * Holds one recording result as a single string.
 */
package com.raltadex.test.model;

/**
 * 对每一个录音句子测评
 */
public class Record {
	public String record;
}
