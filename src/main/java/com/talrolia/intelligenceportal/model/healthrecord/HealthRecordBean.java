package com.talrolia.intelligenceportal.model.healthrecord;

import java.io.Serializable;

/**
 * The HealthRecordBean data of a server reply, as Gson fills it.
 */
public class HealthRecordBean implements Serializable {

	private String status;
	private String info;
	private String msg;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
