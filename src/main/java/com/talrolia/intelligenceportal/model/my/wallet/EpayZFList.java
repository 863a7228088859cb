/*
 * Groups a fee amount, an order id, the list of EpayZFListItem entries and the wallet-opened
 * indicator. All scalar values are strings with no validation.
 */
package com.talrolia.intelligenceportal.model.my.wallet;

import java.util.List;

public class EpayZFList {
	/**
	 * The fee is text, so it has to be parsed before any arithmetic.
	 */
	private String feeMoney;
	private String orderId;
	private List<EpayZFListItem> epayZFList;
	private String hasAccount;//是否已开通钱包账户

	public List<EpayZFListItem> getEpayZFList() {
		return epayZFList;
	}

	public void setEpayZFList(List<EpayZFListItem> epayZFList) {
		this.epayZFList = epayZFList;
	}

	public String getFeeMoney() {
		return feeMoney;
	}

	public void setFeeMoney(String feeMoney) {
		this.feeMoney = feeMoney;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getHasAccount() {
		return hasAccount;
	}

	public void setHasAccount(String hasAccount) {
		this.hasAccount = hasAccount;
	}

}
