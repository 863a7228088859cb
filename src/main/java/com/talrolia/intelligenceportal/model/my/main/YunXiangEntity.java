package com.talrolia.intelligenceportal.model.my.main;

import java.io.Serializable;

/**
 * The YunXiangEntity data of a server reply, as Gson fills it.
 */
public class YunXiangEntity implements Serializable {

	private String networkDisk;

	public String getNetworkDisk() {
		return networkDisk;
	}

	public void setNetworkDisk(String networkDisk) {
		this.networkDisk = networkDisk;
	}
}
