package com.talrolia.intelligenceportal.model.city;

import java.io.Serializable;
import java.util.List;

/**
 * The DocReportDetailList data of a server reply, as Gson fills it.
 */
public class DocReportDetailList implements Serializable {

	private List<DocReportDetailItem> medicareList;

	public List<DocReportDetailItem> getMedicareList() {
		return medicareList;
	}

	public void setMedicareList(List<DocReportDetailItem> medicareList) {
		this.medicareList = medicareList;
	}
}
