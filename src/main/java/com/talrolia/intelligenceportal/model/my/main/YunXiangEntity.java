/*
 * Wraps a single NetworkDisk, the same type that NewParseMyMain embeds directly.
 */
package com.talrolia.intelligenceportal.model.my.main;

/**
 * 云享(云盘)接口数据
 */
public class YunXiangEntity {
	private NetworkDisk networkDisk;

	public NetworkDisk getNetworkDisk() {
		return networkDisk;
	}

	public void setNetworkDisk(NetworkDisk networkDisk) {
		this.networkDisk = networkDisk;
	}
}
