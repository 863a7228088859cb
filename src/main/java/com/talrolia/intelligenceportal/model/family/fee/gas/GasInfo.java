/*
 * Holds one gas reading and billing record as plain text fields: meter readings, usage, charges,
 * payment details, account, status, total and three organisation fields. Every value, including
 * dates, readings and money, is a String that the accessors store and return unchanged. No field
 * is parsed or checked, none is kept consistent with the others, and a field that was never set
 * stays null. Implementing Serializable lets the record be written with Java serialization, since
 * all of its fields are Strings.
 */
package com.talrolia.intelligenceportal.model.family.fee.gas;

import java.io.Serializable;

public class GasInfo implements Serializable {
	
	// 抄表日期
	private String readingTime;
	
	// 上月表底
	private String lastReadNum;

	// 本月表底
	private String currentReadNum;
	
	// 本月用气量
	private String currentCount;

	// 本月燃气费
	private String gasMoney;
	
	// 滞纳金
	private String penalty;
	// 缴费单位
	private String payPlace;
	// 缴费时间
	private String payDate;
	// 户号
	private String gasAccount;
	// 状态
	private String gasStatus;
	// 合计
	private String gasTotal;
	
	// 代理机构编号
	private String agentCode;
	// 机构编码
	private String orgCode;
	// 机构名称
	private String orgName;
	
	/**
	 * The reading date is returned as the raw text that was set, because no date format is
	 * enforced.
	 */
	public String getReadingTime() {
		return readingTime;
	}
	public void setReadingTime(String readingTime) {
		this.readingTime = readingTime;
	}
	public String getLastReadNum() {
		return lastReadNum;
	}
	public void setLastReadNum(String lastReadNum) {
		this.lastReadNum = lastReadNum;
	}
	public String getCurrentReadNum() {
		return currentReadNum;
	}
	public void setCurrentReadNum(String currentReadNum) {
		this.currentReadNum = currentReadNum;
	}
	/**
	 * Usage is not derived from the two readings. It holds whatever the caller set, so it can
	 * disagree with currentReadNum minus lastReadNum.
	 */
	public String getCurrentCount() {
		return currentCount;
	}
	public void setCurrentCount(String currentCount) {
		this.currentCount = currentCount;
	}
	public String getGasMoney() {
		return gasMoney;
	}
	public void setGasMoney(String gasMoney) {
		this.gasMoney = gasMoney;
	}
	public String getPenalty() {
		return penalty;
	}
	public void setPenalty(String penalty) {
		this.penalty = penalty;
	}
	public String getPayPlace() {
		return payPlace;
	}
	public void setPayPlace(String payPlace) {
		this.payPlace = payPlace;
	}
	public String getPayDate() {
		return payDate;
	}
	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}
	public String getGasAccount() {
		return gasAccount;
	}
	public void setGasAccount(String gasAccount) {
		this.gasAccount = gasAccount;
	}
	public String getGasStatus() {
		return gasStatus;
	}
	public void setGasStatus(String gasStatus) {
		this.gasStatus = gasStatus;
	}
	/**
	 * The total is not computed from gasMoney and penalty. It returns only what setGasTotal
	 * stored, or null if that was never called.
	 */
	public String getGasTotal() {
		return gasTotal;
	}
	public void setGasTotal(String gasTotal) {
		this.gasTotal = gasTotal;
	}
    public String getAgentCode() {
        return agentCode;
    }
    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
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
	
	

}
