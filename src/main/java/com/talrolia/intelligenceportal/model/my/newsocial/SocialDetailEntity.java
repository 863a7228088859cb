package com.talrolia.intelligenceportal.model.my.newsocial;

import java.io.Serializable;

/**
 * The SocialDetailEntity data of a server reply, as Gson fills it.
 */
public class SocialDetailEntity implements Serializable {

	private String accountId;
	private String basePay;
	private String billingPeriod;
	private String payDate;
	private String companyPay;
	private String individualPay;
	private String companyAccountId;
	private String companyName;
	private String socialType;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getBasePay() {
		return basePay;
	}

	public void setBasePay(String basePay) {
		this.basePay = basePay;
	}

	public String getBillingPeriod() {
		return billingPeriod;
	}

	public void setBillingPeriod(String billingPeriod) {
		this.billingPeriod = billingPeriod;
	}

	public String getPayDate() {
		return payDate;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public String getCompanyPay() {
		return companyPay;
	}

	public void setCompanyPay(String companyPay) {
		this.companyPay = companyPay;
	}

	public String getIndividualPay() {
		return individualPay;
	}

	public void setIndividualPay(String individualPay) {
		this.individualPay = individualPay;
	}

	public String getCompanyAccountId() {
		return companyAccountId;
	}

	public void setCompanyAccountId(String companyAccountId) {
		this.companyAccountId = companyAccountId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getSocialType() {
		return socialType;
	}

	public void setSocialType(String socialType) {
		this.socialType = socialType;
	}
}
