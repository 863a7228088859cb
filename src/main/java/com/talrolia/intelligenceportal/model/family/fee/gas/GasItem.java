/*
 * Holds one bound gas account: record and family ids, account number and password, the amount
 * owed, a deletion flag, and the company's org code, name and agent code. All are strings taken as
 * given. The class is Serializable, so the whole record, password included, moves as one value.
 */
package com.talrolia.intelligenceportal.model.family.fee.gas;

import java.io.Serializable;

/**
 * A bound gas account; passed whole to NewGasActivity as the extra gasitem. delFlag 0 is usable,
 * 2 means its password changed.
 */
public class GasItem implements Serializable {

	/**
	 * Pinned at 1 so serialized copies of this class stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String familyId;
	private String bandingAccount;
	/**
	 * Kept as plain text in the object and carried along in any serialized copy.
	 */
	private String bandingPassword;
	private String arrearage;
	/**
	 * Held as a string; nothing here enforces a numeric meaning or a range.
	 */
	private String delFlag;
	private String orgCode;
	private String orgName;
	private String agentCode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public String getBandingAccount() {
		return bandingAccount;
	}

	public void setBandingAccount(String bandingAccount) {
		this.bandingAccount = bandingAccount;
	}

	public String getBandingPassword() {
		return bandingPassword;
	}

	public void setBandingPassword(String bandingPassword) {
		this.bandingPassword = bandingPassword;
	}

	public String getArrearage() {
		return arrearage;
	}

	public void setArrearage(String arrearage) {
		this.arrearage = arrearage;
	}

	public String getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getAgentCode() {
		return agentCode;
	}

	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}
}
