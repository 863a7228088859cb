package com.talrolia.intelligenceportal.model.family.fee.gas;

import java.io.Serializable;

/**
 * The GasItem data of a server reply, as Gson fills it.
 */
public class GasItem implements Serializable {

	private String familyId;
	private String orgCode;
	private String agentCode;
	private String orgName;
	private String bandingAccount;
	private String id;
	private String bandingPassword;
	private String arrearage;
	private String delFlag;

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getAgentCode() {
		return agentCode;
	}

	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getBandingAccount() {
		return bandingAccount;
	}

	public void setBandingAccount(String bandingAccount) {
		this.bandingAccount = bandingAccount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
}
