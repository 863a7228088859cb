package com.talrolia.intelligenceportal.model.city.config;

import java.io.Serializable;

/**
 * The app's newest version as the config gives it: its number, download address, release notes
 * and whether the upgrade is mandatory.
 */
public class VersionCt implements Serializable {

	private String curVersion;
	private String downloadpath;
	private String remark;
	private String upgradeFlag;

	public String getCurVersion() {
		return curVersion;
	}

	public void setCurVersion(String curVersion) {
		this.curVersion = curVersion;
	}

	public String getDownloadpath() {
		return downloadpath;
	}

	public void setDownloadpath(String downloadpath) {
		this.downloadpath = downloadpath;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUpgradeFlag() {
		return upgradeFlag;
	}

	public void setUpgradeFlag(String upgradeFlag) {
		this.upgradeFlag = upgradeFlag;
	}
}
