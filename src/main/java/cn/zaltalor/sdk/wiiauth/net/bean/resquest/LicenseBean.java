/*
 * Carries only platform and appId, both null until set; the same pair appears in
 * IDAuthApplBean.SdkVerifInfoBean.
 */
package cn.zaltalor.sdk.wiiauth.net.bean.resquest;

/**
 * Request body of getlicense.
 */
public class LicenseBean extends BaseBean {

    private String platform;
    private String appId;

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
}
