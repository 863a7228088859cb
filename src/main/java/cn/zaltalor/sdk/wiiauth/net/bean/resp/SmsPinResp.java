package cn.zaltalor.sdk.wiiauth.net.bean.resp;

/**
 * Reply of smspin: the code sent to the phone, checked against what the user types.
 */
public class SmsPinResp extends BaseResp {

    private String identifyCode;
    private String detailMsg;

    public String getIdentifyCode() {
        return identifyCode;
    }

    public void setIdentifyCode(String identifyCode) {
        this.identifyCode = identifyCode;
    }

    public String getDetailMsg() {
        return detailMsg;
    }

    public void setDetailMsg(String detailMsg) {
        this.detailMsg = detailMsg;
    }
}
