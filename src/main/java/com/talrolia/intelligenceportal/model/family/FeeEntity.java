/*
 * Maps one bill account to the local ORMLite table FamilyFee, with each annotated field stored as
 * a column. The table assigns the integer id on insert. The other fields hold the reading, charge,
 * month, status, arrears and agent code as given, plus the owning family and user ids. No foreign
 * key ties rows together here, so rows for one family or user are found by matching familyId or
 * _user.
 */
package com.talrolia.intelligenceportal.model.family;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A bill account shown on a family's card (power, water or gas by type), kept in the local
 * database with the family and user it belongs to.
 */
@DatabaseTable(tableName = "FamilyFee")
public class FeeEntity implements Serializable {

	/**
	 * Covers the Serializable form only; ORMLite columns are unaffected by it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * generatedId lets the database choose this value when the row is created; a new object holds
	 * 0 until ORMLite writes the assigned id back into it.
	 */
	@DatabaseField(generatedId = true)
	private int ID;
	@DatabaseField
	private String account;
	@DatabaseField
	private String degree;
	@DatabaseField
	private String fee;
	@DatabaseField
	private String homeAddr;
	@DatabaseField
	private String month;
	@DatabaseField
	private String status;
	/**
	 * The only int column besides the id. A never-set type reads as 0 rather than null, so 0
	 * cannot be told apart from an unset value.
	 */
	@DatabaseField
	private int type;
	@DatabaseField
	private String arrearage;
	@DatabaseField
	private String agentCode;
	@DatabaseField
	private String familyId;
	/**
	 * A plain string column with no index or uniqueness, so several rows may carry the same user.
	 */
	@DatabaseField
	private String _user;

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getHomeAddr() {
		return homeAddr;
	}

	public void setHomeAddr(String homeAddr) {
		this.homeAddr = homeAddr;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getArrearage() {
		return arrearage;
	}

	public void setArrearage(String arrearage) {
		this.arrearage = arrearage;
	}

	public String getAgentCode() {
		return agentCode;
	}

	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public String get_user() {
		return _user;
	}

	public void set_user(String _user) {
		this._user = _user;
	}
}
