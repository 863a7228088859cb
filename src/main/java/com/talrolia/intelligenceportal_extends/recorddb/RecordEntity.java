/*
 * Plain holder for one stored log record. RecordManager.queryRecord fills one from each row it
 * reads, and deleteRecord uses only its id to remove that row after upload.
 */
package com.talrolia.intelligenceportal_extends.recorddb;

/**
 * 本地日志记录，对应表 RecordHelper.TABLE_NAME 的一行
 */
public class RecordEntity {
	/**
	 * Row id from RecordHelper.id. queryRecord returns rows in ascending id order, oldest first,
	 * and deleteRecord deletes by this value.
	 */
	private int id;
	private int logClass;
	/**
	 * Local time as text in the form "yyyy-MM-dd HH:mm:ss", set by addRecord when the row was
	 * written.
	 */
	private String timeStamp;
	private String userId;
	/**
	 * Longitude and latitude are kept as text taken from IpApplication. They are empty when no
	 * application instance was available.
	 */
	private String longitude;
	private String latitude;
	/**
	 * Value of the separate counter table, kept as text. It keeps rising after rows are deleted,
	 * so it is not the number of stored rows.
	 */
	private String logNumber;
	private String moduleId;
	/**
	 * addRecord never sets moduleIdExt or description, so rows it writes read back with whatever
	 * the table stores by default.
	 */
	private String moduleIdExt;
	private String operator;
	private String description;
	private String exceptionInfo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLogClass() {
		return logClass;
	}

	public void setLogClass(int logClass) {
		this.logClass = logClass;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLogNumber() {
		return logNumber;
	}

	public void setLogNumber(String logNumber) {
		this.logNumber = logNumber;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getModuleIdExt() {
		return moduleIdExt;
	}

	public void setModuleIdExt(String moduleIdExt) {
		this.moduleIdExt = moduleIdExt;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getExceptionInfo() {
		return exceptionInfo;
	}

	public void setExceptionInfo(String exceptionInfo) {
		this.exceptionInfo = exceptionInfo;
	}
}
