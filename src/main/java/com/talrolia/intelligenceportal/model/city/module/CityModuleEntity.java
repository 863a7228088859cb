/*
 * Carries the attributes of one city module as plain strings with getters and setters, plus four
 * boolean helpers that read flag fields. Field declarations are scattered in groups between the
 * accessors. The helpers treat a flag as set only when its text is exactly "1", and every other
 * value, including null, reads as false. Flags without a helper, such as ISVERIFICATION,
 * AUTHORIZE_FLAG and RSA_FLAG, are returned as raw text for callers to interpret.
 */
package com.talrolia.intelligenceportal.model.city.module;

public class CityModuleEntity {

	private String CITYCLASSID;
	private String CLASSID;
	private String MOUDLETYPE;
	
	private String NEEDEDU;
	
	public String getNEEDEDU() {
		return NEEDEDU;
	}

	public void setNEEDEDU(String nEEDEDU) {
		NEEDEDU = nEEDEDU;
	}

	public String getPUBLIC_KEY() {
		return PUBLIC_KEY;
	}

	public void setPUBLIC_KEY(String pUBLIC_KEY) {
		PUBLIC_KEY = pUBLIC_KEY;
	}

	public String getRSA_FLAG() {
		return RSA_FLAG;
	}

	public void setRSA_FLAG(String rSA_FLAG) {
		RSA_FLAG = rSA_FLAG;
	}

	/**
	 * These are plain text holders declared after their accessors. The class does no key handling
	 * and never inspects RSA_FLAG.
	 */
	private String PUBLIC_KEY;
	private String RSA_FLAG;
	public String getKEY() {
		return KEY;
	}

	public void setKEY(String kEY) {
		KEY = kEY;
	}

	public String getVALUE() {
		return VALUE;
	}

	public void setVALUE(String vALUE) {
		VALUE = vALUE;
	}

	private String KEY;
	private String VALUE;

	public String getCLASSID() {
		return CLASSID;
	}

	public void setCLASSID(String cLASSID) {
		CLASSID = cLASSID;
	}

	public String getMOUDLETYPE() {
		return MOUDLETYPE;
	}

	public void setMOUDLETYPE(String mOUDLETYPE) {
		MOUDLETYPE = mOUDLETYPE;
	}

	public String getMOUDLEURL() {
		return MOUDLEURL;
	}

	public void setMOUDLEURL(String mOUDLEURL) {
		MOUDLEURL = mOUDLEURL;
	}

	public String getMOUDLEPIC() {
		return MOUDLEPIC;
	}

	public void setMOUDLEPIC(String mOUDLEPIC) {
		MOUDLEPIC = mOUDLEPIC;
	}

	private String MOUDLEURL;
	private String MOUDLEPIC;
	
	private String SHAREDETAIL;
	private String NEEDGUIDE;
	private String TIPDETAIL;
	private String NEEDTIP;
	private String NEEDSHARE;
	private String MODULEID;
	private String ISVERIFICATION;
	private String AUTHORIZE_FLAG;
	
	public String getSHAREDETAIL() {
		return SHAREDETAIL;
	}

	public void setSHAREDETAIL(String sHAREDETAIL) {
		SHAREDETAIL = sHAREDETAIL;
	}

	public String getNEEDGUIDE() {
		return NEEDGUIDE;
	}

	public void setNEEDGUIDE(String nEEDGUIDE) {
		NEEDGUIDE = nEEDGUIDE;
	}

	public String getTIPDETAIL() {
		return TIPDETAIL;
	}

	public void setTIPDETAIL(String tIPDETAIL) {
		TIPDETAIL = tIPDETAIL;
	}

	public String getNEEDTIP() {
		return NEEDTIP;
	}

	public void setNEEDTIP(String nEEDTIP) {
		NEEDTIP = nEEDTIP;
	}

	public String getNEEDSHARE() {
		return NEEDSHARE;
	}

	public void setNEEDSHARE(String nEEDSHARE) {
		NEEDSHARE = nEEDSHARE;
	}
	
	/**
	 * Calls "1".equals(NEEDTIP) rather than NEEDTIP.equals, so a null field yields false instead
	 * of throwing. Values like "0", "" or " 1" also yield false, because there is no trimming or
	 * numeric parsing.
	 */
	public boolean isNeedTipDetail(){
		return "1".equals(NEEDTIP);
	}
	
	/**
	 * Reads NEEDGUIDE, not a field named after the method, and applies the same exact "1" test.
	 */
	public boolean isNeedGuard(){
		return "1".equals(NEEDGUIDE);
	}

	/**
	 * Applies the same rule to NEEDEDU: "1" gives true, while null or anything else gives false.
	 */
	public boolean isNeedEdu(){
		return "1".equals(NEEDEDU);
	}

	public String getMODULEID() {
		return MODULEID;
	}

	public void setMODULEID(String mODULEID) {
		MODULEID = mODULEID;
	}

	public boolean isNeedShare(){
		return "1".equals(NEEDSHARE);
	}

	public String getISVERIFICATION() {
		return ISVERIFICATION;
	}

	public void setISVERIFICATION(String iSVERIFICATION) {
		ISVERIFICATION = iSVERIFICATION;
	}

	public String getCITYCLASSID() {
		return CITYCLASSID;
	}

	public void setCITYCLASSID(String cITYCLASSID) {
		CITYCLASSID = cITYCLASSID;
	}

	public String getAUTHORIZE_FLAG() {
		return AUTHORIZE_FLAG;
	}

	public void setAUTHORIZE_FLAG(String aUTHORIZE_FLAG) {
		AUTHORIZE_FLAG = aUTHORIZE_FLAG;
	}
	
}
