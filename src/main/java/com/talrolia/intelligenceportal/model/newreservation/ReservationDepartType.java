/*
 * Holds one department type, fills itself from a "###"-delimited download record and renders an
 * INSERT for the local type table. The parse sets only depType, deptypeName and the update time
 * passed in; the id, creation, user and delete fields are left as they were. toSql writes just the
 * two type columns, with single quotes doubled.
 */
package com.talrolia.intelligenceportal.model.newreservation;

import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationUtil;

import java.io.Serializable;

/**
 * 科室类型实体
 */
public class ReservationDepartType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id; // ID
	private String createTime; // 创建时间
	private String upateTime; // 修改时间
	private String create_user; // 发布人ID
	private String update_user; // 更新人ID
	private String delFlag; // 是否删除
	private String depType; // 科室类型
	private String deptypeName; // 科室类型名称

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
	 * Fills this type from one "###"-separated record of the department type download: depType,
	 * deptypeName.
	 */
	public void fromDataList(String upateTime, String data) {
		String[] values = null;
		try {
			// The -1 limit keeps trailing empties, so "x###" gives depType "x" and an empty name
			// rather than an index error.
			values = data.split("###", -1);
			setDepType(values[0]);
			setDeptypeName(values[1]);
			// Set last, so a record with only one field throws before the time is stored, leaving
			// depType set and the time unset.
			setUpateTime(upateTime);
		} catch (Exception e) {
			// values is still null here when data itself was null.
			System.out.println("--parse-deptype-error---" + ReservationUtil.arrayToString(values) + "||" + data);
			e.printStackTrace();
		}
	}

	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * A null type or name appears as the quoted text 'null', because escapeSql passes null through
	 * and concatenation prints it.
	 */
	public String toSql() {
		return "INSERT INTO t_znmh_hos_depart_type(deptype,deptypename) VALUES('"
				+ escapeSql(getDepType()) + "','" + escapeSql(getDeptypeName()) + "')";
	}
}
