/*
 * Maps a home summary to the ORMLite table Family: device counts, statuses, temperatures, a family
 * id, the user string and a linked HomeFamilyEntity row. Fields marked @DatabaseField are stored
 * as columns. electricitys has no such mark, so it lives only in memory.
 */
package com.talrolia.intelligenceportal.model.family;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "Family")
public class HomeEntity implements Serializable {
	/**
	 * Fixed at 1, so Java serialization uses this id instead of one computed from the class shape.
	 * Serializing also needs home and each FeeEntity to be Serializable, or writeObject throws
	 * NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * These are plain int codes; no field below is typed or checked against them, and remoteStatus
	 * is a String rather than an int.
	 */
	public static final int STATUS_OPENED = 0;// 状态开
	public static final int STATUS_CLOSED = 1;// 状态关
	public static final int STATUS_NOTCONNECTED = 2;// 状态未连接

	public static final int DEVICE_REMOTE = 0;// 遥控器家庭气氛灯
	public static final int DEVICE_MONITOR = 1;// 摄像头
	public static final int DEVICE_GRAYBEARDWATCHER = 2;// 老人表

	@DatabaseField
	private int graybeardWatchers;// 老人表数量
	@DatabaseField
	private int monitorStatus;// 监视器状态数量
	@DatabaseField
	private int keepers;// 监护人数量
	@DatabaseField
	private String familyId;// 家庭ID
	@DatabaseField
	private String remoteStatus;// 家庭气氛灯开放状态
	/**
	 * ORMLite assigns this id when the row is inserted; before that it reads 0.
	 */
	@DatabaseField(generatedId = true)
	private int ID;
	@DatabaseField
	private String roomTempreture;// 室内的温度
	@DatabaseField
	private String outdoorTempreture;// 室外的温度
	/**
	 * foreignAutoCreate inserts the HomeFamilyEntity when this row is created and that entity has
	 * no id yet; foreignAutoRefresh loads its full fields whenever this row is read.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private HomeFamilyEntity home;
	@DatabaseField
	private String _user;
	/**
	 * Not a column, so after a database read it comes back as a fresh empty list; setElectricitys
	 * can replace it with null.
	 */
	private List<FeeEntity> electricitys = new ArrayList<FeeEntity>();

	public String getOutdoorTempreture() {
		return outdoorTempreture;
	}

	public void setOutdoorTempreture(String outdoorTempreture) {
		this.outdoorTempreture = outdoorTempreture;
	}

	public String getRoomTempreture() {
		return roomTempreture;
	}

	public void setRoomTempreture(String roomTempreture) {
		this.roomTempreture = roomTempreture;
	}

	public String get_user() {
		return _user;
	}

	public void set_user(String _user) {
		this._user = _user;
	}

	public HomeFamilyEntity getHome() {
		return home;
	}

	public void setHome(HomeFamilyEntity home) {
		this.home = home;
	}

	public List<FeeEntity> getElectricitys() {
		return electricitys;
	}

	public void setElectricitys(List<FeeEntity> electricitys) {
		this.electricitys = electricitys;
	}

	public int getMonitorStatus() {
		return monitorStatus;
	}

	public void setMonitorStatus(int monitorStatus) {
		this.monitorStatus = monitorStatus;
	}

	public int getKeepers() {
		return keepers;
	}

	public void setKeepers(int keepers) {
		this.keepers = keepers;
	}

	public String getRemoteStatus() {
		return remoteStatus;
	}

	public void setRemoteStatus(String remoteStatus) {
		this.remoteStatus = remoteStatus;
	}

	public int getGraybeardWatchers() {
		return graybeardWatchers;
	}

	public void setGraybeardWatchers(int graybeardWatchers) {
		this.graybeardWatchers = graybeardWatchers;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

}
