/*
 * Holds one login entry, the device model and the login time, both as raw strings that this class
 * never parses.
 */
package com.talrolia.intelligenceportal.model.setting;

/**
 * 一条登录记录
 */
public class LoginHistoryItem {
	private String deviceModel;
	private String loginTime;

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}
}
