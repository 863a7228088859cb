/*
 * Holds a license id and an integration value, both kept as strings exactly as set.
 */
package com.talrolia.intelligenceportal.model.my.traffic;

/**
 * 驾照信息
 */
public class LicenseEntity {
	private String dLicenseId;
	/**
	 * Stored as given; no numeric conversion happens here.
	 */
	private String integration;

	public String getDLicenseId() {
		return dLicenseId;
	}

	public void setDLicenseId(String dLicenseId) {
		this.dLicenseId = dLicenseId;
	}

	public String getIntegration() {
		return integration;
	}

	public void setIntegration(String integration) {
		this.integration = integration;
	}
}
