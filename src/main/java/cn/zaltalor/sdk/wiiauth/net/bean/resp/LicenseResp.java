package cn.zaltalor.sdk.wiiauth.net.bean.resp;

/**
 * Reply of getlicense: the liveness license, stored before the liveness screen opens.
 */
public class LicenseResp extends BaseResp {

    private IDAuthApplResp.LicenseBean license;

    public IDAuthApplResp.LicenseBean getLicense() {
        return license;
    }

    public void setLicense(IDAuthApplResp.LicenseBean license) {
        this.license = license;
    }
}
