/*
 * Extends BaseResp with four flat strings: ctidToken, ctidVersion, detailMsg and qrCode; unlike
 * CtidInfoResp, the token sits at top level rather than inside a nested bean.
 */
package cn.zaltalor.sdk.wiiauth.net.bean.resp;

public class CtidVersionResp extends BaseResp {
    private String ctidToken;
    /**
     * CTID的版本號
     */
    private String ctidVersion;
    private String detailMsg;
    /**
     * Every field here is a String, so each getter returns null until its setter runs.
     */
    private String qrCode;

    public String getCtidToken() {
        return ctidToken;
    }

    public void setCtidToken(String ctidToken) {
        this.ctidToken = ctidToken;
    }

    public String getCtidVersion() {
        return ctidVersion;
    }

    public void setCtidVersion(String ctidVersion) {
        this.ctidVersion = ctidVersion;
    }

    public String getDetailMsg() {
        return detailMsg;
    }

    public void setDetailMsg(String detailMsg) {
        this.detailMsg = detailMsg;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
