/*
 * Holds one scan entry, a usage description and a creation time, both as unparsed strings.
 */
package com.talrolia.intelligenceportal.model.personalcenter;

/**
 * 一条扫码记录
 */
public class ScanRecord {
	private String useDesc;
	private String createTime;

	public String getUseDesc() {
		return useDesc;
	}

	public void setUseDesc(String useDesc) {
		this.useDesc = useDesc;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
