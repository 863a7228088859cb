/*
 * Parses the query part of a URL into a key-to-value map without URL-decoding keys or values.
 */
package com.talrolia.intelligenceportal.utils;

import java.util.HashMap;
import java.util.Map;

public class UrlSplit {
	/**
	 * Java解析URL参数的代码
	 *
	 * @param url
	 *            输入的URL
	 * @return 参数名到参数值的映射
	 */
	public static Map<String, String> URLRequest(String url) {
		Map<String, String> mapRequest = new HashMap<String, String>();

		String strUrlParam = TruncateUrlPage(url);
		if (strUrlParam == null) {
			return mapRequest;
		}
		// 每个键值为一组
		String[] arrSplit = strUrlParam.split("[&]");
		for (String strSplit : arrSplit) {
			// Only the first two '=' pieces count, so "a=b=c" maps a to b. "k" and "k=" both map k
			// to "" because split drops trailing empty pieces, and a repeated key keeps its last
			// value.
			String[] arrSplitEqual = strSplit.split("[=]");

			// 解析出键值
			if (arrSplitEqual.length > 1) {
				// 正确解析
				mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);

			} else {
				// Skips empty segments such as the one between "&&".
				if (!"".equals(arrSplitEqual[0])) {
					// 只有参数没有值
					mapRequest.put(arrSplitEqual[0], "");
				}
			}
		}
		return mapRequest;
	}

	/**
	 * Returns the text between the first and second '?'. It returns null when there is no '?',
	 * nothing follows it, or the trimmed URL has at most one character; a null url throws.
	 */
	private static String TruncateUrlPage(String strURL) {
		String strAllParam = null;
		String[] arrSplit = null;
		strURL = strURL.trim();

		arrSplit = strURL.split("[?]");
		if (strURL.length() > 1) {
			if (arrSplit.length > 1) {
				if (arrSplit[1] != null) {
					strAllParam = arrSplit[1];
				}
			}
		}

		return strAllParam;
	}

}
