package cn.zaltalor.sdk.wiiauth.util;

/**
 * Turns a BLE advertisement record into upper-case hex, so a device code can be looked for in it.
 */
public class ScanRecordParser {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String toHexString(byte[] record) {
        if (record == null) return "";
        char[] out = new char[record.length * 2];
        for (int i = 0; i < record.length; i++) {
            out[i * 2] = HEX[(record[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[record[i] & 0xf];
        }
        return new String(out);
    }
}
