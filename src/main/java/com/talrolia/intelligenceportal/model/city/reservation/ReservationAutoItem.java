package com.talrolia.intelligenceportal.model.city.reservation;

import java.io.Serializable;

/**
 * The ReservationAutoItem data of a server reply, as Gson fills it.
 */
public class ReservationAutoItem implements Serializable {

	private String docName;
	private String hosName;
	private String depName;
	private String hosCode;
	private String depId;
	private String docId;

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getHosName() {
		return hosName;
	}

	public void setHosName(String hosName) {
		this.hosName = hosName;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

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
}
