/*
 * Strips markup from a string by deleting every run from a '<' to the next '>', and returns the
 * text that remains.
 */
package com.zenmelia.util;

import java.util.regex.Pattern;

public class FilterHTML {
	private final static String TAG="FilterHTML";
	/**
	 * 清除html标签
	 * 
	 * @param htmlStr
	 * @return String
	 */
	public static String html2Text(String htmlStr) { // 获取html的文本信息
		String textStr = "";
		java.util.regex.Pattern p_html;
		java.util.regex.Matcher m_html;
		String regEx_html = "<([^>]*)>"; // 定义HTML标签的正则表达式
		// Any exception, such as a null input failing in matcher, leaves the result as the empty
		// string.
		try {
			p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
			m_html = p_html.matcher(htmlStr);
			textStr = m_html.replaceAll(""); // 过滤html标签
		} catch (Exception e) {
		}
		return textStr;
	}

}
