package com.talrolia.intelligenceportal.model.family.fee.electric;

import java.io.Serializable;

/**
 * The PowerAccount data of a server reply, as Gson fills it.
 */
public class PowerAccount implements Serializable {

	private String status;
	private String zhh;
	private String busitime;
	private String busiid;
	private String arrearage;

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

	public String getArrearage() {
		return arrearage;
	}

	public void setArrearage(String arrearage) {
		this.arrearage = arrearage;
	}
}
