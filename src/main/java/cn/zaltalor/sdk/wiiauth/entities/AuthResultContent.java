/*
 * A Parcelable result of an authentication attempt, made of a numeric return code, a certificate
 * token and a message, which writeToParcel and the private Parcel constructor serialize in that
 * same order.
 */
package cn.zaltalor.sdk.wiiauth.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthResultContent implements Parcelable {
    private int retCode;
    private String certToken;
    /**
     * 返回的消息提示
     */
    private String retMessage;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getCertToken() {
        return certToken;
    }

    public void setCertToken(String certToken) {
        this.certToken = certToken;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    public AuthResultContent() {
    }

    /**
     * Private, so parcels are turned back into instances only through CREATOR; reads must stay in
     * the int, token, message order written by writeToParcel.
     */
    private AuthResultContent(Parcel in) {
        this.retCode = in.readInt();
        this.certToken = in.readString();
        this.retMessage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.retCode);
        dest.writeString(this.certToken);
        dest.writeString(this.retMessage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android recreates this type from a parcel through this required static field.
     */
    public static final Parcelable.Creator<AuthResultContent> CREATOR = new Parcelable.Creator<AuthResultContent>() {
        @Override
        public AuthResultContent createFromParcel(Parcel source) {
            return new AuthResultContent(source);
        }

        @Override
        public AuthResultContent[] newArray(int size) {
            return new AuthResultContent[size];
        }
    };
}
