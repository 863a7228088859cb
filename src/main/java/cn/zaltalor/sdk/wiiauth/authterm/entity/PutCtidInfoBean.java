/*
 * Plain holder of four strings for the terminal's ctid info upload, each with a getter and setter
 * and no checks; CtidInfoBean extends it and adds ctidToken.
 */
package cn.zaltalor.sdk.wiiauth.authterm.entity;

import cn.zaltalor.sdk.wiiauth.net.bean.resquest.BaseBean;

/**
 * Request body of desedeputctidinfo for the BLE terminal: auth code, phone and the split portrait.
 */
public class PutCtidInfoBean extends BaseBean {

    /**
     * All four fields start null and stay null until their setter runs.
     */
    private String password;
    private String tel;
    private String ctidData;
    private String photo;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCtidData() {
        return ctidData;
    }

    public void setCtidData(String ctidData) {
        this.ctidData = ctidData;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
