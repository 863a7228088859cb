package com.talrolia.intelligenceportal.model.family.fee.electric;

import java.io.Serializable;

/**
 * The PowerMain data of a server reply, as Gson fills it.
 */
public class PowerMain implements Serializable {

	private int totalCount;
	private String zhh;
	private boolean dataFromNet;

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

	public boolean isDataFromNet() {
		return dataFromNet;
	}

	public void setDataFromNet(boolean dataFromNet) {
		this.dataFromNet = dataFromNet;
	}
}
