package com.talrolia.intelligenceportal.model.newreservation;

import java.io.Serializable;

/**
 * The ReservationTableVersion data of a server reply, as Gson fills it.
 */
public class ReservationTableVersion implements Serializable {

	private String tableName;
	private int tableVersion;
	private int localVersion;
	private String checkTime;
	private String updateTime;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public int getTableVersion() {
		return tableVersion;
	}

	public void setTableVersion(int tableVersion) {
		this.tableVersion = tableVersion;
	}

	/** The version as the table's TEXT column holds it; empty or not a number is 0. */
	public void setTableVersion(String tableVersion) {
		try {
			this.tableVersion = Integer.parseInt(tableVersion.trim());
		} catch (Exception e) {
			this.tableVersion = 0;
		}
	}

	public int getLocalVersion() {
		return localVersion;
	}

	public void setLocalVersion(int localVersion) {
		this.localVersion = localVersion;
	}

	/** The version as the table's TEXT column holds it; empty or not a number is 0. */
	public void setLocalVersion(String localVersion) {
		try {
			this.localVersion = Integer.parseInt(localVersion.trim());
		} catch (Exception e) {
			this.localVersion = 0;
		}
	}

	public String getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(String checkTime) {
		this.checkTime = checkTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
