/*
 * Holds nine independent String properties about a person, each set and read as given. Nothing
 * checks format or consistency; for example, idNumber, citizenNumber, socialNumber and gjjNumber
 * may be empty or unrelated without any error here.
 */
package com.talrolia.intelligenceportal.model.my.personcenter;

/**
 * 实名信息
 */
public class UserRealInfo {
	private String userName;
	private String idNumber;
	/**
	 * mobile has the same name as a PersonInfo property, but the two classes share no code or
	 * state.
	 */
	private String mobile;
	private String citizenNumber;
	private String socialNumber;
	/**
	 * gjjNumber and gjjCompany form one pair, separate from company and position below; the class
	 * does not require them to match.
	 */
	private String gjjNumber;
	private String gjjCompany;
	private String company;
	private String position;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCitizenNumber() {
		return citizenNumber;
	}

	public void setCitizenNumber(String citizenNumber) {
		this.citizenNumber = citizenNumber;
	}

	public String getSocialNumber() {
		return socialNumber;
	}

	public void setSocialNumber(String socialNumber) {
		this.socialNumber = socialNumber;
	}

	public String getGjjNumber() {
		return gjjNumber;
	}

	public void setGjjNumber(String gjjNumber) {
		this.gjjNumber = gjjNumber;
	}

	public String getGjjCompany() {
		return gjjCompany;
	}

	public void setGjjCompany(String gjjCompany) {
		this.gjjCompany = gjjCompany;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}
}
