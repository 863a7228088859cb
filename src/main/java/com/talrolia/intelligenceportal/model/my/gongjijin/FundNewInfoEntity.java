package com.talrolia.intelligenceportal.model.my.gongjijin;

import java.io.Serializable;
import java.util.List;

/**
 * The FundNewInfoEntity data of a server reply, as Gson fills it.
 */
public class FundNewInfoEntity implements Serializable {

	private String addr;
	private String bindingId;
	private String createDate;
	private String currentBalance;
	private String fundId;
	private String gender;
	private String idNumber;
	private String iscurr;
	private String lastPaymentDate;
	private String password;
	private String payment;
	private String proportion;
	private String returnflag;
	private String returnMsg;
	private String status;
	private String userName;
	private String ID;
	private String _user;
	private List<GongjijinDetailItem> fundList;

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

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String get_user() {
		return _user;
	}

	public void set_user(String _user) {
		this._user = _user;
	}

	public List<GongjijinDetailItem> getFundList() {
		return fundList;
	}

	public void setFundList(List<GongjijinDetailItem> fundList) {
		this.fundList = fundList;
	}
}
