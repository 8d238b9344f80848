/*
 * Rewrites the first bracketed phonetic transcription in a string, mapping selected letters and
 * the caret to the characters whose hex code points are listed, and leaving other characters as
 * they are. convert walks the bracket contents and asks getCharByHexValueString for each
 * replacement character.
 */
package com.raltadex.accentz2.util;

/**
 * 音标转换工具类
 * 
 */
public class SoundmarkUtil {

	/**
	 * 转换音标
	 * 
	 * @param str
	 *            含有方括号音标的字符串
	 * @return 音标替换为国际音标字符后的字符串
	 */
	public static String convert(String str) {
		// A string lacking either bracket is returned unchanged.
		if (str.contains("[") && str.contains("]")) {
			// The slice starts after the first '[' and runs through the first ']' inclusive, so
			// "a[bc]" yields "bc]".
			String soundmark = str.substring(str.indexOf("[") + 1, str.indexOf("]") + 1);
			// The output keeps the slice length, one character per position.
			char[] chars = new char[soundmark.length()];
			for (int i = 0; i < soundmark.length(); i++) {
				char temp = soundmark.charAt(i);
				if (temp == 'I') {
					chars[i] = getCharByHexValueString("0026a");
				} else if (temp == 'Q') {
					chars[i] = getCharByHexValueString("0025b");
				} else if (temp == 'P') {
					chars[i] = getCharByHexValueString("00e6");
				} else if (temp == 'A') {
					chars[i] = getCharByHexValueString("0251");
				} else if (temp == 'C') {
					chars[i] = getCharByHexValueString("0254");
				} else if (temp == 'U') {
					chars[i] = getCharByHexValueString("028a");
				} else if (temp == 'V') {
					chars[i] = getCharByHexValueString("028c");
				} else if (temp == 'E') {
					chars[i] = getCharByHexValueString("0259");
				} else if (temp == 'B') {
					chars[i] = getCharByHexValueString("025d");
				} else if (temp == 'K') {
					chars[i] = getCharByHexValueString("025a");
				} else if (temp == 'T') {
					chars[i] = getCharByHexValueString("03b8");
				} else if (temp == 'D') {
					chars[i] = getCharByHexValueString("00f0");
				} else if (temp == 'S') {
					chars[i] = getCharByHexValueString("0283");
				} else if (temp == 'Z') {
					chars[i] = getCharByHexValueString("0292");
				} else if (temp == 'F') {
					chars[i] = getCharByHexValueString("02a7");
				} else if (temp == 'G') {
					chars[i] = getCharByHexValueString("02a4");
				} else if (temp == 'L') {
					chars[i] = getCharByHexValueString("014b");
				} else if (temp == '^') {
					chars[i] = getCharByHexValueString("0375");
				} else {
					// Unmapped characters, including lowercase letters and the closing bracket,
					// are copied as they are.
					chars[i] = temp;
				}
			}
			String newSoundmark = new String(chars);
			// replace swaps every occurrence of the slice in the string, so identical text outside
			// the brackets changes too.
			str = str.replace(soundmark, newSoundmark);
		}
		return str;
	}

	/**
	 * 将16进制的字符串转为字符
	 * 
	 * @param hex
	 *            16进制字符串
	 * @return 对应的字符
	 */
	private static char getCharByHexValueString(String hex) {
		// Parses the text as base 16, turns the number into decimal text, parses that back to the
		// same value and narrows it to a char; "10" yields code 16.
		return (char) Integer.valueOf(Integer.valueOf(hex, 16).toString())
				.intValue();
	}
}
