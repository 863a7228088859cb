/*
 * Extends BaseResp with apiVersion, an AuthorizInfoBean, an AuthDataBean of modes, business ids
 * and nonces, an IdInfoBean, a ScopeLimitBean with a point and a distance, and a LicenseBean. The
 * authorizInfo and idInfo fields use the same types as in IDAuthDataBean and IDCPDLDataBean, so
 * they can be set straight into those request beans. IdInfoBean and ScopeLimitBean implement
 * Parcelable; the nested LicenseBean and AuthDataBean do not, so they cannot go into a Parcel as
 * they stand.
 */
package cn.zaltalor.sdk.wiiauth.net.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import cn.zaltalor.sdk.wiiauth.net.bean.AuthorizInfoBean;
import cn.zaltalor.sdk.wiiauth.net.bean.IdInfoBean;

public class IDAuthApplResp extends BaseResp {
    private String apiVersion;
    private AuthorizInfoBean authorizInfo;
    private AuthDataBean authData;
    private IdInfoBean idInfo;
    private ScopeLimitBean scopeLimit;

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public AuthorizInfoBean getAuthorizInfo() {
        return authorizInfo;
    }

    public void setAuthorizInfo(AuthorizInfoBean authorizInfo) {
        this.authorizInfo = authorizInfo;
    }

    public AuthDataBean getAuthData() {
        return authData;
    }

    public void setAuthData(AuthDataBean authData) {
        this.authData = authData;
    }

    public IdInfoBean getIdInfo() {
        return idInfo;
    }

    public void setIdInfo(IdInfoBean idInfo) {
        this.idInfo = idInfo;
    }

    public ScopeLimitBean getScopeLimit() {
        return scopeLimit;
    }

    public void setScopeLimit(ScopeLimitBean scopeLimit) {
        this.scopeLimit = scopeLimit;
    }

    /**
     * license is declared below the other fields' accessors but is an ordinary field like them; it
     * stays null until setLicense runs.
     */
    private LicenseBean license;

    public LicenseBean getLicense() {
        return license;
    }

    public void setLicense(LicenseBean license) {
        this.license = license;
    }

    /**
     * Five strings: a startTime/endTime pair, appId, licenseStr and licenseSn. The times are kept
     * as raw strings, so any comparison or date check needs parsing first.
     */
    public static class LicenseBean {
        private String startTime;
        private String endTime;
        private String appId;
        private String licenseStr;
        private String licenseSn;
        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getLicenseStr() {
            return licenseStr;
        }

        public void setLicenseStr(String licenseStr) {
            this.licenseStr = licenseStr;
        }

        public String getLicenseSn() {
            return licenseSn;
        }

        public void setLicenseSn(String licenseSn) {
            this.licenseSn = licenseSn;
        }
    }

    /**
     * A centre point (latitude and longitude as doubles) plus an int distanceLimit; unset values
     * read 0 and 0.0, which is itself a valid coordinate, so absence cannot be detected from the
     * values alone.
     */
    public static class ScopeLimitBean implements Parcelable {
        private int distanceLimit;
        private double latitude;
        private double longitude;

        public int getDistanceLimit() {
            return distanceLimit;
        }

        public void setDistanceLimit(int distanceLimit) {
            this.distanceLimit = distanceLimit;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order int, double, double must match the Parcel constructor below; e.g.
            // distanceLimit 500, latitude 31.2, longitude 121.5 go out as writeInt(500),
            // writeDouble(31.2), writeDouble(121.5) and are read back in that same sequence.
            dest.writeInt(this.distanceLimit);
            dest.writeDouble(this.latitude);
            dest.writeDouble(this.longitude);
        }

        public ScopeLimitBean() {
        }

        protected ScopeLimitBean(Parcel in) {
            // Reads mirror writeToParcel exactly; reading the doubles before the int would
            // misalign the stream and give garbage values.
            this.distanceLimit = in.readInt();
            this.latitude = in.readDouble();
            this.longitude = in.readDouble();
        }

        public static final Creator<ScopeLimitBean> CREATOR = new Creator<ScopeLimitBean>() {
            @Override
            public ScopeLimitBean createFromParcel(Parcel source) {
                return new ScopeLimitBean(source);
            }

            @Override
            public ScopeLimitBean[] newArray(int size) {
                return new ScopeLimitBean[size];
            }
        };
    }

    /**
     * Groups two parallel sets, an auth set (authMode, authBusinId, authNonce) and a cpdl set
     * (cpdlMode, cpdlBusinId, cpdlNonce), plus a separate mode; every int defaults to 0 when
     * absent.
     */
    public static class AuthDataBean {
        private int mode;

        private int authMode;
        private int cpdlMode;
        private int authBusinId;
        private String authNonce;
        private int cpdlBusinId;
        /**
         * The nonce strings are held as-is; nothing here checks or transforms them.
         */
        private String cpdlNonce;

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getAuthMode() {
            return authMode;
        }

        public void setAuthMode(int authMode) {
            this.authMode = authMode;
        }

        public int getCpdlMode() {
            return cpdlMode;
        }

        public void setCpdlMode(int cpdlMode) {
            this.cpdlMode = cpdlMode;
        }

        public int getAuthBusinId() {
            return authBusinId;
        }

        public void setAuthBusinId(int authBusinId) {
            this.authBusinId = authBusinId;
        }

        public String getAuthNonce() {
            return authNonce;
        }

        public void setAuthNonce(String authNonce) {
            this.authNonce = authNonce;
        }

        public int getCpdlBusinId() {
            return cpdlBusinId;
        }

        public void setCpdlBusinId(int cpdlBusinId) {
            this.cpdlBusinId = cpdlBusinId;
        }

        public String getCpdlNonce() {
            return cpdlNonce;
        }

        public void setCpdlNonce(String cpdlNonce) {
            this.cpdlNonce = cpdlNonce;
        }
    }
}
