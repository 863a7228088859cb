package com.talrolia.intelligenceportal.model.newreservation;

import java.io.Serializable;

/**
 * The ReservationTableVersion data of a server reply, as Gson fills it.
 */
public class ReservationTableVersion implements Serializable {

	private String id;
	private String hosCode;
	private String hosName;
	private String forcePay;
	private String imgUrl;
	private String hosType;
	private String hosTraffic;
	private String hosFlag;
	private String supplyTime;
	private String resCycle;
	private String stopTime;
	private String cancelTime;
	private String fetchTime;
	private String longitude;
	private String latitude;
	private String hosSeque;
	private String isSeg;
	private String depId;
	private String depName;
	private String isZj;
	private String isZk;
	private String depType;
	private String depTypeName;
	private String depSeque;
	private String createTime;
	private String upateTime;
	private String create_user;
	private String update_user;
	private String delFlag;
	private String deptypeName;
	private String key;
	private String result;
	private String time;
	private String tableName;
	private String tableVersion;
	private String localVersion;
	private String checkTime;
	private String updateTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getForcePay() {
		return forcePay;
	}

	public void setForcePay(String forcePay) {
		this.forcePay = forcePay;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getHosType() {
		return hosType;
	}

	public void setHosType(String hosType) {
		this.hosType = hosType;
	}

	public String getHosTraffic() {
		return hosTraffic;
	}

	public void setHosTraffic(String hosTraffic) {
		this.hosTraffic = hosTraffic;
	}

	public String getHosFlag() {
		return hosFlag;
	}

	public void setHosFlag(String hosFlag) {
		this.hosFlag = hosFlag;
	}

	public String getSupplyTime() {
		return supplyTime;
	}

	public void setSupplyTime(String supplyTime) {
		this.supplyTime = supplyTime;
	}

	public String getResCycle() {
		return resCycle;
	}

	public void setResCycle(String resCycle) {
		this.resCycle = resCycle;
	}

	public String getStopTime() {
		return stopTime;
	}

	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}

	public String getCancelTime() {
		return cancelTime;
	}

	public void setCancelTime(String cancelTime) {
		this.cancelTime = cancelTime;
	}

	public String getFetchTime() {
		return fetchTime;
	}

	public void setFetchTime(String fetchTime) {
		this.fetchTime = fetchTime;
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

	public String getHosSeque() {
		return hosSeque;
	}

	public void setHosSeque(String hosSeque) {
		this.hosSeque = hosSeque;
	}

	public String getIsSeg() {
		return isSeg;
	}

	public void setIsSeg(String isSeg) {
		this.isSeg = isSeg;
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

	public String getDepSeque() {
		return depSeque;
	}

	public void setDepSeque(String depSeque) {
		this.depSeque = depSeque;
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

	public String getDeptypeName() {
		return deptypeName;
	}

	public void setDeptypeName(String deptypeName) {
		this.deptypeName = deptypeName;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getTableVersion() {
		return tableVersion;
	}

	public void setTableVersion(String tableVersion) {
		this.tableVersion = tableVersion;
	}

	public String getLocalVersion() {
		return localVersion;
	}

	public void setLocalVersion(String localVersion) {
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
}
