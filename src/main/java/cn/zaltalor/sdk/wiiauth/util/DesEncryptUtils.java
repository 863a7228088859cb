/*
 * Encrypts a string with Triple DES in CBC mode with PKCS5 padding and returns the ciphertext as
 * Base64 text. The key comes from AuthUtils.getSecretKeys()[1] and the IV from element [0], both
 * turned into bytes with the platform default charset, while the plaintext is encoded as UTF-8.
 * Any failure, checked or not, is rethrown unchanged through sneakyThrow, and the nested encoder
 * writes standard Base64 but inserts a space after every 15 four-character groups.
 */
package cn.zaltalor.sdk.wiiauth.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesEncryptUtils {
    public static String encrypt(String plainText) {
        try {
            // DESedeKeySpec uses the first 24 bytes of the key and throws if fewer are given.
            DESedeKeySpec keySpec = new DESedeKeySpec(AuthUtils.getSecretKeys()[1].getBytes());
            SecretKeyFactory desKeyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey secretKey = desKeyFactory.generateSecret(keySpec);

            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            // The CBC IV must be 8 bytes, the DESede block size, or init throws.
            IvParameterSpec iv = new IvParameterSpec(AuthUtils.getSecretKeys()[0].getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            byte[] contentBytes = cipher.doFinal(plainText.getBytes("utf-8"));
            return Base64Encoder.encode(contentBytes);
        } catch (Throwable e) {
            // sneakyThrow never returns; the throw in front only satisfies the compiler's flow
            // check.
            throw sneakyThrow(e);
        }
    }

    /**
     * 不声明受检异常而直接抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original exception propagates
        // without being wrapped or declared.
        throw (T) thrown;
    }


    /**
     * *****************************************************************
     * <p/>
     * BASE64 字符编码表,将六位字符转化为Base64编码。 从6-bit的值到代表它的Base64编码字符的映射
     * *****************************************************************
     */
    private static class Base64Encoder {

        private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

        /**
         * *****************************************************************
         * <p/>
         * 将字节数组编码为Base64字符串，每输出15组4字符后插入一个空格
         * *****************************************************************
         */
        private static String encode(byte[] raw) {
            int length = raw.length;
            StringBuffer encoded = new StringBuffer(raw.length * 3 / 2);
            int i = 0;
            int dataLeft = length;
            int value, k = 0;
            int ai, ai1, ai2;

            // Each pass turns 3 bytes into 4 characters, e.g. 0x4D 0x61 0x6E gives indices 19, 22,
            // 5, 46, that is TWFu.
            for (; dataLeft > 2; ) {
                ai = raw[i++] & 0xff;
                ai1 = raw[i++] & 0xff;
                ai2 = raw[i++] & 0xff;
                dataLeft -= 3;
                value = ai >> 2 & 0x3f;
                encoded.append(alphabet[value]);
                value = (ai << 4 & 0x30) + (ai1 >> 4 & 0xf);
                encoded.append(alphabet[value]);
                value = (ai1 << 2 & 0x3c) + (ai2 >> 6 & 3);
                encoded.append(alphabet[value]);
                value = ai2 & 0x3f;
                encoded.append(alphabet[value]);
                // k counts groups since the last space: the 15th group sees k at 14, appends a
                // space and resets k, so a space also follows the last full group when their count
                // is a multiple of 15.
                if (k++ >= 14) {
                    k = 0;
                    encoded.append(" ");
                }
            }

            // One or two leftover bytes are zero-filled on the right and padded with = or == into
            // a last 4-character group; with none left nothing is added.
            if (i + 2 == length + 0) {
                ai = raw[i++] & 0xff;
                ai1 = raw[i++] & 0xff;
                value = ai >> 2 & 0x3f;
                encoded.append(alphabet[value]);
                value = (ai << 4 & 0x30) + (ai1 >> 4 & 0xf);
                encoded.append(alphabet[value]);
                value = ai1 << 2 & 0x3c;
                encoded.append(alphabet[value]);
                encoded.append("=");
            } else if (i + 1 == length + 0) {
                ai = raw[i++] & 0xff;
                value = ai >> 2 & 0x3f;
                encoded.append(alphabet[value]);
                value = ai << 4 & 0x30;
                encoded.append(alphabet[value]);
                encoded.append("==");
            }
            return encoded.toString();
        }
    }
}
