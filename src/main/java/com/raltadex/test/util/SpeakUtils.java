/*
 * Joins answer strings with a separator into one line that ends with a newline.
 */
package com.raltadex.test.util;

import java.util.List;

/**口语测试工具类*/
public class SpeakUtils {
	/**分隔符*/
	public static final String SEPARATOR="#@#";

	/**
	 * 获取参数列表拼成的字符串
	 * @param paramsList 参数列表
	 * @param separatorString 分隔符
	 * @return 参数拼成的字符串
	 */
	public static String getSpeakAnswerString(List<String> paramsList,String separatorString) {
		StringBuilder answerStrBuilder = new StringBuilder();
		// A null or empty list gives an empty string with no newline. For [a, b] with #@# the
		// result is a#@#b followed by a newline.
		if (paramsList != null && paramsList.size() > 0) {
		for(int i=0; i<paramsList.size(); i++){
				String param = paramsList.get(i);
				answerStrBuilder.append(param);
				if(i != paramsList.size() -1){
					answerStrBuilder.append(separatorString);
				}
			}
		answerStrBuilder.append("\n");
		}
		return answerStrBuilder.toString();
	}
	
}
