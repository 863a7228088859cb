package com.talrolia.intelligenceportal.utils.rsa;

/**
 * Base64 text of bytes and back (standard alphabet, no line breaks).
 */
public class Base64Utils {

	public static String encode(byte[] data) {
		if (data == null) {
			return null;
		}
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	/** Line breaks and spaces in the text are ignored. */
	public static byte[] decode(String base64) {
		if (base64 == null) {
			return null;
		}
		return java.util.Base64.getDecoder().decode(base64.replaceAll("\\s", ""));
	}
}
