/*
 * Carries the outcome of one authentication (mode, return code, auth string, cert token, portrait
 * data and message) between Android components as a Parcelable. writeToParcel and the protected
 * Parcel constructor work as a pair: fields are written and read back in one fixed order, and the
 * platform rebuilds instances through CREATOR.
 */
package cn.zaltalor.sdk.wiiauth.auth.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 认证结果
 */
public class AuthResult implements Parcelable {
	
	/**
	 * 认证模式
	 */
	private int mode;
	/**
	 * 返回码
	 */
	private int retCode;
	
	public int getMode() {
		return mode;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public int getRetCode() {
		return retCode;
	}
	
	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}
	
	/**
	 * 认证串
	 */
	private String authStr;
	
	public String getAuthStr() {
		return authStr;
	}
	
	public void setAuthStr(String authStr) {
		this.authStr = authStr;
	}
	
	/**
	 * 证书口令
	 */
	private String certToken;
	
	public String getCertToken() {
		return certToken;
	}
	
	public void setCertToken(String certToken) {
		this.certToken = certToken;
	}
	
	/**
	 * 头像数据
	 */
	private String portrait;
	
	public String getPortrait() {
		return portrait;
	}
	
	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}
	
	/**
	 * 返回信息
	 */
	private String retMessage;
	
	public String getRetMessage() {
		return retMessage;
	}
	
	public void setRetMessage(String retMessage) {
		this.retMessage = retMessage;
	}
	
	/**
	 * Leaves both ints at 0 and every string null until the setters run.
	 */
	public AuthResult() {
		
	}
	
	@Override
	public int describeContents() {
		// No field holds a file descriptor, so no special content flags are reported.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the wire format: two ints, then authStr, certToken, portrait and
		// retMessage. Adding or moving a field here without the same change in the Parcel
		// constructor makes every later read land in the wrong slot.
		dest.writeInt(this.mode);
		dest.writeInt(this.retCode);
		dest.writeString(this.authStr);
		dest.writeString(this.certToken);
		dest.writeString(this.portrait);
		dest.writeString(this.retMessage);
	}
	
	/**
	 * Reads in exactly the order writeToParcel wrote; a null string written by writeString comes
	 * back as null from readString.
	 */
	protected AuthResult(Parcel in) {
		this.mode = in.readInt();
		this.retCode = in.readInt();
		this.authStr = in.readString();
		this.certToken = in.readString();
		this.portrait = in.readString();
		this.retMessage = in.readString();
	}
	
	public static final Parcelable.Creator<AuthResult> CREATOR = new Parcelable.Creator<AuthResult>() {
		@Override
		public AuthResult createFromParcel(Parcel source) {
			return new AuthResult(source);
		}
		
		@Override
		public AuthResult[] newArray(int size) {
			// Array slots start out null; the platform fills them.
			return new AuthResult[size];
		}
	};
}
