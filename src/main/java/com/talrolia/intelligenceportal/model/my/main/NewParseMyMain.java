/*
 * Aggregates six nested section objects (MeInfo, FundInfo, SocialInfo, DlicenseInfo, CountInfo and
 * NetworkDisk) plus a bare calendarCount string, and inherits from CacheableEntity. No constructor
 * sets any section, so each stays null until its setter runs and must be checked separately before
 * use.
 */
package com.talrolia.intelligenceportal.model.my.main;

import com.talrolia.intelligenceportal.model.CacheableEntity;

/**
 * “我的”页接口数据
 */
public class NewParseMyMain extends CacheableEntity {
	private MeInfo meInfo;
	private String calendarCount;
	/**
	 * FundInfo here carries only a balance, whereas FundBalanceEntity also carries fundBind.
	 */
	private FundInfo fund;
	private SocialInfo social;
	private DlicenseInfo dlicense;
	private CountInfo count;
	private NetworkDisk networkDisk;

	public MeInfo getMeInfo() {
		return meInfo;
	}

	public void setMeInfo(MeInfo meInfo) {
		this.meInfo = meInfo;
	}

	public String getCalendarCount() {
		return calendarCount;
	}

	public void setCalendarCount(String calendarCount) {
		this.calendarCount = calendarCount;
	}

	public FundInfo getFund() {
		return fund;
	}

	public void setFund(FundInfo fund) {
		this.fund = fund;
	}

	public SocialInfo getSocial() {
		return social;
	}

	public void setSocial(SocialInfo social) {
		this.social = social;
	}

	public DlicenseInfo getDlicense() {
		return dlicense;
	}

	public void setDlicense(DlicenseInfo dlicense) {
		this.dlicense = dlicense;
	}

	public CountInfo getCount() {
		return count;
	}

	public void setCount(CountInfo count) {
		this.count = count;
	}

	public NetworkDisk getNetworkDisk() {
		return networkDisk;
	}

	public void setNetworkDisk(NetworkDisk networkDisk) {
		this.networkDisk = networkDisk;
	}
}
