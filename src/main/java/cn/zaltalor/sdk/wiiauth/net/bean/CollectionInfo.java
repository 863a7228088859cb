/*
 * Groups the device facts into one object graph: two top-level strings plus two nested beans, all
 * mutable holders with no validation. The nested classes are static, so each can be built alone
 * and attached with setAppInfo and setPhoneInfo; until then those references are null.
 */
package cn.zaltalor.sdk.wiiauth.net.bean;

/**
 * App and phone facts sent with every idauthdata request.
 */
public class CollectionInfo {

    private String platform;
    /**
     * Kept as text, not numbers, so it carries whatever form the caller builds, such as the
     * "longitude,latitude" string that Auth22Activity hands to WiiAuth.setLatestLocation.
     */
    private String latestLocation;
    /**
     * Null until setAppInfo is called; a body built without it has no app section.
     */
    private AppInfoBean appInfo;
    private PhoneInfoBean phoneInfo;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getLatestLocation() {
        return latestLocation;
    }

    public void setLatestLocation(String latestLocation) {
        this.latestLocation = latestLocation;
    }

    public AppInfoBean getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

    public PhoneInfoBean getPhoneInfo() {
        return phoneInfo;
    }

    public void setPhoneInfo(PhoneInfoBean phoneInfo) {
        this.phoneInfo = phoneInfo;
    }

    /**
     * The host app and SDK versions.
     */
    public static class AppInfoBean {
        private String appName;
        /**
         * A String, so a numeric version code must be turned into text first, e.g. 12 becomes
         * "12".
         */
        private String versionCode;
        private String versionName;
        /**
         * lvdtVer and readerVer hold two separate version strings, kept apart from the app's own
         * versionName.
         */
        private String lvdtVer;
        private String readerVer;
        /**
         * Two host strings are held side by side, one under authtermHost and one under
         * wiiauthHost, so each can be reported separately.
         */
        private String authtermHost;
        private String wiiauthHost;
        private String buildType;

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getLvdtVer() {
            return lvdtVer;
        }

        public void setLvdtVer(String lvdtVer) {
            this.lvdtVer = lvdtVer;
        }

        public String getReaderVer() {
            return readerVer;
        }

        public void setReaderVer(String readerVer) {
            this.readerVer = readerVer;
        }

        public String getAuthtermHost() {
            return authtermHost;
        }

        public void setAuthtermHost(String authtermHost) {
            this.authtermHost = authtermHost;
        }

        public String getWiiauthHost() {
            return wiiauthHost;
        }

        public void setWiiauthHost(String wiiauthHost) {
            this.wiiauthHost = wiiauthHost;
        }

        public String getBuildType() {
            return buildType;
        }

        public void setBuildType(String buildType) {
            this.buildType = buildType;
        }
    }

    /**
     * The phone and its network.
     */
    public static class PhoneInfoBean {
        /**
         * Every phone field is a String, and each one stays null when its setter is never called.
         */
        private String imei;
        private String manufacturer;
        /**
         * NetworkInfo2.getNetworkOperatorName returns "" rather than null when no telephony
         * service is available, so an empty value here can mean the service was missing.
         */
        private String networkOperatorName;
        /**
         * Text, while NetworkInfo2.getNetworkType returns an enum, so the caller converts it; e.g.
         * NETWORK_WIFI.name() gives "NETWORK_WIFI".
         */
        private String networkType;
        private String osVersion;
        private String phoneModel;

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public String getNetworkOperatorName() {
            return networkOperatorName;
        }

        public void setNetworkOperatorName(String networkOperatorName) {
            this.networkOperatorName = networkOperatorName;
        }

        public String getNetworkType() {
            return networkType;
        }

        public void setNetworkType(String networkType) {
            this.networkType = networkType;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public String getPhoneModel() {
            return phoneModel;
        }

        public void setPhoneModel(String phoneModel) {
            this.phoneModel = phoneModel;
        }
    }
}
