/*
 * Keeps one static key array for the process; null until setKey is called.
 */
package cn.zaltalor.sdk.wiiauth.senseid;

public final class SenseIdKeyHolder {
    private static byte[] key;

    public static byte[] getKey() {
        return key;
    }

    public static void setKey(byte[] key) {
        SenseIdKeyHolder.key = key;
    }
}
