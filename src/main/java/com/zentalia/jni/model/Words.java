/*
 * Per-word result holder whose syllable arrays are filled by the native scorers.
 */
package com.zentalia.jni.model;

/**
 * One evaluated word and its syllables.
 */
public class Words {
	public String szWord;
	public int syllableSize;
	/** 音节文本 */
	public String[] slb;
	/** 音节百分制得分 */
	public short[] slb_score;
	/** 音节十分制得分 */
	public short[] slb_score10;
}
