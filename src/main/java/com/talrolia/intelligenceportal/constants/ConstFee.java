package com.talrolia.intelligenceportal.constants;

/**
 * 用电交费code
 */
public class ConstFee {
	/** 南京 用电*/
	public static final String FEE_POWER = "alipay_power_D00001";
	/** 南京 供气*/
	public static final String FEE_GAS = "alipay_gas_00001";
	/** 南京市主城区*/
	public static final String FEE_WATER_DOWNTOWN = "alipay_water_10001";
	/** 江宁区*/
	public static final String FEE_WATER_JN = "alipay_water_10006";
}
