package com.talrolia.intelligenceportal.model.my.fund;

import java.io.Serializable;
import java.util.List;

/**
 * The NewFundNewInfoEntity data of a server reply, as Gson fills it.
 */
public class NewFundNewInfoEntity implements Serializable {

	private String fundId;
	private String currentBalance;
	private int cacheDataType;
	private List<Object> fundList;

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

	public int getCacheDataType() {
		return cacheDataType;
	}

	public void setCacheDataType(int cacheDataType) {
		this.cacheDataType = cacheDataType;
	}

	public List<Object> getFundList() {
		return fundList;
	}

	public void setFundList(List<Object> fundList) {
		this.fundList = fundList;
	}
}
