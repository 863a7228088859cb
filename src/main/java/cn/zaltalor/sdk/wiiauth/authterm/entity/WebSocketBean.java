package cn.zaltalor.sdk.wiiauth.authterm.entity;

import cn.zaltalor.sdk.wiiauth.net.bean.resp.BaseResp;

/**
 * A message pushed over the terminal web socket: the step reached and, at the end, the ctid result.
 */
public class WebSocketBean extends BaseResp {

    private String step;
    private GetCtidResResp.CtidResBean ctidRes;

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
