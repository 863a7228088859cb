package com.talrolia.intelligenceportal.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of texts (AES/ECB/PKCS5Padding, result in Base64 without line breaks).
 * The key is the UTF-8 bytes of the given text; a key whose length is not 16, 24 or 32
 * bytes is cut or filled with zero bytes to 16.
 */
public class AesUtil {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private static SecretKeySpec keySpec(String key) {
		byte[] raw = key.getBytes(StandardCharsets.UTF_8);
		if (raw.length != 16 && raw.length != 24 && raw.length != 32) {
			raw = Arrays.copyOf(raw, 16);
		}
		return new SecretKeySpec(raw, "AES");
	}

	/** Encrypts content; null when content or key is null or encryption fails. */
	public static String encrypt(String content, String key) {
		if (content == null || key == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
			byte[] out = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
			return java.util.Base64.getEncoder().encodeToString(out);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Decrypts what encrypt made; null when it is not such a text or the key is wrong. */
	public static String decrypt(String content, String key) {
		if (content == null || key == null) {
			return null;
		}
		try {
			byte[] data = java.util.Base64.getDecoder().decode(content.trim());
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
			return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
