/*
 * Holds one bookable slot: the hospital, department and doctor it belongs to, its schedule code,
 * state, date and period, the fee, and whether it is split into time segments. The segments live
 * in a list, and the one picked is kept in a separate field. The two are set independently, so
 * nothing here ensures the picked segment is in the list.
 */
package com.talrolia.intelligenceportal.model.newreservation;

import java.io.Serializable;
import java.util.List;

/**
 * 号源实体
 */
public class ReservationDoctorHao implements Serializable {

	private static final long serialVersionUID = 1L;

	private String hosCode; // 医院编码
	private String hosFlag; // 医院标志
	private String depId; // 科室ID
	private String docId; // 医生ID
	private String schCode; // 排班编码
	private String schState; // 排班状态
	private String workDate; // 出诊日期
	private String workTime; // 出诊时段
	/**
	 * The fee is kept as text, so it must be converted before any arithmetic.
	 */
	private String charge; // 挂号费
	private String isSeg; // 是否分段
	private ReservationDetailEntity reservationDetail; // 选中的分段
	/**
	 * Null until set, like every list field in these classes.
	 */
	private List<ReservationDetailEntity> reservtionDetailEntity; // 分段列表

	public String getHosCode() {
		return hosCode;
	}

	public void setHosCode(String hosCode) {
		this.hosCode = hosCode;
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

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getSchCode() {
		return schCode;
	}

	public void setSchCode(String schCode) {
		this.schCode = schCode;
	}

	public String getSchState() {
		return schState;
	}

	public void setSchState(String schState) {
		this.schState = schState;
	}

	public String getWorkDate() {
		return workDate;
	}

	public void setWorkDate(String workDate) {
		this.workDate = workDate;
	}

	public String getWorkTime() {
		return workTime;
	}

	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}

	public String getCharge() {
		return charge;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public String getIsSeg() {
		return isSeg;
	}

	public void setIsSeg(String isSeg) {
		this.isSeg = isSeg;
	}

	public ReservationDetailEntity getReservationDetail() {
		return reservationDetail;
	}

	public void setReservationDetail(ReservationDetailEntity reservationDetail) {
		this.reservationDetail = reservationDetail;
	}

	public List<ReservationDetailEntity> getReservtionDetailEntity() {
		return reservtionDetailEntity;
	}

	public void setReservtionDetailEntity(List<ReservationDetailEntity> reservtionDetailEntity) {
		this.reservtionDetailEntity = reservtionDetailEntity;
	}
}
