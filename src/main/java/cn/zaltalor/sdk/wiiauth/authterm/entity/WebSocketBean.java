package cn.zaltalor.sdk.wiiauth.authterm.entity;

/**
 * A message pushed over the terminal web socket: the step reached and, at the end, the ctid result.
 */
public class WebSocketBean {

    private int retCode;
    private String retMessage;
    private String step;
    private GetCtidResResp.CtidResBean ctidRes;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public GetCtidResResp.CtidResBean getCtidRes() {
        return ctidRes;
    }

    public void setCtidRes(GetCtidResResp.CtidResBean ctidRes) {
        this.ctidRes = ctidRes;
    }
}
