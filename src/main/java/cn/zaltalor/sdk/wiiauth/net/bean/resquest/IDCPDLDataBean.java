/*
 * Extends BaseBean with an AuthorizInfoBean, a cpdlMode string and a nested CpdlDataBean of
 * idAuthData, authCode and an IdInfoBean; it has no toString, so printing it gives Object's
 * default text.
 */
package cn.zaltalor.sdk.wiiauth.net.bean.resquest;

import cn.zaltalor.sdk.wiiauth.net.bean.AuthorizInfoBean;
import cn.zaltalor.sdk.wiiauth.net.bean.IdInfoBean;

public class IDCPDLDataBean extends BaseBean {

    private AuthorizInfoBean authorizInfo;
    private CpdlDataBean cpdlData;
    /**
     * cpdlMode is a String here while IDAuthApplResp.AuthDataBean holds cpdlMode as an int, so
     * copying it across needs a conversion, e.g. String.valueOf(2) gives "2".
     */
    private String cpdlMode;

    public String getCpdlMode() {
        return cpdlMode;
    }

    public void setCpdlMode(String cpdlMode) {
        this.cpdlMode = cpdlMode;
    }

    public AuthorizInfoBean getAuthorizInfo() {
        return authorizInfo;
    }

    public void setAuthorizInfo(AuthorizInfoBean authorizInfo) {
        this.authorizInfo = authorizInfo;
    }

    public CpdlDataBean getCpdlData() {
        return cpdlData;
    }

    public void setCpdlData(CpdlDataBean cpdlData) {
        this.cpdlData = cpdlData;
    }

    /**
     * Plain holder; its idInfo is the Parcelable IdInfoBean but this bean itself is not
     * Parcelable.
     */
    public static class CpdlDataBean {

        private String idAuthData;
        private String authCode;
        private IdInfoBean idInfo;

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
    }
}
