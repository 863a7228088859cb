/*
 * Carries the inputs of one identity-authentication request (certificate token and its signature,
 * holder name, ID number, ID validity dates and an integer mode) as a Parcelable, so it can be
 * passed between Android components inside an Intent or Bundle. Callers fill it through the
 * setters. writeToParcel and the Parcel constructor must then agree field by field.
 * AuthApi.requestIdAuth reads the mode, token and signature from it to build the authentication
 * application body.
 */
package cn.zaltalor.sdk.wiiauth.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthRequestContent implements Parcelable {

    /**
     * 身份识别令牌
     */
    private String certToken;

    /**
     * 身份识别令牌签名
     */
    private String certTokenSignature;

    private String fullName;

    /**
     * 号码
     */
    private String idNum;

    /**
     * 证件开始日期
     */
    private String idStartDate;

    /**
     * 证件结束日期
     */
    private String idEndDate;

    /**
     * Copied into the request body's authMode by AuthApi.requestIdAuth; nothing in this class
     * checks which values are accepted.
     */
    private int mode;


    public AuthRequestContent() {
    }

    public String getCertToken() {
        return certToken;
    }

    public void setCertToken(String certToken) {
        this.certToken = certToken;
    }

    public String getCertTokenSignature() {
        return certTokenSignature;
    }

    public void setCertTokenSignature(String certTokenSignature) {
        this.certTokenSignature = certTokenSignature;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getIdEndDate() {
        return idEndDate;
    }

    public void setIdEndDate(String idEndDate) {
        this.idEndDate = idEndDate;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getIdStartDate() {
        return idStartDate;
    }

    public void setIdStartDate(String idStartDate) {
        this.idStartDate = idStartDate;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is mode, certToken, certTokenSignature, idNum, fullName, idStartDate,
        // idEndDate, which differs from declaration order. The Parcel constructor must read in
        // exactly this order, or strings land in the wrong fields.
        dest.writeInt(this.mode);
        dest.writeString(this.certToken);
        dest.writeString(this.certTokenSignature);
        dest.writeString(this.idNum);
        dest.writeString(this.fullName);
        dest.writeString(this.idStartDate);
        dest.writeString(this.idEndDate);
    }


    /**
     * Rebuilds an instance from a parcel produced by writeToParcel; strings written as null come
     * back as null.
     */
    protected AuthRequestContent(Parcel in) {
        this.mode = in.readInt();
        this.certToken = in.readString();
        this.certTokenSignature = in.readString();
        this.idNum = in.readString();
        this.fullName = in.readString();
        this.idStartDate = in.readString();
        this.idEndDate = in.readString();
    }

    /**
     * Android looks up this static field by name to recreate instances from a parcel; newArray
     * only allocates an array of the requested size whose slots start as null.
     */
    public static final Creator<AuthRequestContent> CREATOR = new Creator<AuthRequestContent>() {
        @Override
        public AuthRequestContent createFromParcel(Parcel source) {
            return new AuthRequestContent(source);
        }

        @Override
        public AuthRequestContent[] newArray(int size) {
            return new AuthRequestContent[size];
        }
    };

}
