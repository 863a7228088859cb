package com.talrolia.intelligenceportal.utils.rsa;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with PKCS#1 padding. Keys are given as Base64 text (X.509 public keys, PKCS#8 private keys);
 * data longer than one block is handled block by block.
 */
public class RSAUtils {

	public static final String KEY_ALGORITHM = "RSA";
	private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

	public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		Key key = keyFactory.generatePublic(new X509EncodedKeySpec(Base64Utils.decode(publicKey)));
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		int blockSize = ((RSAKey) key).getModulus().bitLength() / 8;
		return doFinal(cipher, data, blockSize - 11);
	}

	public static byte[] decryptByPrivateKey(byte[] encryptedData, String privateKey) throws Exception {
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		Key key = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(Base64Utils.decode(privateKey)));
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, key);
		int blockSize = ((RSAKey) key).getModulus().bitLength() / 8;
		return doFinal(cipher, encryptedData, blockSize);
	}

	private static byte[] doFinal(Cipher cipher, byte[] data, int blockSize) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < data.length; offset += blockSize) {
			int length = Math.min(blockSize, data.length - offset);
			out.write(cipher.doFinal(data, offset, length));
		}
		return out.toByteArray();
	}
}
