/*
 * Holds one integration value as a String, with no parsing or range check applied.
 */
package com.talrolia.intelligenceportal.model.my.main;

/**
 * 个人中心的驾照积分
 */
public class DlicenseInfo {
	private String integration;

	public String getIntegration() {
		return integration;
	}

	public void setIntegration(String integration) {
		this.integration = integration;
	}
}
