/*
 * Holds a department's id and name together with the code of the hospital it sits under; the three
 * strings are set on their own and stay null until set.
 */
package com.talrolia.intelligenceportal.model.city.reservation;

import java.io.Serializable;

/**
 * 科室实体
 */
public class ReservationDepartEntity implements Serializable {

	/**
	 * A fixed version id keeps earlier serialized copies readable after compatible edits.
	 */
	private static final long serialVersionUID = 1L;

	private String hosCode; // 医院编码
	private String depId; // 科室ID
	private String depName; // 科室名称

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

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}
}
