package com.talrolia.intelligenceportal.model.family.fee.electric;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The PowerDetailList data of a server reply, as Gson fills it.
 */
public class PowerDetailList implements Serializable {

	private String status;
	private boolean dataFromNet;
	private ArrayList<PowerDetailItem> powerDetailList;
	private String busitime;
	private String zhh;
	private String busiid;
	private String yzfCode;
	private String yzfName;
	private String yzfCallback;
	private int cacheDataType;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isDataFromNet() {
		return dataFromNet;
	}

	public void setDataFromNet(boolean dataFromNet) {
		this.dataFromNet = dataFromNet;
	}

	public ArrayList<PowerDetailItem> getPowerDetailList() {
		return powerDetailList;
	}

	public void setPowerDetailList(ArrayList<PowerDetailItem> powerDetailList) {
		this.powerDetailList = powerDetailList;
	}

	public String getBusitime() {
		return busitime;
	}

	public void setBusitime(String busitime) {
		this.busitime = busitime;
	}

	public String getZhh() {
		return zhh;
	}

	public void setZhh(String zhh) {
		this.zhh = zhh;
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

	public int getCacheDataType() {
		return cacheDataType;
	}

	public void setCacheDataType(int cacheDataType) {
		this.cacheDataType = cacheDataType;
	}
}
