package cn.zaltalor.sdk.wiiauth.net.bean.resquest;

/**
 * Request body of desedeputctidinfo: the auth code, phone and the portrait split into an encrypted head and a plain rest.
 */
public class CtidInfoBean extends BaseBean {

    private String ctidToken;
    private String password;
    private String tel;
    private String ctidData;
    private String photo;

    public String getCtidToken() {
        return ctidToken;
    }

    public void setCtidToken(String ctidToken) {
        this.ctidToken = ctidToken;
    }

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
