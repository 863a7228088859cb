/*
 * Holds a doctor's id and name along with the hospital code and department id that place the
 * doctor. Nothing links these fields to other objects, so matching a doctor to a department rests
 * on callers comparing the strings.
 */
package com.talrolia.intelligenceportal.model.city.reservation;

import java.io.Serializable;

/**
 * 医生实体
 */
public class ReservationDoctorEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String hosCode; // 医院编码
	private String depId; // 科室ID
	private String docId; // 医生ID
	private String docName; // 医生姓名

	public String getHosCode() {
		return hosCode;
	}

	public void setHosCode(String hosCode) {
		this.hosCode = hosCode;
	}

	public String getDepId() {
		return depId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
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
