/*
 * Plain mutable holder for one user's identity data: name, identify code, ID number, ID validity
 * start and end dates, mobile number, an mRzm string and portrait bytes. It has only a no-argument
 * constructor and getter/setter pairs, so every field stays null until it is set.
 */
package cn.zaltalor.sdk.wiiauth.authterm.entity;

/**
 * 用户信息
 */
public class UserInfoBean {


    private String mName;
    private String mIdentifyCode;
    private String mIdNum;
    private String mIdStartDate;
    private String mIdEndDate;
    private String mMobile;
    private String mRzm;
    /**
     * Stored and returned by reference: setPortrait and getPortrait share the caller's array, so
     * later changes to that array show up in this bean.
     */
    private byte[] mPortrait;

    public UserInfoBean() {
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getIdentifyCode() {
        return mIdentifyCode;
    }

    public void setIdentifyCode(String mIdentifyCode) {
        this.mIdentifyCode = mIdentifyCode;
    }

    public String getIdNum() {
        return mIdNum;
    }

    public void setIdNum(String mIdNum) {
        this.mIdNum = mIdNum;
    }

    public String getIdStartDate() {
        return mIdStartDate;
    }

    public void setIdStartDate(String mIdStartDate) {
        this.mIdStartDate = mIdStartDate;
    }

    public String getIdEndDate() {
        return mIdEndDate;
    }

    public void setIdEndDate(String mIdEndDate) {
        this.mIdEndDate = mIdEndDate;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mMobile) {
        this.mMobile = mMobile;
    }

    public String getRzm() {
        return mRzm;
    }

    public void setRzm(String mRzm) {
        this.mRzm = mRzm;
    }

    public byte[] getPortrait() {
        return mPortrait;
    }

    public void setPortrait(byte[] mPortrait) {
        this.mPortrait = mPortrait;
    }

    @Override
    public String toString() {
        // Leaves out mIdentifyCode and mPortrait. A null field prints as the text null inside the
        // quotes.
        return "UserInfoBean{" +
                "mName='" + mName + '\'' +
                ", mIdNum='" + mIdNum + '\'' +
                ", mIdStartDate='" + mIdStartDate + '\'' +
                ", mIdEndDate='" + mIdEndDate + '\'' +
                ", mMobile='" + mMobile + '\'' +
                ", mRzm='" + mRzm + '\'' +
                '}';
    }
}
