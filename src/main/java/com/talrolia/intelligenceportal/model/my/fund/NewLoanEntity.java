/*
 * Holds four String summary values (loanTotal, loanEndDate, capitalOver and lastPayMonth) plus a
 * list of NewLoanDetailEntity rows, filled through setters and read through getters, and inherits
 * from CacheableEntity. No value is parsed or checked here.
 */
package com.talrolia.intelligenceportal.model.my.fund;

import com.talrolia.intelligenceportal.model.CacheableEntity;
import java.util.List;

/**
 * 公积金贷款信息与贷款明细
 */
public class NewLoanEntity extends CacheableEntity {
	private String loanTotal;
	private String loanEndDate;
	private String capitalOver;
	private String lastPayMonth;
	private List<NewLoanDetailEntity> loanDetailList;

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

	public List<NewLoanDetailEntity> getLoanDetailList() {
		return loanDetailList;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getLoanDetailList; null is accepted and returned as is.
	 */
	public void setLoanDetailList(List<NewLoanDetailEntity> loanDetailList) {
		this.loanDetailList = loanDetailList;
	}
}
