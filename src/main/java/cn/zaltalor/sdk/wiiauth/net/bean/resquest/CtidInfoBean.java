package cn.zaltalor.sdk.wiiauth.net.bean.resquest;

import cn.zaltalor.sdk.wiiauth.authterm.entity.PutCtidInfoBean;

/**
 * Request body of desedeputctidinfo: the auth code, phone and the portrait split into an encrypted head and a plain rest.
 */
public class CtidInfoBean extends PutCtidInfoBean {

    private String ctidToken;

    public String getCtidToken() {
        return ctidToken;
    }

    public void setCtidToken(String ctidToken) {
        this.ctidToken = ctidToken;
    }
}
