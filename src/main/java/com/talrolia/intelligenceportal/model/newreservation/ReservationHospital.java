/*
 * Holds one hospital row: mostly string columns, plus a display distance and an int ordering
 * value. fromDataList fills fifteen columns from one "###"-separated record. toSql writes those
 * same fifteen, plus isSeg, as an INSERT into t_znmh_hospital, so both methods share the column
 * order from hosCode through hosSeque. getDistanceString turns the distance into a short label
 * ending in "km". The id, creation, update, user, delete and pinyin fields are reached only
 * through their getters and setters.
 */
package com.talrolia.intelligenceportal.model.newreservation;

import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Locale;

/**
 * @Description 医院实体
 */
public class ReservationHospital implements Serializable {

private static final long serialVersionUID = 1L;
    
    private String id;// ID    
    private String createTime;// 创建时间
    private String upateTtme;// 修改时间
    private String create_user;// 发布人ID
    private String update_user;// 更新人ID
    private String delFlag;// 是否删除
    private String hosCode;// 医院编码
    private String hosName;// 医院名称
    private String forcePay;// 是否强制收费
    private String imgUrl;// 医院图片Url
    private String hosType;//医院类型 
    private String hosTraffic;// 医院交通
    private String hosIntro;// 医院简介
    private String hosFlag;// 医院标志
    private String supplyTime;// 可预约放号时间
    private String resCycle;// 预约天数
    private String stopTime;// 停止预约提前小时数
    private String cancelTime;// 取消预约提前小时数
    private String fetchTime;// 取号提前小时数
    private String longitude;// 经度
    private String latitude;// 纬度
    private String hosPingyin;//医院拼音
    private String hosPy;//医院拼音首字母大写
    private String isSeg;//判断是否已分段
    /**
     * getDistanceString labels this value with a "km" suffix, and zero prints as "0.00km".
     */
    private double distance;//距离
    /**
     * Set from the fifteenth record field in fromDataList. If that field is missing or not an
     * integer, it keeps its prior value, which defaults to 0.
     */
    private int hosSeque;//医院顺序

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

	public String getUpateTtme() {
		return upateTtme;
	}

	public void setUpateTtme(String upateTtme) {
		this.upateTtme = upateTtme;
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

	public String getHosIntro() {
		return hosIntro;
	}

	public void setHosIntro(String hosIntro) {
		this.hosIntro = hosIntro;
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

	public String getHosPingyin() {
		return hosPingyin;
	}

	public void setHosPingyin(String hosPingyin) {
		this.hosPingyin = hosPingyin;
	}

	public String getHosPy() {
		return hosPy;
	}

	public void setHosPy(String hosPy) {
		this.hosPy = hosPy;
	}

	public double getDistance() {
		return distance;
	}

	/**
	 * Precision depends on size. Above 1, the value is rounded half up to a whole number (2.5
	 * gives "3km"). Above 0.1 and up to 1, it keeps one truncated decimal (0.57 gives "0.5km", 1.0
	 * gives "1.0km"). At 0.1 or below, it keeps two truncated decimals padded to two digits (0.07
	 * gives "0.07km").
	 */
	public String getDistanceString() {
		String tem = "";
		if (distance > 1) {
			BigDecimal b = new BigDecimal(this.distance);
			b = b.setScale(0, BigDecimal.ROUND_HALF_UP);
			tem = b.toString();
		} else if (distance > 0.1) {
			tem = (int) distance + "." + (int) (10 * distance % 10);
		} else {
			// Locale.US keeps the padded digits in ASCII whatever the device locale is.
			tem = (int) distance + "." + String.format(Locale.US, "%02d", (int) (100 * distance % 100));
		}
		return tem + "km";
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}
    
	
	public int getHosSeque() {
		return hosSeque;
	}

	public void setHosSeque(int hosSeque) {
		this.hosSeque = hosSeque;
	}
	
	
	/**
	 * Expects fields in this order: code, name, type, traffic, flag, forcePay, fetchTime, imgUrl,
	 * supplyTime, stopTime, resCycle, cancelTime, longitude, latitude, sequence. Errors are
	 * printed, not thrown, so a bad record leaves a partly filled object.
	 */
	public void fromDataList(String upateTime, String data){
		String[] values = null;
		try {
			// The -1 limit keeps trailing empty fields, so "A###B###" yields an empty third
			// element instead of a shorter array.
			values = data.split("###",-1);
			setHosCode(values[0]);
			setHosName(values[1]);
			setHosType(values[2]);
			setHosTraffic(values[3]);
			setHosFlag(values[4]);
			setForcePay(values[5]);
			setFetchTime(values[6]);
			setImgUrl(values[7]);
			setSupplyTime(values[8]);
			setStopTime(values[9]);
			setResCycle(values[10]);
			setCancelTime(values[11]);
			setLongitude(values[12]);
			setLatitude(values[13]);
			// This inner catch handles a missing fifteenth field or non-numeric text, so only
			// hosSeque is skipped and the fourteen string fields stay set.
			try{
				setHosSeque(Integer.parseInt(values[14]));
			}catch(Exception e){
				e.printStackTrace();
			}
		} catch (Exception e) {
			// Reached when fewer than fourteen fields arrive or data is null. Setters that ran
			// before the failing index keep their values.
			System.out.println("--parse-hos-error---"+ReservationUtil.arrayToString(values)+"||"+data);
			e.printStackTrace();
		}
	
	}

	/**
	 * @return the isSeg
	 */
	public String getIsSeg() {
		return isSeg;
	}

	/**
	 * @param isSeg the isSeg to set
	 */
	public void setIsSeg(String isSeg) {
		this.isSeg = isSeg;
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value) {
		// For example, O'Brien becomes O''Brien. A null passes through, and toSql's concatenation
		// then writes it as the text null inside quotes.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Each string column is quoted after escapeSql. hosSeque and isSeg are appended bare, so isSeg
	 * must already be text SQL accepts as a value, and a null isSeg produces the keyword null.
	 */
	public String toSql(){
		return "INSERT INTO t_znmh_hospital(hoscode,hosname,hostype,hostraffic,hosflag,forcepay,fetchtime,imgurl,supplytime,stoptime,rescycle,canceltime,longitude,latitude,hosseque,isseg) VALUES('"+
		escapeSql(getHosCode())+"','"+escapeSql(getHosName())+"','"+escapeSql(getHosType())+"','"+escapeSql(getHosTraffic())+"','"+escapeSql(getHosFlag())+"','"+escapeSql(getForcePay())+"','"+escapeSql(getFetchTime())+"','"+escapeSql(getImgUrl())+"','"+escapeSql(getSupplyTime())+"','"+escapeSql(getStopTime())+"','"+escapeSql(getResCycle())+"','"+escapeSql(getCancelTime())+"','"+escapeSql(getLongitude())+"','"+escapeSql(getLatitude())+"',"+getHosSeque()+","+getIsSeg()+")";
	}
	
}
