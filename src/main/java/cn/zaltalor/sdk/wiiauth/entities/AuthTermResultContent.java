/*
 * A Parcelable result of an auth-terminal flow holding a return code, a CTID token and a message.
 * Its token field is named ctidToken rather than certToken, but the parcel layout has the same
 * int-then-two-strings shape as AuthResultContent.
 */
package cn.zaltalor.sdk.wiiauth.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthTermResultContent implements Parcelable {
    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Declared below its accessors; source order of fields has no effect on the parcel, whose
     * layout is fixed by writeToParcel.
     */
    private int retCode;
    /**
     * 身份识别令牌Token
     */
    private String ctidToken;

    /**
     * 返回的消息提示
     */
    private String retMessage;

    public String getCtidToken() {
        return ctidToken;
    }

    public void setCtidToken(String ctidToken) {
        this.ctidToken = ctidToken;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is retCode, ctidToken, retMessage, and the protected Parcel constructor reads
        // in the same order; a new field must be added to both at the same position.
        dest.writeInt(this.retCode);
        dest.writeString(this.ctidToken);
        dest.writeString(this.retMessage);
    }

    public AuthTermResultContent() {
    }

    protected AuthTermResultContent(Parcel in) {
        this.retCode = in.readInt();
        this.ctidToken = in.readString();
        this.retMessage = in.readString();
    }

    /**
     * Android finds this field by name to unparcel instances; newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<AuthTermResultContent> CREATOR =
            new Parcelable.Creator<AuthTermResultContent>() {
                @Override
                public AuthTermResultContent createFromParcel(Parcel source) {
                    return new AuthTermResultContent(source);
                }

                @Override
                public AuthTermResultContent[] newArray(int size) {
                    return new AuthTermResultContent[size];
                }
            };
}
