package com.talrolia.intelligenceportal.model.family.fee.electric;

import com.talrolia.intelligenceportal.model.CacheableEntity;

/**
 * Summary of the user's electricity accounts: how many are bound and the account number (zhh) of
 * the default one.
 */
public class PowerMain extends CacheableEntity {

	private int totalCount;
	private String zhh;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public String getZhh() {
		return zhh;
	}

	public void setZhh(String zhh) {
		this.zhh = zhh;
	}
}
