/*
 * Aggregates a MeInfo, a DlicenseInfo, a CountInfo, a list of HomeEntity records and a
 * calendarCount string into one object that inherits from CacheableEntity. It shares several
 * sections with NewParseMyMain, but has a home list where that type has fund, social and disk
 * sections.
 */
package com.talrolia.intelligenceportal.model.my.main;

import com.talrolia.intelligenceportal.model.CacheableEntity;
import com.talrolia.intelligenceportal.model.family.HomeEntity;
import java.util.List;

/**
 * 新个人中心接口数据
 */
public class MeNewEntity extends CacheableEntity {
	private MeInfo meInfo;
	/**
	 * A bare String, unlike count, which is wrapped in CountInfo.
	 */
	private String calendarCount;
	private DlicenseInfo dlicense;
	private CountInfo count;
	private List<HomeEntity> homes;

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

	public List<HomeEntity> getHomes() {
		return homes;
	}

	public void setHomes(List<HomeEntity> homes) {
		this.homes = homes;
	}
}
