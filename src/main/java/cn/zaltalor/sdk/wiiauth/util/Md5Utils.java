/*
 * Computes MD5 digests. md5 hashes a byte array, and hashRawResource reads a raw resource fully
 * into memory, hashes it with md5 and writes the 16-byte digest as 32 uppercase hex characters.
 */
package cn.zaltalor.sdk.wiiauth.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    /**
     * @param source 需要计算摘要的字节数组
     * @return 对应的MD5摘要字节数组
     */
    public static byte[] md5(byte[] source) {
        try {
            // null is returned only when the MD5 algorithm is unavailable, and callers must handle
            // it.
            MessageDigest hash = MessageDigest.getInstance("MD5");
            hash.update(source);
            return hash.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取原文件MD5，十六进制
     *
     * @param context
     * @param resId   文件的Raw资源文件Id
     * @return
     */
    public static String hashRawResource(Context context, int resId) {
        // The read buffer is 16 KB, but the whole resource collects in bytesStream whatever its
        // size.
        byte[] buffer = new byte[1024 * 16];
        InputStream inputStream = context.getResources().openRawResource(resId);
        ByteArrayOutputStream bytesStream = new ByteArrayOutputStream();
        int read;
        try {
            while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
                bytesStream.write(buffer, 0, read);
            }
            bytesStream.flush();
        } catch (IOException e) {
            // After a read error, the bytes read so far are still hashed below.
            e.printStackTrace();
        } finally {
            try {
                // Closing in finally releases the resource stream whether or not reading failed.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        byte[] md5 = md5(bytesStream.toByteArray());
        if (md5 == null) {
            // An empty string signals that no digest could be made.
            return "";
        }
        //转换为16进制
        final char[] HEX_digits = "0123456789ABCDEF".toCharArray();
        char[] tmp = new char[md5.length * 2];
        int k = 0;
        for (int i = 0; i < md5.length; i++) {
            byte b = md5[i];
            // The shift sign-extends, so the mask keeps only the high nibble. For byte 0xA7 (-89),
            // this line writes 'A' and the next line writes '7', high digit first.
            tmp[k++] = HEX_digits[b >>> 4 & 0xf];
            tmp[k++] = HEX_digits[b & 0xf];
        }
        return new String(tmp);
    }
}
