package com.talrolia.intelligenceportal.model.family.fee.electric;

/**
 * An electricity account bound by the user (zhh); status 1 is bound, others are still being
 * checked under busiid/busitime.
 */
public class PowerAccount {

	private String zhh;
	private String status;
	private String arrearage;
	private String busiid;
	private String busitime;

	public String getZhh() {
		return zhh;
	}

	public void setZhh(String zhh) {
		this.zhh = zhh;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getArrearage() {
		return arrearage;
	}

	public void setArrearage(String arrearage) {
		this.arrearage = arrearage;
	}

	public String getBusiid() {
		return busiid;
	}

	public void setBusiid(String busiid) {
		this.busiid = busiid;
	}

	public String getBusitime() {
		return busitime;
	}

	public void setBusitime(String busitime) {
		this.busitime = busitime;
	}
}
