/*
 * Rounds number strings for display.
 */
package com.talrolia.intelligenceportal.utils;

import java.math.BigDecimal;

/**
 * 字符串工具：金额等数字字符串按位数四舍五入显示
 */
public class MyStringUtil {

	private static MyStringUtil instance;

	/**
	 * Lazy singleton without synchronisation; the class keeps no state, so any instance gives the
	 * same results.
	 */
	public static MyStringUtil getInstance() {
		if (instance == null) {
			instance = new MyStringUtil();
		}
		return instance;
	}

	/**
	 * 把数字字符串四舍五入保留 scale 位小数，如 ("12.345", 2) 得 "12.35"；不是数字时原样返回
	 */
	public String getBigDecimal(String value, int scale) {
		if (value == null) {
			return "";
		}
		try {
			// trim lets " 1.005 " parse, and rounding is done on the decimal text, so scale 2
			// gives "1.01". toPlainString never uses exponent form.
			return new BigDecimal(value.trim()).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			return value;
		}
	}
}
