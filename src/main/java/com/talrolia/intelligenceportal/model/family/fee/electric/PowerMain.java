package com.talrolia.intelligenceportal.model.family.fee.electric;

import java.io.Serializable;
import java.util.List;

/**
 * The PowerMain data of a server reply, as Gson fills it.
 */
public class PowerMain implements Serializable {

	private int header;
	private String body;
	private List<Object> homes;
	private int totalCount;
	private String zhh;
	private boolean dataFromNet;

	public int getHeader() {
		return header;
	}

	public void setHeader(int header) {
		this.header = header;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public List<Object> getHomes() {
		return homes;
	}

	public void setHomes(List<Object> homes) {
		this.homes = homes;
	}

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
