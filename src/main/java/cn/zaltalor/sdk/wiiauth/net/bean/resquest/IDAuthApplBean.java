/*
 * Request body for the application step: two top-level strings and three nested objects, each set
 * through plain setters with no checks. The nested classes are static, so each can be filled
 * separately before being attached; any of them left unset stays null.
 */
package cn.zaltalor.sdk.wiiauth.net.bean.resquest;

import cn.zaltalor.sdk.wiiauth.net.bean.AuthorizInfoBean;

/**
 * Request body of idauthappl: the auth mode, the signed token and the SDK verification fields.
 */
public class IDAuthApplBean extends BaseBean {

    /**
     * Any string is taken as given; Auth22Activity fills the matching fields of IDAuthDataBean
     * with "3.2.0" and "sdk" in its own request.
     */
    private String apiVersion;
    private String clientType;
    /**
     * Null until setAuthData is called.
     */
    private AuthDataBean authData;
    private AuthorizInfoBean authorizInfo;
    private SdkVerifInfoBean sdkVerifInfo;

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public AuthDataBean getAuthData() {
        return authData;
    }

    public void setAuthData(AuthDataBean authData) {
        this.authData = authData;
    }

    public AuthorizInfoBean getAuthorizInfo() {
        return authorizInfo;
    }

    public void setAuthorizInfo(AuthorizInfoBean authorizInfo) {
        this.authorizInfo = authorizInfo;
    }

    public SdkVerifInfoBean getSdkVerifInfo() {
        return sdkVerifInfo;
    }

    public void setSdkVerifInfo(SdkVerifInfoBean sdkVerifInfo) {
        this.sdkVerifInfo = sdkVerifInfo;
    }

    /**
     * Auth mode asked for and the versions of the liveness and reader controls.
     */
    public static class AuthDataBean {
        /**
         * An int, so it reads 0 until set; the flow in Auth22Activity records mode 22 on its
         * result.
         */
        private int authMode;
        /**
         * Both control versions are strings, so a version such as "1.0" is passed through
         * unchanged.
         */
        private String lvdtCtrlVersion;
        private String readerCtrlVersion;

        public int getAuthMode() {
            return authMode;
        }

        public void setAuthMode(int authMode) {
            this.authMode = authMode;
        }

        public String getLvdtCtrlVersion() {
            return lvdtCtrlVersion;
        }

        public void setLvdtCtrlVersion(String lvdtCtrlVersion) {
            this.lvdtCtrlVersion = lvdtCtrlVersion;
        }

        public String getReaderCtrlVersion() {
            return readerCtrlVersion;
        }

        public void setReaderCtrlVersion(String readerCtrlVersion) {
            this.readerCtrlVersion = readerCtrlVersion;
        }
    }

    /**
     * Who is asking: package, signature, device and host.
     */
    public static class SdkVerifInfoBean {
        /**
         * Five strings describing the caller; platform and appId also appear in LicenseBean, so
         * one source can fill both.
         */
        private String platform;
        private String appId;
        private String appSignature;
        private String additionalVerif;
        /**
         * Null until set, like the other fields here.
         */
        private String deviceId;

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppSignature() {
            return appSignature;
        }

        public void setAppSignature(String appSignature) {
            this.appSignature = appSignature;
        }

        public String getAdditionalVerif() {
            return additionalVerif;
        }

        public void setAdditionalVerif(String additionalVerif) {
            this.additionalVerif = additionalVerif;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }
}
