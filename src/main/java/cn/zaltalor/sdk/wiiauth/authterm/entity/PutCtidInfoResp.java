package cn.zaltalor.sdk.wiiauth.authterm.entity;

import cn.zaltalor.sdk.wiiauth.net.bean.resp.BaseResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.CtidInfoResp;

/**
 * Reply of desedeputctidinfo for the BLE terminal; ctidData is sent on to the terminal as JSON.
 */
public class PutCtidInfoResp extends BaseResp {

    private CtidInfoResp.CtidDataBean ctidData;
    private String detailMsg;

    public CtidInfoResp.CtidDataBean getCtidData() {
        return ctidData;
    }

    public void setCtidData(CtidInfoResp.CtidDataBean ctidData) {
        this.ctidData = ctidData;
    }

    public String getDetailMsg() {
        return detailMsg;
    }

    public void setDetailMsg(String detailMsg) {
        this.detailMsg = detailMsg;
    }
}
