/*
 * Plain holder pairing a certToken string with its certTokenSignature string; IDAuthApplResp,
 * IDAuthDataBean and IDCPDLDataBean all embed it by this type.
 */
package cn.zaltalor.sdk.wiiauth.net.bean;

public class AuthorizInfoBean {
    private String certToken;
    private String certTokenSignature;

    public String getCertToken() {
        return certToken;
    }

    public void setCertToken(String certToken) {
        this.certToken = certToken;
    }

    public String getCertTokenSignature() {
        return certTokenSignature;
    }

    public void setCertTokenSignature(String certTokenSignature) {
        this.certTokenSignature = certTokenSignature;
    }
}
