/*
 * Holds nine String properties describing a NetworkDisk; both NewParseMyMain and YunXiangEntity
 * embed this type. Sizes and item entries stay as received, so no unit conversion, arithmetic or
 * limit check happens here.
 */
package com.talrolia.intelligenceportal.model.my.main;

/**
 * 个人中心的云盘信息
 */
public class NetworkDisk {
	/**
	 * status is free text, not an enum, so any value a setter receives is kept.
	 */
	private String status;
	/**
	 * size and usedSize are separate strings, and nothing ensures usedSize does not exceed size,
	 * so computing free space means parsing both and handling bad text.
	 */
	private String size;
	private String usedSize;
	private String cloudAlbum;
	private String contacts;
	private String medicalReport;
	private String creditFile;
	private String cloudWords;
	private String cloudCap;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getUsedSize() {
		return usedSize;
	}

	public void setUsedSize(String usedSize) {
		this.usedSize = usedSize;
	}

	public String getCloudAlbum() {
		return cloudAlbum;
	}

	public void setCloudAlbum(String cloudAlbum) {
		this.cloudAlbum = cloudAlbum;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getMedicalReport() {
		return medicalReport;
	}

	public void setMedicalReport(String medicalReport) {
		this.medicalReport = medicalReport;
	}

	public String getCreditFile() {
		return creditFile;
	}

	public void setCreditFile(String creditFile) {
		this.creditFile = creditFile;
	}

	public String getCloudWords() {
		return cloudWords;
	}

	public void setCloudWords(String cloudWords) {
		this.cloudWords = cloudWords;
	}

	public String getCloudCap() {
		return cloudCap;
	}

	public void setCloudCap(String cloudCap) {
		this.cloudCap = cloudCap;
	}
}
