package com.talrolia.intelligenceportal.model.newreservation;

import java.io.Serializable;

/**
 * The ReservationDepartType data of a server reply, as Gson fills it.
 */
public class ReservationDepartType implements Serializable {

	private String id;
	private String createTime;
	private String upateTime;
	private String create_user;
	private String update_user;
	private String delFlag;
	private String depType;
	private String deptypeName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpateTime() {
		return upateTime;
	}

	public void setUpateTime(String upateTime) {
		this.upateTime = upateTime;
	}

	public String getCreate_user() {
		return create_user;
	}

	public void setCreate_user(String create_user) {
		this.create_user = create_user;
	}

	public String getUpdate_user() {
		return update_user;
	}

	public void setUpdate_user(String update_user) {
		this.update_user = update_user;
	}

	public String getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}

	public String getDepType() {
		return depType;
	}

	public void setDepType(String depType) {
		this.depType = depType;
	}

	public String getDeptypeName() {
		return deptypeName;
	}

	public void setDeptypeName(String deptypeName) {
		this.deptypeName = deptypeName;
	}

	/**
	 * Fills the fields from one "###"-separated record of the department type table's download:
	 * depType, deptypeName, delFlag, createTime, upateTime, create_user, update_user.
	 */
	public void fromDataList(String upateTime, String data) {
		try {
			String[] values = data.split("###", -1);
			setDepType(values[0]);
			setDeptypeName(values[1]);
			setDelFlag(values[2]);
			setCreateTime(values[3]);
			setUpateTime(values[4]);
			setCreate_user(values[5]);
			setUpdate_user(values[6]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/** The INSERT of this department type into T_ZNMH_HOS_DEPART_TYPE. */
	public String toSql() {
		return "INSERT INTO T_ZNMH_HOS_DEPART_TYPE(DEPTYPE,DEPTYPENAME,DELFLAG,CREATETIME,UPATETIME,CREATE_USER,UPDATE_USER) VALUES('"
				+ escapeSql(getDepType()) + "','" + escapeSql(getDeptypeName()) + "','" + escapeSql(getDelFlag()) + "','"
				+ escapeSql(getCreateTime()) + "','" + escapeSql(getUpateTime()) + "','" + escapeSql(getCreate_user()) + "','"
				+ escapeSql(getUpdate_user()) + "')";
	}
}
