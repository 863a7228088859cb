/*
 * Holds four String properties for a person (userName, pictureId, mobile and dimenFlag), stored as
 * set with no validation.
 */
package com.talrolia.intelligenceportal.model.my.personcenter;

/**
 * 个人中心信息
 */
public class PersonInfo {
	private String userName;
	private String pictureId;
	private String mobile;
	/**
	 * dimenFlag is text rather than a boolean, so its meaning is left to callers.
	 */
	private String dimenFlag;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPictureId() {
		return pictureId;
	}

	public void setPictureId(String pictureId) {
		this.pictureId = pictureId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDimenFlag() {
		return dimenFlag;
	}

	public void setDimenFlag(String dimenFlag) {
		this.dimenFlag = dimenFlag;
	}
}
