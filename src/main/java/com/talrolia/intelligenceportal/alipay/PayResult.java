/*
 * Splits Alipay's payment answer into its status, result and memo, either from the map returned by
 * payV2 or from the semicolon-separated text returned by pay. The text constructor walks each
 * segment and hands it to gatValue, which takes the text between the key's "={" and the segment's
 * last "}". Fields stay null when the input is null or empty or a key is missing.
 */
package com.talrolia.intelligenceportal.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of Alipay's PayTask: resultStatus (9000 paid, 8000 being confirmed, 6001 cancelled,
 * ...), result and memo. Built from the map of payV2 or the text of pay
 * ("resultStatus={9000};memo={};result={...}").
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	/**
	 * A null map leaves all three fields null rather than throwing.
	 */
	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
		memo = rawResult.get("memo");
	}

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		// Segments are split on ";" only, so a result value that itself holds ";" is cut into
		// pieces and only its first piece is read.
		for (String resultParam : rawResult.split(";")) {
			// The resultStatus test must come before the result test, because "resultStatus" also
			// starts with "result" and would otherwise be stored as result.
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = gatValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result")) {
				result = gatValue(resultParam, "result");
			} else if (resultParam.startsWith("memo")) {
				memo = gatValue(resultParam, "memo");
			}
		}
	}

	/**
	 * For content "memo={abc}" and key "memo", the prefix "memo={" starts at 0 and the last "}" is
	 * at 9, so the text from 6 to 9, "abc", is returned.
	 */
	private String gatValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		// Using the last brace keeps nested braces inside the value, so "result={a{b}}" yields
		// "a{b}".
		int end = content.lastIndexOf("}");
		// A missing prefix or closing brace gives "" instead of throwing; "memo={}" passes this
		// test with end equal to the value start and also yields "".
		if (start < 0 || end < start + prefix.length()) {
			return "";
		}
		return content.substring(start + prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
