/*
 * Encrypts text with Triple DES.
 */
package com.talrolia.intelligenceportal.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES(DESede/ECB/PKCS5Padding)加密，结果为 Base64 字符串；密钥取 UTF-8 字节，不足 24 字节补 0
 */
public class ThreeDES {

	public static String encypt(String data, String key) throws Exception {
		// Arrays.copyOf gives exactly the 24 bytes DESedeKeySpec needs: a 3-byte key gets 21 zero
		// bytes added, and a longer key is cut to 24.
		byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24);
		SecretKey secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		// PKCS5 padding fills to 8-byte blocks, so 5 bytes of data give 8 bytes, or 12 Base64
		// characters.
		byte[] result = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
		return Base64.encodeToString(result, Base64.NO_WRAP);
	}
}
