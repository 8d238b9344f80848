package com.raltadex.im.utils;

/**
 * 汉字转拼音（搜索同学时用），单例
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
