/*
 * Extends BaseBean with apiVersion, clientType, an AuthorizInfoBean, a nested AuthDataBean
 * carrying authCode, idAuthData, portrait, authMode and an IdInfoBean, a nested SdkVerifInfoBean
 * with platform, app and device fields, and a CollectionInfo. The AuthorizInfoBean and IdInfoBean
 * types match those in IDAuthApplResp, so values taken from that reply can be set here directly.
 * Both toString methods build a brace-wrapped key:value text.
 */
package cn.zaltalor.sdk.wiiauth.net.bean.resquest;

import cn.zaltalor.sdk.wiiauth.net.bean.AuthorizInfoBean;
import cn.zaltalor.sdk.wiiauth.net.bean.CollectionInfo;
import cn.zaltalor.sdk.wiiauth.net.bean.IdInfoBean;

public class IDAuthDataBean extends BaseBean{

    /**
     * Wraps string fields in single quotes, so a null apiVersion prints as apiVersion:'null'.
     * authorizInfo and authData have no toString of their own and print Object's default
     * class@hash text, while sdkVerifInfo uses its override below; collectionInfo is not included.
     */
    @Override
    public String toString() {
        return "IDAuthDataBean{" +
                "apiVersion:'" + apiVersion + '\'' +
                ", clientType:'" + clientType + '\'' +
                ", authorizInfo:" + authorizInfo +
                ", sdkVerifInfo:" + sdkVerifInfo +
                ", authData:" + authData +
                '}';
    }

    private String apiVersion;

    /**
     * authData is the nested AuthDataBean below, not IDAuthApplResp.AuthDataBean; the two share a
     * simple name, so imports must pick the right one.
     */
    private AuthDataBean authData;

    private String clientType;

    private SdkVerifInfoBean sdkVerifInfo;

    private AuthorizInfoBean authorizInfo;

    private CollectionInfo collectionInfo;

    public CollectionInfo getCollectionInfo() {
        return collectionInfo;
    }

    public void setCollectionInfo(CollectionInfo collectionInfo) {
        this.collectionInfo = collectionInfo;
    }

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

    public AuthDataBean getAuthData() {
        return authData;
    }

    public void setAuthData(AuthDataBean authData) {
        this.authData = authData;
    }

    /**
     * Holds authCode, idAuthData and portrait as strings, an int authMode that reads 0 when unset,
     * and an IdInfoBean; IDCPDLDataBean.CpdlDataBean repeats idAuthData, authCode and idInfo but
     * has no portrait or authMode.
     */
    public static class AuthDataBean {
        private String authCode;
        private String idAuthData;
        private String portrait;
        private int authMode;
        private IdInfoBean idInfo;

        public int getAuthMode() {
            return authMode;
        }

        public void setAuthMode(int authMode) {
            this.authMode = authMode;
        }

        public IdInfoBean getIdInfo() {
            return idInfo;
        }

        public void setIdInfo(IdInfoBean idInfo) {
            this.idInfo = idInfo;
        }

        public String getAuthCode() {
            return authCode;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public String getIdAuthData() {
            return idAuthData;
        }

        public void setIdAuthData(String idAuthData) {
            this.idAuthData = idAuthData;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }
    }

    /**
     * pcVerif is typed Object, so whatever is set is carried untyped and printed through its own
     * toString; the other five fields are strings.
     */
    public static class SdkVerifInfoBean {
        private Object pcVerif;
        private String platform;
        private String appId;
        private String appSignature;
        private String additionalVerif;
        private String deviceId;

        /**
         * Unlike the outer toString it starts with a bare '{' without the class name, so its text
         * nests inside the outer one, e.g. sdkVerifInfo:{platform:'null', appId:'null', ...};
         * pcVerif is the only value left unquoted.
         */
        @Override
        public String toString() {
            return "{" +
                    "platform:'" + platform + '\'' +
                    ", appId:'" + appId + '\'' +
                    ", appSignature:'" + appSignature + '\'' +
                    ", pcVerif:" + pcVerif +
                    ", additionalVerif:'" + additionalVerif + '\'' +
                    ", deviceId:'" + deviceId + '\'' +
                    '}';
        }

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

        public Object getPcVerif() {
            return pcVerif;
        }

        public void setPcVerif(Object pcVerif) {
            this.pcVerif = pcVerif;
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
