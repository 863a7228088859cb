/*
 * Acts as a single dispatcher for local database work: callers pick an operation with one of the
 * negative integer codes and pass its arguments in a string-keyed map, and getDbObject routes the
 * call to the reservation data service held by each instance or to the location helper from
 * SQLiteUtils. Each branch reads its own keys from the map, casts them, and returns whatever the
 * storage call produced. Every exception inside a branch is caught there, so a failure reaches the
 * caller only as a null result, in some branches also with an error report.
 */
package com.talrolia.intelligenceportal.net;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.talrolia.intelligenceportal.db.ReservationDataService;
import com.talrolia.intelligenceportal.db.SQLiteUtils;
import com.talrolia.intelligenceportal.utils.ErrorTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 本地数据库数据操作
 */
public class DBOperator {
	// 获取所有的医院，包括位置信息
	public static final int RESERVATION_GETALLHOSPITAL = -1001;
	// 根据医院的code获取所有的科室分类
	public static final int RESERVATION_GETDEPARTTYPHOSPITALCODE = -1002;
	// 根据科室分类获取所有的科室列表。
	public static final int RESERVATION_GETDEPARTBYHOSCODEANDDEPARTTYPE = -1003;
	// 根据科室的code获取所有的信息
	public static final int RESERVATION_GETDEPARTBYDEPARTID = -1004;
	// 通过科室的名字找医院集合
	public static final int RESERVATION_GETHOSPITALBYDEPNAME = -1005;
	// 根据网络返回的版本更新表的版本号
	public static final int RESERVATION_UPDATETABLEVERSIONFROMNET = -1006;
	// 表是否有新版本
	public static final int RESERVATION_GETTABLEHAVENEWVERSION = -1007;
	// 更新完毕的table
	public static final int RESERVATION_UPDATETABLELOCALVERSION = -1008;
	// 执行sql文件
	public static final int RESERVATION_EXECUTESQLFILE = -1009;
	// 根据传过来的sql语句来创建数据库
	public static final int RESERVATION_INSERTDATAFROMSQLSTRING = -1010;
	// 根据传过来的sqlJson来创建数据库
	public static final int RESERVATION_INSERTDATAFROMSQLSTRINGJSON = -1011;
	// 需要更新的表的名字。
	public static final int RESERVATION_GETNEEDUPDATETABLENAME = -1012;
	// 数据在本地数据库生成表
	public static final int RESERVATION_INSERTDATAFROMDATALIST = -1013;

	/**
	 * 添加地址记录,参数：latitude 纬度, longitude 经度, userid, moudlekey, uploadtype
	 * */
	public static final int LOCATIONINFO_ADDLOCATION = -1014;

	/**
	 * Function : 获取所有未上传的位置信息记录
	 * 
	 * @return
	 */
	public static final int LOCATIONINFO_GETALLLOCATION = -1015;

	/**
	 * Function : 清除所有的位置信息 :String
	 * 
	 * @return
	 */
	public static final int LOCATIONINFO_DELALLLOCATION = -1016;

	/**
	 * Cache update uses a separate -2000 range, apart from the -1000 codes of the local
	 * reservation and location operations.
	 */
	public static final int NET_UPDATECACHE = -2001;// 更新缓存
	/**
	 * Holds an application-level context so that an instance does not keep an Activity alive.
	 */
	private Context mContext;
	private ReservationDataService service;

	/**
	 * context must not be null; a null context throws NullPointerException before the service is
	 * created.
	 */
	public DBOperator(Context context) {
		super();
		if (context instanceof Application) {
			mContext = context;
		} else {
			mContext = context.getApplicationContext();
		}
		// One service per instance, shared by the cache branch and every reservation branch.
		service = new ReservationDataService(mContext);
	}

