/*
 * Serializable holder for one traffic point reading, with fifteen string fields named after
 * upper-case keys such as ROAD_NAME, SPEED and CONG_LEVEL. VoiceTrafficListParse.parse fills each
 * field from the same-named key of one map in its objlist, so the field names must mirror those
 * keys. Every value, including speeds, coordinates and the update time, is kept as text without
 * conversion.
 */
package com.talrolia.intelligenceportal.model.pronunciation;

import java.io.Serializable;

/**
 * @Description (语音解析实体类)
 */
public class VoiceTrafficItemParse implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
	 * field set stays compatible.
	 */
	private static final long serialVersionUID = 815547127918622432L;

	private String ROAD_NAME;
	private String DISPLAY_NAME;
	private String DIRECTION;
	private String POINT_NO;
	/**
	 * PIC and the lower-case pic below are separate fields, filled from the keys "PIC" and "pic".
	 * Map lookups are case-sensitive, so each key reaches only its own field.
	 */
	private String PIC;
	private String INSTANT_SPEED;
	private String pic;
	private String SPEED;
	private String LATITUDE;
	private String CONG_LEVEL;
	private String SEGMENT_ID;
	private String LONGITUDE;
	private String POINT_NAME;
	private String POINTLEVEL;
	private String UPDATETIME;

	public String getROAD_NAME() {
		return ROAD_NAME;
	}

	public void setROAD_NAME(String rOAD_NAME) {
		ROAD_NAME = rOAD_NAME;
	}

	public String getDISPLAY_NAME() {
		return DISPLAY_NAME;
	}

	public void setDISPLAY_NAME(String dISPLAY_NAME) {
		DISPLAY_NAME = dISPLAY_NAME;
	}

	public String getDIRECTION() {
		return DIRECTION;
	}

	public void setDIRECTION(String dIRECTION) {
		DIRECTION = dIRECTION;
	}

	public String getPOINT_NO() {
		return POINT_NO;
	}

	public void setPOINT_NO(String pOINT_NO) {
		POINT_NO = pOINT_NO;
	}

	public String getPIC() {
		return PIC;
	}

	public void setPIC(String pIC) {
		PIC = pIC;
	}

	public String getINSTANT_SPEED() {
		return INSTANT_SPEED;
	}

	public void setINSTANT_SPEED(String iNSTANT_SPEED) {
		INSTANT_SPEED = iNSTANT_SPEED;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getSPEED() {
		return SPEED;
	}

	public void setSPEED(String sPEED) {
		SPEED = sPEED;
	}

	public String getLATITUDE() {
		return LATITUDE;
	}

	public void setLATITUDE(String lATITUDE) {
		LATITUDE = lATITUDE;
	}

	public String getCONG_LEVEL() {
		return CONG_LEVEL;
	}

	public void setCONG_LEVEL(String cONG_LEVEL) {
		CONG_LEVEL = cONG_LEVEL;
	}

	public String getSEGMENT_ID() {
		return SEGMENT_ID;
	}

	public void setSEGMENT_ID(String sEGMENT_ID) {
		SEGMENT_ID = sEGMENT_ID;
	}

	public String getLONGITUDE() {
		return LONGITUDE;
	}

	public void setLONGITUDE(String lONGITUDE) {
		LONGITUDE = lONGITUDE;
	}

	public String getPOINT_NAME() {
		return POINT_NAME;
	}

	public void setPOINT_NAME(String pOINT_NAME) {
		POINT_NAME = pOINT_NAME;
	}

	public String getPOINTLEVEL() {
		return POINTLEVEL;
	}

	public void setPOINTLEVEL(String pOINTLEVEL) {
		POINTLEVEL = pOINTLEVEL;
	}

	public String getUPDATETIME() {
		return UPDATETIME;
	}

	public void setUPDATETIME(String uPDATETIME) {
		UPDATETIME = uPDATETIME;
	}

}
