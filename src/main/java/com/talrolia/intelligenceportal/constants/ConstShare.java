/*
 * Collects string keys for portal features in one place, so that callers refer to them by constant
 * instead of by literal. The values are short lowercase identifiers, and many share a prefix such
 * as "jia", "wo" or "cs". Some keys have a detail variant, formed by adding "_detail" to the base
 * value.
 */
package com.talrolia.intelligenceportal.constants;

public class ConstShare {

	/**
	 * Other code matches against these values as plain strings, so changing one changes which key
	 * it matches.
	 */
	public static final String KEY_JIA = "jia";
	public static final String KEY_WALLET = "qianbao";
	public static final String KEY_JIAJJYL = "jiajjyl";
	public static final String KEY_Epay = "epay";
	public static final String KEY_EpayActivity = "epayActivity";
	public static final String KEY_JIARQFCX = "jiarqfcx";
	
	public static final String KEY_JIASFCX = "jiasfcx";
	public static final String KEY_JIADFCX = "jiadfcx";
	/**
	 * Each detail key is its base key's value with "_detail" appended, e.g. "jiadf" becomes
	 * "jiadf_detail".
	 */
	public static final String KEY_JIADF_DETAIL ="jiadf_detail";
	public static final String KEY_JIASF_DETAIL ="jiasf_detail";
	public static final String KEY_WOJZCX ="wojzcx";
	public static final String KEY_WOGJJ ="wogjj";
	public static final String KEY_WOGJJ_DETAIL ="wogjj_detail";
	public static final String KEY_JIARQ_DETAIL ="jiarq_detail";
	public static final String KEY_WOSBCX ="wosbcx";

	/**
	 * KEY_CS is "cs", the bare prefix that every other key in this group starts with.
	 */
	public static final String KEY_CS ="cs";
	public static final String KEY_CSIYTX ="csiytx";
	public static final String KEY_CSBMTSWEB ="csbmtsweb";
	public static final String KEY_CSZXC ="cszxc";
	public static final String KEY_CSGYNJ ="csgynj";
	public static final String KEY_CSHBCX ="cshbcx";
	public static final String KEY_CSHC ="cshc";
	public static final String KEY_CSSFZCX ="cssfzcx";
	public static final String KEY_CSXJBG ="csxjbg";
	public static final String KEY_CSTMCX ="cstmcx";
	public static final String KEY_CSTQ ="cstq";
	public static final String KEY_CSSSLK ="cssslk";
	public static final String KEY_CSXXUE ="csxxue";
	public static final String KEY_CSYBYP ="csybyp";

	public static final String KEY_WOSMYX ="wosmyx";//公安
	public static final String KEY_WOCLWZ ="woclwz";//公安
	
	public static final String KEY_UNICOM_BILL ="unicombill";//联通的流量查询
	
	public static final String KEY_YYGHNEW = "yyghnew";	
	
	/**
	 * Same as KEY_YYGHNEW with "_cg" appended.
	 */
	public static final String KEY_YYGHNEW_CG = "yyghnew_cg";
	
	public static final String KEY_IOS_PARK = "ios_park";//IOS版平安出行
	
	public static final String KEY_YOGCGJK = "yogcgjk";
	
	public static final String KEY_YILIAOBX = "woyiliaobx";//医疗保险查询
	
	/**
	 * The value is spelled "woyaonglaobx", which differs from the constant's name, so match on the
	 * string exactly as written.
	 */
	public static final String KEY_WOYANGLAOBX = "woyaonglaobx";//养老保险查询
	public static final String KEY_YUYIN = "yuyin";//语音
}
