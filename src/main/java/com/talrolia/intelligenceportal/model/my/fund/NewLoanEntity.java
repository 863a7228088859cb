package com.talrolia.intelligenceportal.model.my.fund;

import java.io.Serializable;
import java.util.List;

/**
 * The NewLoanEntity data of a server reply, as Gson fills it.
 */
public class NewLoanEntity implements Serializable {

	private String loanTotal;
	private String loanEndDate;
	private String capitalOver;
	private String lastPayMonth;
	private int cacheDataType;
	private List<Object> loanDetailList;

	public String getLoanTotal() {
		return loanTotal;
	}

	public void setLoanTotal(String loanTotal) {
		this.loanTotal = loanTotal;
	}

	public String getLoanEndDate() {
		return loanEndDate;
	}

	public void setLoanEndDate(String loanEndDate) {
		this.loanEndDate = loanEndDate;
	}

	public String getCapitalOver() {
		return capitalOver;
	}

	public void setCapitalOver(String capitalOver) {
		this.capitalOver = capitalOver;
	}

	public String getLastPayMonth() {
		return lastPayMonth;
	}

	public void setLastPayMonth(String lastPayMonth) {
		this.lastPayMonth = lastPayMonth;
	}

	public int getCacheDataType() {
		return cacheDataType;
	}

	public void setCacheDataType(int cacheDataType) {
		this.cacheDataType = cacheDataType;
	}

	public List<Object> getLoanDetailList() {
		return loanDetailList;
	}

	public void setLoanDetailList(List<Object> loanDetailList) {
		this.loanDetailList = loanDetailList;
	}
}
