package com.talrolia.intelligenceportal.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests as hexadecimal text.
 */
public class MD5 {

	private static String hex(String text, boolean upper) {
		if (text == null) {
			text = "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				sb.append(String.format(upper ? "%02X" : "%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** Lower-case MD5 (cache keys, checks of ids). */
	public static String getMD5(String text) {
		return hex(text, false);
	}

	/** Upper-case MD5, the form in which passwords go to the single sign-on server. */
	public static String getMD5ForSso(String text) {
		return hex(text, true);
	}
}
