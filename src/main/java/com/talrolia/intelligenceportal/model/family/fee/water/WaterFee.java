/*
 * Holds one water bill record for a customer as text: read dates, meter reading, monthly and
 * accumulated usage, charges, prior balance, payment details and arrears. Every field is a String
 * that the accessors store and return unchanged. No amount is summed, no date is parsed, and a
 * field that was never set stays null. Implementing Serializable with a fixed serialVersionUID
 * lets these records be written and read back with Java serialization.
 */
package com.talrolia.intelligenceportal.model.family.fee.water;

import java.io.Serializable;

public class WaterFee implements Serializable
{
	/**
	 * The version is fixed at 1, so previously serialized records still load after a recompile.
	 * Change it when a field change makes older stored data incompatible.
	 */
	private static final long serialVersionUID = 1L;
	private String custID;		//客户编号
	private String oughtReadDate;	//应读表日期	
	private String readDate;	//读表日期	
	private String meterData;	//本次表底	
	/**
	 * Monthly usage is not derived from meterData. Both are set independently and may disagree.
	 */
	private String waterSum;	//本月用量	
	private String accWaterSum;	//累计用量	
	private String waterFee;	//本月水费	
	/**
	 * The penalty is kept as text like the other fields, and this class ties it to no total.
	 */
	private String penalty;	
	private String prevBalanc;	//上月余额	
	private String feeFrac;		//其他费用	
	/**
	 * The total is not computed from waterFee, garbageFee, feeFrac, penalty or prevBalanc. It
	 * returns whatever was set.
	 */
	private String waterFeeAll;	//合计	
	private String garbageFee;	//垃圾费	
	private String payDate;		//缴费日期
	private String payPlace;	//缴费地点
	private String arrearage;	//欠缴金额

	public String getCustID()
	{
		return custID;
	}

	public void setCustID(String custID)
	{
		this.custID = custID;
	}

	public String getOughtReadDate()
	{
		return oughtReadDate;
	}

	public void setOughtReadDate(String oughtReadDate)
	{
		this.oughtReadDate = oughtReadDate;
	}

	public String getReadDate()
	{
		return readDate;
	}

	public void setReadDate(String readDate)
	{
		this.readDate = readDate;
	}

	public String getMeterData()
	{
		return meterData;
	}

	public void setMeterData(String meterData)
	{
		this.meterData = meterData;
	}

	public String getWaterSum()
	{
		return waterSum;
	}

	public void setWaterSum(String waterSum)
	{
		this.waterSum = waterSum;
	}

	public String getAccWaterSum()
	{
		return accWaterSum;
	}

	public void setAccWaterSum(String accWaterSum)
	{
		this.accWaterSum = accWaterSum;
	}

	public String getWaterFee()
	{
		return waterFee;
	}

	public void setWaterFee(String waterFee)
	{
		this.waterFee = waterFee;
	}

	public String getPenalty()
	{
		return penalty;
	}

	public void setPenalty(String penalty)
	{
		this.penalty = penalty;
	}

	public String getPrevBalanc()
	{
		return prevBalanc;
	}

	public void setPrevBalanc(String prevBalanc)
	{
		this.prevBalanc = prevBalanc;
	}

	public String getFeeFrac()
	{
		return feeFrac;
	}

	public void setFeeFrac(String feeFrac)
	{
		this.feeFrac = feeFrac;
	}

	public String getWaterFeeAll()
	{
		return waterFeeAll;
	}

	public void setWaterFeeAll(String waterFeeAll)
	{
		this.waterFeeAll = waterFeeAll;
	}

	public String getGarbageFee()
	{
		return garbageFee;
	}

	public void setGarbageFee(String garbageFee)
	{
		this.garbageFee = garbageFee;
	}

	public String getPayDate()
	{
		return payDate;
	}

	public void setPayDate(String payDate)
	{
		this.payDate = payDate;
	}

	public String getPayPlace()
	{
		return payPlace;
	}

	public void setPayPlace(String payPlace)
	{
		this.payPlace = payPlace;
	}

	public String getArrearage()
	{
		return arrearage;
	}

	public void setArrearage(String arrearage)
	{
		this.arrearage = arrearage;
	}

}
