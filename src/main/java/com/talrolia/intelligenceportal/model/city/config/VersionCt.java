package com.talrolia.intelligenceportal.model.city.config;

import java.io.Serializable;

/**
 * The VersionCt data of a server reply, as Gson fills it.
 */
public class VersionCt implements Serializable {

	private static final long serialVersionUID = 1L;

	private String curVersion;// 当前版本
	private String downloadpath;// 下载地址
	private String remark;// 更新说明
	private String upgradeFlag;// 升级标志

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
