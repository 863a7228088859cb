/*
 * Carries one housing-fund account: its id, the current balance as text and a list of
 * NewFundEntity deposit rows, null until set. Extending CacheableEntity adds that class's members
 * alongside these fields.
 */
package com.talrolia.intelligenceportal.model.my.fund;

import com.talrolia.intelligenceportal.model.CacheableEntity;
import java.util.List;

/**
 * 公积金账户信息与缴存明细
 */
public class NewFundNewInfoEntity extends CacheableEntity {
	private String fundId;
	private String currentBalance;
	private List<NewFundEntity> fundList;

	public String getFundId() {
		return fundId;
	}

	public void setFundId(String fundId) {
		this.fundId = fundId;
	}

	public String getCurrentBalance() {
		return currentBalance;
	}

	public void setCurrentBalance(String currentBalance) {
		this.currentBalance = currentBalance;
	}

	public List<NewFundEntity> getFundList() {
		return fundList;
	}

	public void setFundList(List<NewFundEntity> fundList) {
		this.fundList = fundList;
	}
}
