/*
 * Turns a byte array into an upper-case hex string with two characters per byte.
 */
package com.talrolia.intelligenceportal.utils;

public class ByteToString {
    /**
     * 将byte[]转换成16进制的字符表示形式
     *
     * @param bytes
     * @return
     */
    public static String bytes2HexString(byte[] bytes) {
        String result = "";
        String hex;
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF treats the byte as unsigned, so -1 becomes "ff", not "ffffffff".
            // The value 10 becomes "a", which is then padded to "0A".
            hex = Integer.toHexString(bytes[i] & 0xFF);
            // 不足两位时补0
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            result += hex.toUpperCase();
        }
        return result;
    }
}
