package cn.zaltalor.sdk.wiiauth.net.bean.resquest;

/**
 * Request body of ctidVersion: the scanned QR code.
 */
public class CtidVersionBean extends BaseBean {

    private String qrCode;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
