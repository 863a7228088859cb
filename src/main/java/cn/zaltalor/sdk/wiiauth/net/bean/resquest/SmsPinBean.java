/*
 * Six strings posted together, each with a getter and setter. Nothing checks their format, so a
 * malformed mobileNum goes into the request as given.
 */
package cn.zaltalor.sdk.wiiauth.net.bean.resquest;

/**
 * Request body of smspin: the phone number that gets a verification code.
 */
public class SmsPinBean extends BaseBean {

    /**
     * A string, as in the other request bodies, so any version text passes through unchanged.
     */
    private String apiVersion;
    private String appId;
    private String appName;
    private String appType;
    /**
     * Held as text, so a leading + or 0 survives; a numeric type would drop it.
     */
    private String mobileNum;
    private String sdkVersion;

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
