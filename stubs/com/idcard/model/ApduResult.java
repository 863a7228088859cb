// Stand-in for the NFC ID-card reader SDK (com.idcard, not served by any registry): the outcome
// of one card exchange (0/2 read, 1/3 card not read).
package com.idcard.model;

public class ApduResult {
    private final int resultCode;
    private final String dnData;
    private final String copyPath;
    private final byte[] idVerifyData;

    public ApduResult(int resultCode, String dnData, String copyPath, byte[] idVerifyData) {
        this.resultCode = resultCode;
        this.dnData = dnData;
        this.copyPath = copyPath;
        this.idVerifyData = idVerifyData;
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

    public byte[] getIdVerifyData() {
        return idVerifyData;
    }
}
