/*
 * Holds one payment entry as nine String properties with plain getters and setters; amounts and
 * dates are not parsed or checked.
 */
package com.talrolia.intelligenceportal.model.my.newsocial;

/**
 * 社保缴费明细中的一条
 */
public class SocialDetailEntity {
	private String accountId;
	private String socialType;
	/**
	 * billingPeriod and payDate are separate free-text values, with no format enforced and no
	 * ordering checked between them.
	 */
	private String billingPeriod;
	private String payDate;
	/**
	 * basePay, companyPay and individualPay are separate texts; nothing here checks that the two
	 * shares relate to the base, so any sum requires parsing by the caller.
	 */
	private String basePay;
	/**
	 * companyAccountId and companyName are stored independently, so they can disagree.
	 */
	private String companyAccountId;
	private String companyName;
	private String companyPay;
	private String individualPay;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getSocialType() {
		return socialType;
	}

	public void setSocialType(String socialType) {
		this.socialType = socialType;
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

	public String getBasePay() {
		return basePay;
	}

	public void setBasePay(String basePay) {
		this.basePay = basePay;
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
}
