/*
 * Groups a list of GasInfo records with an arrearage string and three yzf fields, and extends
 * CacheableEntity to take on that base class's members. The setter keeps the caller's list
 * reference without copying it, so the caller's later changes show through getGasDetails.
 */
package com.talrolia.intelligenceportal.model.family.fee.gas;

import com.talrolia.intelligenceportal.model.CacheableEntity;

import java.util.List;

public class GasInfoList extends CacheableEntity {
	
	/**
	 * This field is null until setGasDetails is called, so callers must check it before iterating.
	 */
	private List<GasInfo> gasDetails;
	
	// 欠费信息
	private String arrearage;
	
	private String yzfCode;
    private String yzfName;
    private String yzfCallback; 
	
	public List<GasInfo> getGasDetails() {
		return gasDetails;
	}
	public void setGasDetails(List<GasInfo> gasDetails) {
		this.gasDetails = gasDetails;
	}
	public String getArrearage() {
		return arrearage;
	}
	public void setArrearage(String arrearage) {
		this.arrearage = arrearage;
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
	
	
}
