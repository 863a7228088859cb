/*
 * Describes one school through its name, the body running it, phone, address, contact person,
 * introduction and web site. All are strings that stay null until set. The class is Serializable
 * so the whole object can travel as one value, and no field is parsed, trimmed or validated.
 */
package com.talrolia.intelligenceportal.model.education;

import java.io.Serializable;

/**
 * One school of a category list; passed whole to SchoolInfoDetailActivity as the extra
 * SchoolInfo.
 */
public class SchoolInfo implements Serializable {

	/**
	 * Pinned to 1 so serialized copies stay readable across compatible edits to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String schoolName;
	private String schoolRunByName;
	/**
	 * Phone and web site are plain text, so any dialing or link opening has to parse them first.
	 */
	private String phone;
	private String address;
	private String linkMan;
	private String introduction;
	private String webSite;

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getSchoolRunByName() {
		return schoolRunByName;
	}

	public void setSchoolRunByName(String schoolRunByName) {
		this.schoolRunByName = schoolRunByName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getWebSite() {
		return webSite;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}
}
