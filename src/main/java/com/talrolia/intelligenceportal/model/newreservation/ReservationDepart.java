package com.talrolia.intelligenceportal.model.newreservation;

import java.io.Serializable;

/**
 * The ReservationDepart data of a server reply, as Gson fills it.
 */
public class ReservationDepart implements Serializable {

	private String depName;
	private String hosCode;
	private String hosName;
	private String depId;
	private String depType;
	private String depTypeName;
	private String depIntro;
	private String hosFlag;
	private String isZj;
	private String isZk;
	private int depSeque;

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getHosCode() {
		return hosCode;
	}

	public void setHosCode(String hosCode) {
		this.hosCode = hosCode;
	}

	public String getHosName() {
		return hosName;
	}

	public void setHosName(String hosName) {
		this.hosName = hosName;
	}

	public String getDepId() {
		return depId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	public String getDepType() {
		return depType;
	}

	public void setDepType(String depType) {
		this.depType = depType;
	}

	public String getDepTypeName() {
		return depTypeName;
	}

	public void setDepTypeName(String depTypeName) {
		this.depTypeName = depTypeName;
	}

	public String getDepIntro() {
		return depIntro;
	}

	public void setDepIntro(String depIntro) {
		this.depIntro = depIntro;
	}

	public String getHosFlag() {
		return hosFlag;
	}

	public void setHosFlag(String hosFlag) {
		this.hosFlag = hosFlag;
	}

	public String getIsZj() {
		return isZj;
	}

	public void setIsZj(String isZj) {
		this.isZj = isZj;
	}

	public String getIsZk() {
		return isZk;
	}

	public void setIsZk(String isZk) {
		this.isZk = isZk;
	}

	public int getDepSeque() {
		return depSeque;
	}

	public void setDepSeque(int depSeque) {
		this.depSeque = depSeque;
	}

	/**
	 * Fills the fields from one "###"-separated record of the department table's download:
	 * hosCode, hosName, hosFlag, depId, depName, isZj, isZk, depType, depTypeName, depSeque.
	 */
	public void fromDataList(String upateTime, String data) {
		try {
			String[] values = data.split("###", -1);
			setHosCode(values[0]);
			setHosName(values[1]);
			setHosFlag(values[2]);
			setDepId(values[3]);
			setDepName(values[4]);
			setIsZj(values[5]);
			setIsZk(values[6]);
			setDepType(values[7]);
			setDepTypeName(values[8]);
			try {
				setDepSeque(Integer.parseInt(values[9]));
			} catch (Exception e) {
				setDepSeque(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/** The INSERT of this department into T_ZNMH_HOSPITAL_DEPART. */
	public String toSql() {
		return "INSERT INTO T_ZNMH_HOSPITAL_DEPART(HOSCODE,HOSNAME,HOSFLAG,DEPID,DEPNAME,ISZJ,ISZK,DEPTYPE,DEPTYPENAME,DEPSEQUE) VALUES('"
				+ escapeSql(getHosCode()) + "','" + escapeSql(getHosName()) + "','" + escapeSql(getHosFlag()) + "','"
				+ escapeSql(getDepId()) + "','" + escapeSql(getDepName()) + "','" + escapeSql(getIsZj()) + "','"
				+ escapeSql(getIsZk()) + "','" + escapeSql(getDepType()) + "','" + escapeSql(getDepTypeName()) + "',"
				+ getDepSeque() + ")";
	}
}
