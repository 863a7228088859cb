/*
 * Holds one booking record: the hospital, department and doctor it is with, the fee, the booking
 * code and pickup password, the booked date and time, the pickup time, its state, whether it can
 * be cancelled, a return flag and a count. Every field, the count included, is a string, so
 * callers parse or compare text themselves. ReservationYuYueList carries a list of these plus its
 * own return flag.
 */
package com.talrolia.intelligenceportal.model.newreservation;

import java.io.Serializable;

/**
 * 预约记录实体
 */
public class ReservationYuYue implements Serializable {

	private static final long serialVersionUID = 1L;

	private String hosCode; // 医院编码
	private String hosName; // 医院名称
	private String hosFlag; // 医院标志
	private String depId; // 科室ID
	private String depName; // 科室名称
	private String docId; // 医生ID
	private String docName; // 医生姓名
	private String charge; // 挂号费
	private String reserveCode; // 预约编号
	private String verifyCode; // 取号密码
	private String reservedDate; // 预约日期
	private String reservedTime; // 预约时间
	private String fetchTime; // 取号时间
	private String state; // 预约状态
	/**
	 * Cancel and state are string flags, and this class does not check their allowed values.
	 */
	private String cancel; // 是否可取消
	/**
	 * ReservationYuYueList has a return flag too; the two are set separately, and nothing here
	 * keeps them equal.
	 */
	private String returnFlag; // 返回标志
	/**
	 * Stored as text here, while ReservationDoctor keeps a field of the same name as an int, so
	 * moving a value between them needs an explicit parse.
	 */
	private String yuYueCount; // 预约人次

	public String getHosCode() {
		return hosCode;
	}

	public void setHosCode(String hosCode) {
		this.hosCode = hosCode;
	}

	public String getHosName() {
		return hosName;
	}

	public void setHosName(String hosName) {
		this.hosName = hosName;
	}

	public String getHosFlag() {
		return hosFlag;
	}

	public void setHosFlag(String hosFlag) {
		this.hosFlag = hosFlag;
	}

	public String getDepId() {
		return depId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getCharge() {
		return charge;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public String getReserveCode() {
		return reserveCode;
	}

	public void setReserveCode(String reserveCode) {
		this.reserveCode = reserveCode;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getReservedDate() {
		return reservedDate;
	}

	public void setReservedDate(String reservedDate) {
		this.reservedDate = reservedDate;
	}

	public String getReservedTime() {
		return reservedTime;
	}

	public void setReservedTime(String reservedTime) {
		this.reservedTime = reservedTime;
	}

	public String getFetchTime() {
		return fetchTime;
	}

	public void setFetchTime(String fetchTime) {
		this.fetchTime = fetchTime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCancel() {
		return cancel;
	}

	public void setCancel(String cancel) {
		this.cancel = cancel;
	}

	public String getReturnFlag() {
		return returnFlag;
	}

	public void setReturnFlag(String returnFlag) {
		this.returnFlag = returnFlag;
	}

	public String getYuYueCount() {
		return yuYueCount;
	}

	public void setYuYueCount(String yuYueCount) {
		this.yuYueCount = yuYueCount;
	}
}
