/*
 * Checks the login password format and rates password strength.
 */
package com.talrolia.intelligenceportal.utils;

/**
 * 登录密码规则和密码强度
 */
public class PassWordUtil {

	public static final int WEEK = 0;
	public static final int MEDIUM = 1;
	public static final int STRONG = 2;

	/**
	 * 密码格式：8-16位，必须同时包含字母和数字，只能是字母、数字和常用符号
	 */
	public static boolean isPwd(String pwd) {
		// \x21-\x7e is printable ASCII without the space, 8 to 16 characters long. For example,
		// "abc12345" passes while "abcdefgh" fails the letter-and-digit check below.
		if (pwd == null || !pwd.matches("[\\x21-\\x7e]{8,16}")) {
			return false;
		}
		return pwd.matches(".*[A-Za-z].*") && pwd.matches(".*[0-9].*");
	}

	/**
	 * 密码强度：少于8位或只有一类字符为弱，两类为中，字母、数字、符号都有为强
	 */
	public static int getStrenth(String pwd) {
		if (pwd == null || pwd.length() < 8) {
			return WEEK;
		}
		int kinds = 0;
		if (pwd.matches(".*[A-Za-z].*")) {
			kinds++;
		}
		if (pwd.matches(".*[0-9].*")) {
			kinds++;
		}
		// Any other character, including a non-ASCII one, counts as a symbol. So "abc12345" is
		// MEDIUM and "abc123!@" is STRONG.
		if (pwd.matches(".*[^A-Za-z0-9].*")) {
			kinds++;
		}
		if (kinds >= 3) {
			return STRONG;
		} else if (kinds == 2) {
			return MEDIUM;
		}
		return WEEK;
	}
}
