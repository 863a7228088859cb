/*
 * Computes the MD5 digest of a string as lowercase hex. The text is encoded with the given
 * charset, or with the platform default when none is given. Each digest byte then becomes two
 * characters looked up in the hexDigits table.
 */
package com.talrolia.intelligenceportal.utils.power;

import java.security.MessageDigest;

/**
 * MD5加密工具类
 */
public class PowerMD5Util {

	/**
	 * 输出字符：0-f
	 */
	private static final String[] hexDigits = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	/**
	 * 字符数组转16进制字符串类型
	 */
	private static String byteArrayToHexString(byte[] bt) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bt.length; i++) {
			sb.append(byteToHexString(bt[i]));
		}
		return sb.toString();
	}

	/**
	 * @param b 字节
	 * @return 16进制
	 */
	private static String byteToHexString(byte b) {
		int n = b;
		// Java bytes are signed, so negatives are shifted into 0 to 255 to keep both table indexes
		// in range. For example, byte -1 becomes n = 255, giving d1 = 15 and d2 = 15, which yields
		// "ff".
		if (n < 0) {
			// 如果b是负数 则需要转为正数
			n = 256 + n;
		}
		int d1 = n / 16;// 高位
		int d2 = n % 16;// 低位
		return hexDigits[d1] + hexDigits[d2];
	}

	/**
	 * 将明文字符串加密成密文字符串
	 * @param origin 明文字符串
	 * @param charsetName 字符编码
	 * @return 密文字符串
	 */
	public static String MD5Encode(String origin, String charsetName) {
		String resultString = null;
		try {
			resultString = new String(origin);

			MessageDigest md = MessageDigest.getInstance("MD5");
			// With a null or empty charset the platform default encoding is used, so non-ASCII
			// input can hash differently between devices.
			if (charsetName == null || "".equals(charsetName))
				resultString = byteArrayToHexString(md.digest(resultString
						.getBytes()));
			else
				resultString = byteArrayToHexString(md.digest(resultString
						.getBytes(charsetName)));
		} catch (Exception exception) {
		}
		// A null origin makes new String throw inside the try, so null is returned.
		return resultString;
	}

}
