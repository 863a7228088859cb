/*
 * Holds one doctor for a booking list: identity, title, photo URL, the hospital and department it
 * sits under, flags for follow state, auto reminder and bookability, a booking count, and the
 * doctor's own slot list. Its hosCode, hosFlag and depId fields carry the same names as those on
 * ReservationDepart and ReservationDoctorHao.
 */
package com.talrolia.intelligenceportal.model.newreservation;

import java.io.Serializable;
import java.util.List;

/**
 * 医生实体
 */
public class ReservationDoctor implements Serializable {

	private static final long serialVersionUID = 1L;

	private String docId; // 医生ID
	private String docName; // 医生姓名
	private String docIntro; // 医生简介
	/**
	 * Like isAuto and isYuYue, this flag is a string rather than a boolean, and this class defines
	 * no accepted values.
	 */
	private String docState; // 关注状态
	private String principalship; // 职称
	private String imgUrl; // 头像Url
	private String hosCode; // 医院编码
	private String hosName; // 医院名称
	private String hosFlag; // 医院标志
	private String depId; // 科室ID
	private String depName; // 科室名称
	private String isAuto; // 是否自动提醒
	private String isYuYue; // 是否可预约
	/**
	 * The only numeric field, defaulting to 0, whereas ReservationYuYue keeps a count of the same
	 * name as a string.
	 */
	private int yuYueCount; // 预约人次
	/**
	 * Null until set, not an empty list, so callers must test for null before iterating.
	 */
	private List<ReservationDoctorHao> doctorHaoList; // 号源列表

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getDocIntro() {
		return docIntro;
	}

	public void setDocIntro(String docIntro) {
		this.docIntro = docIntro;
	}

	public String getDocState() {
		return docState;
	}

	public void setDocState(String docState) {
		this.docState = docState;
	}

	public String getPrincipalship() {
		return principalship;
	}

	public void setPrincipalship(String principalship) {
		this.principalship = principalship;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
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

	public String getIsAuto() {
		return isAuto;
	}

	public void setIsAuto(String isAuto) {
		this.isAuto = isAuto;
	}

	public String getIsYuYue() {
		return isYuYue;
	}

	public void setIsYuYue(String isYuYue) {
		this.isYuYue = isYuYue;
	}

	public int getYuYueCount() {
		return yuYueCount;
	}

	public void setYuYueCount(int yuYueCount) {
		this.yuYueCount = yuYueCount;
	}

	public List<ReservationDoctorHao> getDoctorHaoList() {
		return doctorHaoList;
	}

	public void setDoctorHaoList(List<ReservationDoctorHao> doctorHaoList) {
		this.doctorHaoList = doctorHaoList;
	}
}
