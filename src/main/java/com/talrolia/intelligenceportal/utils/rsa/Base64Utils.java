package com.talrolia.intelligenceportal.utils.rsa;

import android.util.Base64;

/**
 * Base64 for the RSA helpers: encode gives one line with no breaks, decode accepts any standard
 * Base64 text.
 */
public class Base64Utils {

	public static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public static byte[] decode(String base64) {
		return Base64.decode(base64, Base64.DEFAULT);
	}
}
