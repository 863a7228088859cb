/*
 * Holds one flight's status as eleven strings: the flight and carrier, the two stations, planned,
 * changed and actual times for both takeoff and landing, and a status. No field is derived from
 * another, and nothing here parses the times.
 */
package com.talrolia.intelligenceportal.model.city.flight;

import java.io.Serializable;

/**
 * 航班动态
 */
public class Flights implements Serializable {

	/**
	 * Pinned at 1 so that compatible field changes keep stored copies readable.
	 */
	private static final long serialVersionUID = 1L;

	private String hangbanhao; // 航班号
	private String hangkonggongsi; // 航空公司
	private String shifazhan; // 始发站
	private String mudizhan; // 目的站
	/**
	 * The planned, changed and actual takeoff times are independent fields. Setting the actual
	 * time does not clear the other two, so all three may be filled at once.
	 */
	private String jihuaqifei; // 计划起飞
	private String biangengqifei; // 变更起飞
	private String shijiqifei; // 实际起飞
	private String jihuajiangluo; // 计划降落
	/**
	 * Spelled biangenjiangluo, unlike the pattern of biangengqifei. Its getter and setter keep
	 * this spelling, and reply keys must match it exactly for the field to fill.
	 */
	private String biangenjiangluo; // 变更降落
	private String shijijiangluo; // 实际降落
	/**
	 * Free text; nothing in this class maps it to a fixed set of states.
	 */
	private String zhuangtai; // 状态

	public String getHangbanhao() {
		return hangbanhao;
	}

	public void setHangbanhao(String hangbanhao) {
		this.hangbanhao = hangbanhao;
	}

	public String getHangkonggongsi() {
		return hangkonggongsi;
	}

	public void setHangkonggongsi(String hangkonggongsi) {
		this.hangkonggongsi = hangkonggongsi;
	}

	public String getShifazhan() {
		return shifazhan;
	}

	public void setShifazhan(String shifazhan) {
		this.shifazhan = shifazhan;
	}

	public String getMudizhan() {
		return mudizhan;
	}

	public void setMudizhan(String mudizhan) {
		this.mudizhan = mudizhan;
	}

	public String getJihuaqifei() {
		return jihuaqifei;
	}

	public void setJihuaqifei(String jihuaqifei) {
		this.jihuaqifei = jihuaqifei;
	}

	public String getBiangengqifei() {
		return biangengqifei;
	}

	public void setBiangengqifei(String biangengqifei) {
		this.biangengqifei = biangengqifei;
	}

	public String getShijiqifei() {
		return shijiqifei;
	}

	public void setShijiqifei(String shijiqifei) {
		this.shijiqifei = shijiqifei;
	}

	public String getJihuajiangluo() {
		return jihuajiangluo;
	}

	public void setJihuajiangluo(String jihuajiangluo) {
		this.jihuajiangluo = jihuajiangluo;
	}

	public String getBiangenjiangluo() {
		return biangenjiangluo;
	}

	public void setBiangenjiangluo(String biangenjiangluo) {
		this.biangenjiangluo = biangenjiangluo;
	}

	public String getShijijiangluo() {
		return shijijiangluo;
	}

	public void setShijijiangluo(String shijijiangluo) {
		this.shijijiangluo = shijijiangluo;
	}

	public String getZhuangtai() {
		return zhuangtai;
	}

	public void setZhuangtai(String zhuangtai) {
		this.zhuangtai = zhuangtai;
	}
}
