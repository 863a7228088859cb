/*
 * Holds seven strings describing one listed drug. Every value, including the payment ratio and the
 * sale flag, stays text and is neither parsed nor checked here.
 */
package com.talrolia.intelligenceportal.model.city.citymedic;

import java.io.Serializable;

/**
 * 医保药品
 */
public class MedicineEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mediName; // 商品名
	private String commonName; // 通用名
	private String markType; // 剂型
	private String payType; // 医保类别
	/**
	 * Kept as received, so a caller needing a number must parse it and handle text that is not
	 * numeric.
	 */
	private String payPropo; // 自付比例
	/**
	 * A string rather than a boolean, so callers compare its text.
	 */
	private String isMediShow; // 是否销售
	private String remark; // 备注

	public String getMediName() {
		return mediName;
	}

	public void setMediName(String mediName) {
		this.mediName = mediName;
	}

	public String getCommonName() {
		return commonName;
	}

	public void setCommonName(String commonName) {
		this.commonName = commonName;
	}

	public String getMarkType() {
		return markType;
	}

	public void setMarkType(String markType) {
		this.markType = markType;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPayPropo() {
		return payPropo;
	}

	public void setPayPropo(String payPropo) {
		this.payPropo = payPropo;
	}

	public String getIsMediShow() {
		return isMediShow;
	}

	public void setIsMediShow(String isMediShow) {
		this.isMediShow = isMediShow;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
