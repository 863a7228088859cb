/*
 * Holds five String properties describing a user, filled through setters and read through getters
 * with no validation.
 */
package com.talrolia.intelligenceportal.model.my.main;

/**
 * 个人中心的用户信息
 */
public class MeInfo {
	private String userName;
	private String pictureId;
	/**
	 * citizenCard and idNumber are independent fields; nothing here checks their format or ties
	 * them together.
	 */
	private String citizenCard;
	private String idNumber;
	/**
	 * realnamestate is text, not a boolean, so callers compare its value themselves.
	 */
	private String realnamestate;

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

	public String getCitizenCard() {
		return citizenCard;
	}

	public void setCitizenCard(String citizenCard) {
		this.citizenCard = citizenCard;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getRealnamestate() {
		return realnamestate;
	}

	public void setRealnamestate(String realnamestate) {
		this.realnamestate = realnamestate;
	}
}
