/*
 * Wraps medicareList; unlike its DocReportDetailItem elements, this holder is not Serializable.
 */
package com.talrolia.intelligenceportal.model.city;

import java.util.List;

/**
 * 检验报告列表
 */
public class DocReportDetailList {

	private List<DocReportDetailItem> medicareList;

	public List<DocReportDetailItem> getMedicareList() {
		return medicareList;
	}

	public void setMedicareList(List<DocReportDetailItem> medicareList) {
		this.medicareList = medicareList;
	}
}
