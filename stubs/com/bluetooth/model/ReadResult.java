// Stand-in for the Bluetooth ID-card reader SDK (com.bluetooth, not served by any registry):
// the outcome of one card read (0/2 read, 1/3 card not in place).
package com.bluetooth.model;

public class ReadResult {
    private final int resultCode;
    private final String dnData;
    private final String copyPath;
    private final byte[] idAuthData;

    public ReadResult(int resultCode, String dnData, String copyPath, byte[] idAuthData) {
        this.resultCode = resultCode;
        this.dnData = dnData;
        this.copyPath = copyPath;
        this.idAuthData = idAuthData;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getDnData() {
        return dnData;
    }

    public String getCopyPath() {
        return copyPath;
    }

    public byte[] getIdAuthData() {
        return idAuthData;
    }
}
