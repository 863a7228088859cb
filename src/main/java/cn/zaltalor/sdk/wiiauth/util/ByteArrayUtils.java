/*
 * Joins byte arrays in order into one new array, e.g. {1,2} and {3} give {1,2,3}; no arguments
 * give an empty array.
 */
package cn.zaltalor.sdk.wiiauth.util;

public class ByteArrayUtils {
    public static byte[] concat(byte[]... arrays) {
        int totalLength = 0;
        for (byte[] array : arrays) {
            totalLength += array.length;
        }
        byte[] result = new byte[totalLength];
        int currentIndex = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, result, currentIndex, array.length);
            currentIndex += array.length;
        }
        return result;
    }
}
