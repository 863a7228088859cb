/*
 * Gathers an electricity account's status, account number, request time and id, three yzf values
 * and the list of monthly items into one object extending CacheableEntity. Every field is a string
 * except the list. The list stays null until set, so callers must handle its absence.
 */
package com.talrolia.intelligenceportal.model.family.fee.electric;

import com.talrolia.intelligenceportal.model.CacheableEntity;

import java.util.ArrayList;

/**
 * Reply of requests 2922/2937: status 1 means the months in powerDetailList are ready; otherwise
 * the server is still fetching them under busitime/busiid for zhh. The yzf fields go to the
 * payment screen.
 */
public class PowerDetailList extends CacheableEntity {

	/**
	 * Held as a string, so a status such as 1 arrives as text and nothing here converts it.
	 */
	private String status;
	private String zhh;
	private String busitime;
	private String busiid;
	private String yzfCode;
	private String yzfName;
	private String yzfCallback;
	/**
	 * Declared as ArrayList rather than List, so the setter takes only that class. The getter
	 * returns the same instance, not a copy.
	 */
	private ArrayList<PowerDetailItem> powerDetailList;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getZhh() {
		return zhh;
	}

	public void setZhh(String zhh) {
		this.zhh = zhh;
	}

	public String getBusitime() {
		return busitime;
	}

	public void setBusitime(String busitime) {
		this.busitime = busitime;
	}

	public String getBusiid() {
		return busiid;
	}

	public void setBusiid(String busiid) {
		this.busiid = busiid;
	}

	public String getYzfCode() {
		return yzfCode;
	}

	public void setYzfCode(String yzfCode) {
		this.yzfCode = yzfCode;
	}

	public String getYzfName() {
		return yzfName;
	}

	public void setYzfName(String yzfName) {
		this.yzfName = yzfName;
	}

	public String getYzfCallback() {
		return yzfCallback;
	}

	public void setYzfCallback(String yzfCallback) {
		this.yzfCallback = yzfCallback;
	}

	public ArrayList<PowerDetailItem> getPowerDetailList() {
		return powerDetailList;
	}

	public void setPowerDetailList(ArrayList<PowerDetailItem> powerDetailList) {
		this.powerDetailList = powerDetailList;
	}
}
