/*
 * Tracks one booking table's server and local version numbers, with its check and update times.
 * Each version has an int setter and a String setter. The String form goes through parseVersion,
 * so text read from storage can be assigned directly.
 */
package com.talrolia.intelligenceportal.model.newreservation;

/**
 * 预约数据表版本
 */
public class ReservationTableVersion {

	private String tableName; // 表名
	private int tableVersion; // 服务器版本
	private int localVersion; // 本地版本
	private String checkTime; // 检查时间
	private String updateTime; // 更新时间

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

	public int getLocalVersion() {
		return localVersion;
	}

	public void setLocalVersion(int localVersion) {
		this.localVersion = localVersion;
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

	/**
	 * Overload taking text; the int overload stores its argument as is, with no range check.
	 */
	public void setTableVersion(String tableVersion) {
		this.tableVersion = parseVersion(tableVersion);
	}

	public void setLocalVersion(String localVersion) {
		this.localVersion = parseVersion(localVersion);
	}

	/**
	 * Versions are read from the database as text; an empty or missing one counts as 0.
	 */
	private static int parseVersion(String version) {
		try {
			// Catching Exception covers both a NullPointerException from trim on null and a
			// NumberFormatException, so "7a" or "" yields 0, while " 7 " yields 7 because of the
			// trim.
			return Integer.parseInt(version.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
