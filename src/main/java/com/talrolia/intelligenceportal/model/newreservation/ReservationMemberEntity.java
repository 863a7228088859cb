/*
 * Holds one patient profile used for booking: name, ID number, phone, clinic card number, a
 * current-patient flag and the booking account with its password, all as plain strings set one by
 * one.
 */
package com.talrolia.intelligenceportal.model.newreservation;

import java.io.Serializable;

/**
 * 就诊人实体
 */
public class ReservationMemberEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name; // 姓名
	private String idnumber; // 身份证号
	private String phone; // 手机号
	private String djzNum; // 就诊卡号
	/**
	 * A string flag; this class does not fix which value marks the current patient.
	 */
	private String iscurr; // 是否当前就诊人
	private String yuyueAccount; // 预约账号
	private String password; // 密码

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdnumber() {
		return idnumber;
	}

	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDjzNum() {
		return djzNum;
	}

	public void setDjzNum(String djzNum) {
		this.djzNum = djzNum;
	}

	public String getIscurr() {
		return iscurr;
	}

	public void setIscurr(String iscurr) {
		this.iscurr = iscurr;
	}

	public String getYuyueAccount() {
		return yuyueAccount;
	}

	public void setYuyueAccount(String yuyueAccount) {
		this.yuyueAccount = yuyueAccount;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
