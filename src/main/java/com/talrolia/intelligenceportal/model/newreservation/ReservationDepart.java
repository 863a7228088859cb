/*
 * Holds one hospital department, fills itself from a "###"-delimited download record and writes
 * itself back as one SQL INSERT for the local department table. fromDataList assigns columns by
 * position and catches every failure, so a short or broken record leaves a partly filled object
 * instead of throwing. toSql quotes each text value after doubling its single quotes and writes
 * the sequence unquoted. depIntro is neither read by the parser nor written by toSql.
 */
package com.talrolia.intelligenceportal.model.newreservation;

import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationUtil;

import java.io.Serializable;

/**
 * 科室实体
 */
public class ReservationDepart implements Serializable {

	private static final long serialVersionUID = 1L;

	private String hosCode; // 医院编码
	private String hosName; // 医院名称
	private String hosFlag; // 医院标志
	private String depId; // 科室ID
	private String depName; // 科室名称
	private String depIntro; // 科室简介
	private String isZj; // 是否有专家
	private String isZk; // 是否有专科
	private String depType; // 科室类型
	private String depTypeName; // 科室类型名称
	/**
	 * The only int column, so fromDataList must parse it and toSql writes it bare; a new object
	 * keeps 0 when parsing fails.
	 */
	private int depSeque; // 科室顺序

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

	public String getHosFlag() {
		return hosFlag;
	}

	public void setHosFlag(String hosFlag) {
		this.hosFlag = hosFlag;
	}

	public String getDepId() {
		return depId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getDepIntro() {
		return depIntro;
	}

	public void setDepIntro(String depIntro) {
		this.depIntro = depIntro;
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

	public int getDepSeque() {
		return depSeque;
	}

	public void setDepSeque(int depSeque) {
		this.depSeque = depSeque;
	}

	/**
	 * Fills this department from one "###"-separated record of the department table download, in
	 * the column order of toSql: hosCode, hosName, hosFlag, depId, depName, isZj, isZk, depType,
	 * depTypeName, depSeque.
	 */
	public void fromDataList(String upateTime, String data) {
		// Declared outside the try so the error log can still print whatever split produced.
		String[] values = null;
		try {
			// The -1 limit keeps trailing empty fields; "a###b###" gives three values, the last
			// one empty.
			values = data.split("###", -1);
			// A record with fewer than nine fields throws at a later index, after earlier setters
			// have already run.
			setHosCode(values[0]);
			setHosName(values[1]);
			setHosFlag(values[2]);
			setDepId(values[3]);
			setDepName(values[4]);
			setIsZj(values[5]);
			setIsZk(values[6]);
			setDepType(values[7]);
			setDepTypeName(values[8]);
			// Parsed in its own try, so a nine-field record or a non-numeric tenth field keeps
			// every text column and leaves depSeque unchanged.
			try {
				setDepSeque(Integer.parseInt(values[9]));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			// values is still null here when data itself was null, since split never ran.
			System.out.println("--parse-dep-error---" + ReservationUtil.arrayToString(values) + "||" + data);
			e.printStackTrace();
		}
	}

	private static String escapeSql(String value) {
		// Doubles each single quote, so a'b becomes a''b inside the quoted literal; null passes
		// through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * A null text field ends up as the quoted text 'null', not SQL NULL, because concatenation
	 * prints the null reference.
	 */
	public String toSql() {
		return "INSERT INTO t_znmh_hospital_depart(hoscode,hosname,hosflag,depid,depname,iszj,iszk,deptype,deptypename,depseque) VALUES('"
				+ escapeSql(getHosCode()) + "','" + escapeSql(getHosName()) + "','" + escapeSql(getHosFlag()) + "','" + escapeSql(getDepId()) + "','" + escapeSql(getDepName()) + "','" + escapeSql(getIsZj()) + "','" + escapeSql(getIsZk()) + "','" + escapeSql(getDepType()) + "','" + escapeSql(getDepTypeName()) + "'," + getDepSeque() + ")";
	}
}
