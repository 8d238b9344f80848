/*
 * Lazily created singleton with a private constructor; getInstance is synchronized, so concurrent
 * callers always get the same object.
 */
package com.raltadex.im.utils;

/**
 * 汉字转拼音工具的单例：添加同学页打开时取得它；本类没有转换方法
 */
public class CharacterParser {

	private static CharacterParser characterParser;

	private CharacterParser() {
	}

	public static synchronized CharacterParser getInstance() {
		if (characterParser == null) {
			characterParser = new CharacterParser();
		}
		return characterParser;
	}
}
