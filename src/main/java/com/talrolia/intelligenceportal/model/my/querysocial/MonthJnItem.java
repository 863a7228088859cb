package com.talrolia.intelligenceportal.model.my.querysocial;

import java.io.Serializable;

/**
 * The MonthJnItem data of a server reply, as Gson fills it.
 */
public class MonthJnItem implements Serializable {

	private String socialType;
	private String mohthtotal;
	private String paydate;

	public String getSocialType() {
		return socialType;
	}

	public void setSocialType(String socialType) {
		this.socialType = socialType;
	}

	public String getMohthtotal() {
		return mohthtotal;
	}

	public void setMohthtotal(String mohthtotal) {
		this.mohthtotal = mohthtotal;
	}

	public String getPaydate() {
		return paydate;
	}

	public void setPaydate(String paydate) {
		this.paydate = paydate;
	}
}