	/**
	 * Returns null for an unknown code, when a branch throws, and from the cache and SQL-json
	 * branches, which never set result. parameterMap may be null only for codes that read nothing
	 * from it: location query, location clear, all hospitals and need-update table names.
	 */
	public Object getDbObject(final int method_status,
			Map<String, Object> parameterMap, Handler handler) {
		Object result = null;
		switch (method_status) {
		case NET_UPDATECACHE:
			try {
				// Expects a HashMap under "map" holding "key" and "responseResult"; a missing or
				// wrongly typed entry is swallowed by the outer catch with no report, while a
				// failure inside createOrUpdateCache is reported.
				HashMap<String, String> cache = (HashMap<String, String>) parameterMap
						.get("map");
				String key = cache.get("key");
				String response = cache.get("responseResult");

				try {
					service.createOrUpdateCache(key, response);
				} catch (Exception e) {
					ErrorTracker.e(e, CacheManager.class,
							"create or update cache error");
					e.printStackTrace();
				}

			} catch (Exception e) {
			}

			break;
		case LOCATIONINFO_ADDLOCATION:
			try {
				// Each value must be a String: a missing key passes null on to addLocation,
				// another type throws ClassCastException, which is reported and leaves result
				// null.
				String latitude = (String) parameterMap.get("latitude");
				String longitude = (String) parameterMap.get("longitude");
				String userid = (String) parameterMap.get("userid");
				String moudlekey = (String) parameterMap.get("moudlekey");
				String uploadtype = (String) parameterMap.get("uploadtype");
				result = SQLiteUtils.GetInstance().addLocation(mContext,
						latitude, longitude, userid, moudlekey,
						uploadtype);
			} catch (Exception e) {
				ErrorTracker.e(e, DBOperator.class, "add location error");
				e.printStackTrace();
			}

			break;
		case LOCATIONINFO_GETALLLOCATION:
			try {
				result = SQLiteUtils.GetInstance().queryAllLocation(this.mContext);
			} catch (Exception e) {
			}
			break;
		case LOCATIONINFO_DELALLLOCATION:
			try {
				result = SQLiteUtils.GetInstance().clearAllLocation(mContext);
			} catch (Exception e) {
			}
			break;
		// 获取所有医院数据，并计算距离
		case RESERVATION_GETALLHOSPITAL:
			try {
				// Distances are filled into the hospital list from the service before it is
				// returned.
				result = ReservationUtil.fillDisntance(service.getAllHospital());
			} catch (Exception e) {
			}
			break;
		// 根据医院的code获取科室分类
		case RESERVATION_GETDEPARTTYPHOSPITALCODE:
			try {
				String hosCode = (String) parameterMap.get("hosCode");
				result = service.getDepartByHospitalCodeDistinctDepartType(hosCode);
			} catch (Exception e) {
			}
			break;
		// // 4.根据科室分类信息 和医院进行查询
		case RESERVATION_GETDEPARTBYHOSCODEANDDEPARTTYPE:
			try {
				String hosCode = (String) parameterMap.get("hosCode");
				String depType = (String) parameterMap.get("depType");
				result = service.getDepartByHosCodeAndDepType(hosCode, depType);
			} catch (Exception e) {
			}
			break;
		// 5按科室的id查询科室
		case RESERVATION_GETDEPARTBYDEPARTID:
			try {
				String depId = (String) parameterMap.get("depId");
				result = service.getDepartByDepId(depId);
			} catch (Exception e) {
			}
			break;
		// 6.通过科室的名字找医院集合.GetHospitalByDapartName
		case RESERVATION_GETHOSPITALBYDEPNAME:
			try {
				String depName = (String) parameterMap.get("depName");
				result = service.getHospitalByDepartName(depName);
			} catch (Exception e) {
			}
			break;
		// 7.更新表的版本号
		case RESERVATION_UPDATETABLEVERSIONFROMNET:
			try {
				// The raw list is handed to the service unchecked; an entry of another type only
				// fails inside the service, if at all.
				List versionList = (List) parameterMap
						.get("versions");
				result = service.updateVersionFromNet(versionList);
			} catch (Exception e) {
			}
			break;
		// 8.判断表里是否有新版本
		case RESERVATION_GETTABLEHAVENEWVERSION:
			try {
				String tableName = (String) parameterMap.get("tableName");
				result = service.isTableHasNewVersion(tableName);
			} catch (Exception e) {
			}
			break;

		// 表更新完毕，更新本地版本
		case RESERVATION_UPDATETABLELOCALVERSION:
			try {
				String tableName = (String) parameterMap.get("tableName");
				result = service.finishUpdateTable(tableName);
			} catch (Exception e) {
			}
			break;
		// 根据传过来的sql语句插入数据
		case RESERVATION_INSERTDATAFROMSQLSTRING:
			try {
				String tableName = (String) parameterMap.get("tableName");
				String sql = (String) parameterMap.get("sql");
				result = service.insertDataFromSqlString(tableName, sql);
			} catch (Exception e) {
			}
			break;

		// 9.通过json解析并执行。
		case RESERVATION_INSERTDATAFROMSQLSTRINGJSON:
			try {
				JSONObject jsonObject = (JSONObject) parameterMap
						.get("sqlJson");

				// Only the first key present, checked in the order depart, departType, hospital,
				// is inserted: for a JSON holding both "depart" and "hospital" only the depart SQL
				// runs and hospital is ignored in this call.
				if (jsonObject.has("depart")) {
					service.insertDataFromSqlString("depart",
							jsonObject.optString("depart"));
				} else if (jsonObject.has("departType")) {
					service.insertDataFromSqlString("departType",
							jsonObject.optString("departType"));
				} else if (jsonObject.has("hospital")) {
					service.insertDataFromSqlString("hospital",
							jsonObject.optString("hospital"));
				}
				System.out.println("--updateFinished-");
			} catch (Exception e) {
				ErrorTracker.e(e, DBOperator.class,
						"insert data from sql json error");
				e.printStackTrace();
			}
			break;
		case RESERVATION_INSERTDATAFROMDATALIST:
			try {
				ReservationUtil.log("insertDataStart");
				JSONObject jsonObject = (JSONObject) parameterMap
						.get("sqlJson");
				// Unlike the branch above, every key present is inserted, in the order depart,
				// departType, hospital; if the departType insert throws, depart stays inserted,
				// hospital is skipped and result stays null.
				if (jsonObject.has("depart")) {
					service.insertDataFromDataList("depart",
							jsonObject.optString("depart"));
				}
				if (jsonObject.has("departType")) {
					service.insertDataFromDataList("departType",
							jsonObject.optString("departType"));
				}
				if (jsonObject.has("hospital")) {
					service.insertDataFromDataList("hospital",
							jsonObject.optString("hospital"));
				}
				ReservationUtil.log("insertDatafinished");
				ReservationUtil.log("--updatedatafinished--", true);
				result = true; // null tells the caller that the load failed

			} catch (Exception e) {
				ErrorTracker.e(e, DBOperator.class,
						"insert data from data list error");
				e.printStackTrace();
			}
			break;
		case RESERVATION_GETNEEDUPDATETABLENAME:
			try {
				// Tables are checked in a fixed order, so if depart and hospital have newer
				// versions the result is ["depart", "hospital"]; an empty list means nothing to
				// update, while null means one of the version checks threw.
				List<String> list = new ArrayList<String>();
				if (service.isTableHasNewVersion("depart")) {
					list.add("depart");
				}
				if (service.isTableHasNewVersion("departType")) {
					list.add("departType");
				}
				if (service.isTableHasNewVersion("hospital")) {
					list.add("hospital");
				}
				result = list;
			} catch (Exception e) {
			}
			break;
		// Unknown codes touch nothing and return null.
		default:
			break;
		}
		return result;
	}

}
