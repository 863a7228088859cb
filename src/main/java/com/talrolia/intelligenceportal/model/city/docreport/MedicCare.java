/*
 * Holds the same three report strings as DocReportDetailItem, in another package. The two are
 * distinct types, so one cannot be assigned to the other.
 */
package com.talrolia.intelligenceportal.model.city.docreport;

import java.io.Serializable;

/**
 * 检验报告
 */
public class MedicCare implements Serializable {

	/**
	 * Pinned at 1 so that compatible changes keep old serialized copies readable.
	 */
	private static final long serialVersionUID = 1L;

	private String name; // 报告名称
	private String medinum; // 报告编号
	private String path; // 报告文件路径

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMedinum() {
		return medinum;
	}

	public void setMedinum(String medinum) {
		this.medinum = medinum;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
