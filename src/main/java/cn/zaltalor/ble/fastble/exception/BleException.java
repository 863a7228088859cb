/*
 * Failure passed to the BLE callbacks, carrying an integer code beside the message.
 */
package cn.zaltalor.ble.fastble.exception;

/**
 * Why a BLE step failed: a code and a description.
 */
public class BleException extends Exception {
    /**
     * BleManager uses ERROR_CODE_GATT for connection and GATT status failures, and
     * ERROR_CODE_OTHER when a write or indicate could not be started.
     */
    public static final int ERROR_CODE_TIMEOUT = 100;
    public static final int ERROR_CODE_GATT = 101;
    public static final int ERROR_CODE_OTHER = 102;

    private final int code;

    public BleException(int code, String description) {
        super(description);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return getMessage();
    }

    @Override
    public String toString() {
        return "BleException { code=" + code + ", description='" + getMessage() + "'}";
    }
}
