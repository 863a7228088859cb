package cn.zaltalor.sdk.wiiauth.net.bean.resp;

/**
 * Reply of idauthdata: resStr is the signed auth result handed back to the host app.
 */
public class IDAuthDataResp extends BaseResp {

    private String apiVersion;
    private String resStr;

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getResStr() {
        return resStr;
    }

    public void setResStr(String resStr) {
        this.resStr = resStr;
    }
}
