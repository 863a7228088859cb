/*
 * Describes one water account entry: the account number, the address, the nested WaterFee bill, a
 * binding ID, three organisation fields and three yzf fields. The WaterFee is held by reference,
 * so a caller that changes the returned object also changes this entry's bill. WaterInfo is the
 * element type of WaterAccountList and the payload of WaterInfoDetail.
 */
package com.talrolia.intelligenceportal.model.family.fee.water;

import java.io.Serializable;

public class WaterInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String account;//户号
	private String waterAddr;//水费地址
	/**
	 * WaterFee is itself Serializable, so it is written along with this object during Java
	 * serialization. A null bill is allowed and is serialized as null.
	 */
	private WaterFee waterFee;//水费明细
	
	/**
	 * The binding ID is stored as given. This class does not check it against account.
	 */
	private String bindingID;   //绑定ID
	
	private String agentCode;
	private String orgCode;
	private String orgName;
	
	private String yzfName;
	private String yzfCode;
	private String yzfCallback; 
	
	public String getAccount()
	{
		return account;
	}
	public void setAccount(String account)
	{
		this.account = account;
	}
	public String getWaterAddr()
	{
		return waterAddr;
	}
	public void setWaterAddr(String waterAddr)
	{
		this.waterAddr = waterAddr;
	}
	public WaterFee getWaterFee()
	{
		return waterFee;
	}
	public void setWaterFee(WaterFee waterFee)
	{
		this.waterFee = waterFee;
	}
	public String getBindingID() {
		return bindingID;
	}
	public void setBindingID(String bindingID) {
		this.bindingID = bindingID;
	}
	public String getAgentCode() {
		return agentCode;
	}
	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}
	public String getOrgCode() {
		return orgCode;
	}
	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public String getYzfName() {
		return yzfName;
	}
	public void setYzfName(String yzfName) {
		this.yzfName = yzfName;
	}
	public String getYzfCode() {
		return yzfCode;
	}
	public void setYzfCode(String yzfCode) {
		this.yzfCode = yzfCode;
	}
	public String getYzfCallback() {
		return yzfCallback;
	}
	public void setYzfCallback(String yzfCallback) {
		this.yzfCallback = yzfCallback;
	}
	
}
