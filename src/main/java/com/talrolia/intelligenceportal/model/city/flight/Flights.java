package com.talrolia.intelligenceportal.model.city.flight;

import java.io.Serializable;

/**
 * The Flights data of a server reply, as Gson fills it.
 */
public class Flights implements Serializable {

	private String zhuangtai;
	private String hangbanhao;
	private String hangkonggongsi;
	private String shifazhan;
	private String jihuajiangluo;
	private String biangenjiangluo;
	private String shijijiangluo;
	private String mudizhan;
	private String jihuaqifei;
	private String biangengqifei;
	private String shijiqifei;

	public String getZhuangtai() {
		return zhuangtai;
	}

	public void setZhuangtai(String zhuangtai) {
		this.zhuangtai = zhuangtai;
	}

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
}
