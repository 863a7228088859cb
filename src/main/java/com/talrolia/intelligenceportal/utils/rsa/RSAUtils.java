/*
 * Encrypts with a public key and decrypts with a private key, both given as Base64 text. The data
 * is split into blocks, each block goes through one RSA operation, and the results are
 * concatenated.
 */
package com.talrolia.intelligenceportal.utils.rsa;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA (PKCS#1 v1.5 padding) with keys given as Base64 text (X.509 public, PKCS#8 private).
 * Data longer than one block is done block by block.
 */
public class RSAUtils {

	private static final String KEY_ALGORITHM = "RSA";
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
		byte[] keyBytes = Base64Utils.decode(publicKey);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		Key key = keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
		// PKCS#1 v1.5 padding takes 11 bytes, so a 1024-bit key gives 128 - 11 = 117 data bytes
		// per block; 300 bytes become blocks of 117, 117 and 66 bytes and give 384 bytes of
		// output.
		int block = ((RSAKey) key).getModulus().bitLength() / 8 - 11;
		return doFinal(key, Cipher.ENCRYPT_MODE, data, block);
	}

	public static byte[] decryptByPrivateKey(byte[] data, String privateKey) throws Exception {
		byte[] keyBytes = Base64Utils.decode(privateKey);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		Key key = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
		// Each encrypted block is the full modulus length, so 384 bytes decrypt as three 128-byte
		// blocks.
		int block = ((RSAKey) key).getModulus().bitLength() / 8;
		return doFinal(key, Cipher.DECRYPT_MODE, data, block);
	}

	private static byte[] doFinal(Key key, int mode, byte[] data, int block) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, key);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Empty data gives an empty result without calling the cipher.
		for (int offset = 0; offset < data.length; offset += block) {
			int len = Math.min(block, data.length - offset);
			out.write(cipher.doFinal(data, offset, len));
		}
		return out.toByteArray();
	}
}
