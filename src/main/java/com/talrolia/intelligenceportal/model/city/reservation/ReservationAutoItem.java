/*
 * Holds one hospital, department and doctor triple as six plain strings. Each field is set on its
 * own with no checks, so it stays null until its setter runs. Being Serializable, an instance can
 * be written out whole.
 */
package com.talrolia.intelligenceportal.model.city.reservation;

import java.io.Serializable;

/**
 * 自动提醒实体
 */
public class ReservationAutoItem implements Serializable {

	/**
	 * Pinned at 1 so a serialized copy keeps matching this class after compatible edits.
	 */
	private static final long serialVersionUID = 1L;

	private String hosCode; // 医院编码
	private String hosName; // 医院名称
	private String depId; // 科室ID
	private String depName; // 科室名称
	private String docId; // 医生ID
	private String docName; // 医生姓名

	public String getHosCode() {
		return hosCode;
	}

	public void setHosCode(String hosCode) {
		this.hosCode = hosCode;
	}

	public String getHosName() {
		return hosName;
	}

	public void setHosName(String hosName) {
		this.hosName = hosName;
	}

	public String getDepId() {
		return depId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}
}
