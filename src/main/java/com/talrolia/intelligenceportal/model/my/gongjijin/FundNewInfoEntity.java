/*
 * Maps one ORMLite row per record, with every data field a String column, plus an in-memory list
 * of GongjijinDetailItem rows. Numbers such as currentBalance, payment and proportion, and dates
 * such as createDate and lastPaymentDate, are kept as text exactly as set. No parsing, rounding or
 * validation happens here, so an empty or malformed value is stored unchanged.
 */
package com.talrolia.intelligenceportal.model.my.gongjijin;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.List;

/**
 * 公积金账户信息(本地库中按用户保存)及其明细
 */
@DatabaseTable
public class FundNewInfoEntity {
	/**
	 * The database assigns this on insert, and it is separate from the ID field below; no accessor
	 * exists, so code outside ORMLite cannot see it.
	 */
	@DatabaseField(generatedId = true)
	private int _id;
	@DatabaseField
	private String _user;
	/**
	 * An ordinary String column that callers set themselves; it is neither the table key nor
	 * unique, so duplicates are not rejected.
	 */
	@DatabaseField
	private String ID;
	@DatabaseField
	private String addr;
	@DatabaseField
	private String bindingId;
	@DatabaseField
	private String createDate;
	@DatabaseField
	private String currentBalance;
	@DatabaseField
	private String fundId;
	@DatabaseField
	private String gender;
	@DatabaseField
	private String idNumber;
	/**
	 * Stored as a String rather than a boolean, so callers decide how to interpret its value.
	 */
	@DatabaseField
	private String iscurr;
	@DatabaseField
	private String lastPaymentDate;
	@DatabaseField
	private String password;
	@DatabaseField
	private String payment;
	@DatabaseField
	private String proportion;
	@DatabaseField
	private String returnflag;
	@DatabaseField
	private String returnMsg;
	@DatabaseField
	private String status;
	@DatabaseField
	private String userName;
	/**
	 * Not annotated, so ORMLite does not persist it; a row read back from the table carries no
	 * detail list until a caller sets one.
	 */
	private List<GongjijinDetailItem> fundList;

	public String get_user() {
		return _user;
	}

	public void set_user(String _user) {
		this._user = _user;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getBindingId() {
		return bindingId;
	}

	public void setBindingId(String bindingId) {
		this.bindingId = bindingId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCurrentBalance() {
		return currentBalance;
	}

	public void setCurrentBalance(String currentBalance) {
		this.currentBalance = currentBalance;
	}

	public String getFundId() {
		return fundId;
	}

	public void setFundId(String fundId) {
		this.fundId = fundId;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getIscurr() {
		return iscurr;
	}

	public void setIscurr(String iscurr) {
		this.iscurr = iscurr;
	}

	public String getLastPaymentDate() {
		return lastPaymentDate;
	}

	public void setLastPaymentDate(String lastPaymentDate) {
		this.lastPaymentDate = lastPaymentDate;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getProportion() {
		return proportion;
	}

	public void setProportion(String proportion) {
		this.proportion = proportion;
	}

	public String getReturnflag() {
		return returnflag;
	}

	public void setReturnflag(String returnflag) {
		this.returnflag = returnflag;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public List<GongjijinDetailItem> getFundList() {
		return fundList;
	}

	/**
	 * Stores the given list reference itself, so later changes to that list are visible through
	 * getFundList.
	 */
	public void setFundList(List<GongjijinDetailItem> fundList) {
		this.fundList = fundList;
	}
}
