package com.talrolia.intelligenceportal.utils;

/**
 * Base64 of bytes (standard alphabet, no line breaks); decoding ignores spaces and line breaks.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String str) {
		return java.util.Base64.getDecoder().decode(str.replaceAll("\\s", ""));
	}
}
