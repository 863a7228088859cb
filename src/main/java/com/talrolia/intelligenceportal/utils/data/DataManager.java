/*
 * Sends network and local-database requests through two HttpManger instances, and all their
 * results come back to one Android Handler. The handler sorts results by message code. Negative
 * codes are local-database replies; positive codes have their response header unwrapped. Each
 * result is then passed to one of two onPostHandle overloads. These overloads cache module list,
 * system config, personal, weather and login data, and post an EventBus event when the new data
 * differs from the cache (login posts on every success). Some results start the next request: a
 * saved location leads to reading saved locations, uploading them and a follow-up database call.
 * The reservation sync runs version check, store versions, find stale tables, download, then write
 * tables.
 */
package com.talrolia.intelligenceportal.utils.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.talrolia.intelligenceportal.model.BaseParseResponse;
import com.talrolia.intelligenceportal.model.LocationInfo;
import com.talrolia.intelligenceportal.model.ParseResponse;
import com.talrolia.intelligenceportal.model.ParseResponse1;
import com.talrolia.intelligenceportal.model.WeatherIndexEntity;
import com.talrolia.intelligenceportal.model.city.config.Config;
import com.talrolia.intelligenceportal.model.city.config.ConfigList;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.model.city.module.CityModuleList;
import com.talrolia.intelligenceportal.model.my.main.NewParseMyMain;
import com.talrolia.intelligenceportal.model.navigation.NavigationParams;
import com.talrolia.intelligenceportal.model.newreservation.ReservationTableVersion;
import com.talrolia.intelligenceportal.model.newreservation.ReservationTableVersionList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.BeanUtil;
import com.talrolia.intelligenceportal.utils.ErrorTracker;
import com.talrolia.intelligenceportal.utils.LogUtil;
import com.talrolia.intelligenceportal.utils.MD5;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.data.request.Family;
import com.talrolia.intelligenceportal.utils.data.request.My;
import com.talrolia.intelligenceportal.utils.tts.TTSManager;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {
	/**
	 * Shared instance; initInstance overwrites it, so calling it after getInstance drops every
	 * cached value held by the earlier object.
	 */
	public static DataManager s_DataManager;

	private Context mContext;

	/**
	 * Used for all network requests and also for the location database calls (-1014, -1015,
	 * -1016), while dbManger carries the reservation table database calls; both report to
	 * mHandler.
	 */
	private HttpManger http;
	private HttpManger dbManger;
	/**
	 * Latest parsed result for each data kind. The compare step in onPostHandle checks new results
	 * against these before deciding to post a change event.
	 */
	private My.MyData myData;// 我信息
	private Family.FamilyData familyData;
	private Weather.WeatherData weatherData;
	private Login.LoginData loginData;
	private SysConfig.SysConfigData sysConfigData;
	// ModuleList 列表
	private ModuleList.ModuleListData moduleListData;

	public static void initInstance(Context context) {
		s_DataManager = new DataManager(context);
	}

	/**
	 * Falls back to the application object as context when initInstance has not run yet.
	 */
	public static DataManager getInstance() {
		if (s_DataManager == null) {
			s_DataManager = new DataManager(IpApplication.getInstance());
		}
		return s_DataManager;
	}

	public DataManager(Context context) {
		mContext = context;
		// mHandler is an instance field initializer, so it is already assigned when the
		// constructor body runs and both managers receive a non-null handler.
		http = new HttpManger(mContext, mHandler);
		dbManger = new HttpManger(mContext, mHandler);
	}

	public Weather.WeatherData getWeatherData() {
		return weatherData;
	}

	public void setWeatherData(Weather.WeatherData weatherData) {
		this.weatherData = weatherData;
	}

	public ModuleList.ModuleListData getModuleListData() {
		return moduleListData;
	}

	public void setModuleListData(ModuleList.ModuleListData moduleListData) {
		this.moduleListData = moduleListData;
	}

	public SysConfig.SysConfigData getSysConfigData() {
		return sysConfigData;
	}

	public void setSysConfigData(SysConfig.SysConfigData sysConfigData) {
		this.sysConfigData = sysConfigData;
	}

	public Login.LoginData getLoginData() {
		return loginData;
	}

	public void setLoginData(Login.LoginData loginData) {
		this.loginData = loginData;
	}

	public Family.FamilyData getFamilyData() {
		return familyData;
	}

	public void setFamilyData(Family.FamilyData familyData) {
		this.familyData = familyData;
	}

	public My.MyData getMyData() {
		return myData;
	}

	public void setMyData(My.MyData myData) {
		this.myData = myData;
	}

	public void requestLoginFinishedData() {
		// Clearing the cache makes the next module list response count as new, because the 2623
		// branch posts its event whenever moduleListData is null.
		setModuleListData(null);
		System.out.println("--event-requestloginfinisheddata--");
	}

	public void requestMainResume() {
		// Re-requests the module list with the loading flag set; requestMainTabChange does the
		// same.
		requestModuleListData(true);
	}

	/**
	 * 请求上传推送信息
	 * 
	 * @param userId
	 * @param jpushId
	 */
	public void requestUploadBaidupushInfo(String userId, String jpushId) {
		// A null or empty id sends nothing and leaves the stored preferences untouched.
		if (jpushId == null || jpushId.equals("")) {
			return;
		}

		String jpushIdOld = IpApplication.getInstance().getPublicSharedPreference(mContext, "jpush_registionid");
		String jpushIdUploaded=IpApplication.getInstance().getPublicSharedPreference(mContext, "jpush_registionid_uploaded");
		
		System.out.println("uploaduserinfo" + jpushIdOld + "---aaaaaaa-jpushIdUploaded---"+jpushIdUploaded);
		// The uploaded flag is set to "1" before sending and reset to "0" only by a successful
		// 2935 response. An id is skipped only after it has gone up. Example: stored id "A" with
		// flag "1" after a failed upload, then a new call with "A" sends again.
		if (jpushId.equals(jpushIdOld)&&jpushIdUploaded.equals("0")) {
			return;
		}
		IpApplication.getInstance().setPublicSharedPreference(mContext, "jpush_registionid", jpushId);
		IpApplication.getInstance().setPublicSharedPreference(mContext, "jpush_registionid_uploaded", "1");
		Map<String, Object> body = new HashMap<String, Object>();

		body.put("channelId", jpushId);
		// userId appears only in this log line; the request body holds just channelId.
		System.out.println("-----uploaduserinfo--u" + userId + "c" + jpushId);
		http.httpRequest(2935, body);
	}

	public void requestMainTabChange() {
		requestModuleListData(true);
	}

	/**
	 * Stores the point in the local database rather than sending it directly. Success for -1014
	 * triggers reading all saved points (-1015), uploading them as 2713, and then a -1016 database
	 * call.
	 */
	public void requestUploadLocation(double lat, double lon) {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("longitude", "" + lon);
		body.put("latitude", "" + lat);
		body.put("userid", IpApplication.getInstance().getUserId_2());
		body.put("moudlekey", "login");
		// "0" marks a foreground report, "1" a background one.
		body.put("uploadtype", IpApplication.getInstance().isAppForeGround()?"0":"1");
		http.dbRequset(-1014, body);
		ErrorTracker.i("infoupload", DataManager.getInstance().getClass(), "uploadlocation|"+lat+"|"+lon+"|hasnet:"+NetworkUtils.checkNetwork(mContext)+"|"+IpApplication.getInstance().getUserId_2());
	}

	/**
	 * 请求模块列表数据
	 */
	public void requestModuleListData(boolean isLoading) {
		Map<String, Object> body = new HashMap<String, Object>();
		String currentVersionCode_saved = DataDictionary.newInstance(mContext).getDataDictionary("version_code");
		// When the installed version code differs from the saved one, the user-scoped menuVersion
		// is cleared and the new code saved, so this runs once per version change.
		if (!(""+IpApplication.getVersionCode()).equals(currentVersionCode_saved)) {
			DataDictionary.newInstance(mContext).saveDataDictionaryUser("menuVersion", "");
			DataDictionary.newInstance(mContext).saveDataDictionary("version_code", ""+IpApplication.getVersionCode());
		}
		// The request always sends an empty menuVersion, whatever is stored; the stored value only
		// appears in the log below.
		body.put("menuVersion", "");
		
		System.out.println("----QueryModuleList-req--"+DataDictionary.newInstance(mContext).getDataDictionaryUser("menuVersion"));
		http.httpRequest(2623, body, isLoading);

	}

	public void requestUploadNavigationInfo(String lat, String lng,String locType) {

		// Nothing is sent when no navigation params are set.
		NavigationParams params = IpApplication.getInstance().getNavigationParams();
		if (params != null) {
			String url = params.getUrl();
			String key = params.getKey();
			// Picks the query separator from the base URL. Example: base "u" with key "k", lat
			// "1", lng "2", type "t" becomes "u?key=k&lat=1&lng=2&locType=t&clientType=android". A
			// base that already holds "?" gets "&" instead. Values are appended without URL
			// encoding.
			if (url.contains("?")) {
				url += "&";
			} else {
				url += "?";
			}
			url += "key=" + key;
			url += "&lat=" + lat;
			url += "&lng=" + lng;
			url += "&locType=" + locType;
			
			// 标志 代表来自Android
			url+="&clientType=android";
			JSONObject obj = new JSONObject();
			try {
				obj.put("url", url);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			TTSManager.getInstance(IpApplication.getInstance()).debugLog("navigation", "gps定位成功 lat:"+lat+"lng:"+lng+"locType:"+locType+" 开始上报数据");
			// gpsSuccess is called before the request goes out; its outcome comes back as 2304 to
			// the five-argument onPostHandle as a raw string.
			params.gpsSuccess();
			http.httpMapRequest(2304, url, 0);
			
		}
	}

	public void requestCityzenCard(boolean isLoading) {
		HashMap<String, Object> body = new HashMap<String, Object>();
		http.httpRequest(2303, body, isLoading);
	}

	public void requestUnreadMsgNumber(boolean isLoading) {
		// Counts are cleared before sending, so they stay empty until the 2993 response refills
		// them, and stay empty if it fails.
		IpApplication.getInstance().clearUnreadCount();
		HashMap<String, Object> body = new HashMap<String, Object>();
		http.httpRequest(2993, body, isLoading);
	}

	public void requestSysConfigData(boolean isLoading) {
		HashMap<String, Object> body = new HashMap<String, Object>();
		http.httpRequest(308, body, isLoading);
	}

	public void requestWeatherData(boolean isLoading) {
		HashMap<String, Object> body = new HashMap<String, Object>();
		http.httpRequest(65539, body, isLoading);
	}

	public void requestMyData(boolean isLoading) {
		HashMap<String, Object> body = new HashMap<String, Object>();
		http.httpRequest(1024, body, isLoading);
	}

	public void requestLogin(String username, String password) {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("loginName", username);
		// The password is hashed with MD5.getMD5ForSso before it leaves the device; the 37
		// response builds LoginData.
		body.put("password", MD5.getMD5ForSso(password));
		http.httpRequest(37, body);
	}
	

	public void requestReservationVersion() {
		// First step of the reservation table sync. Each later step is started from onPostHandle:
		// 2821, then -1006, then -1012, then 2804, then -1013.
		ReservationUtil.log("--sendcheckVersion--");
		HashMap<String, Object> body = new HashMap<String, Object>();
		http.httpRequest(2821, body);
	}
	
	public void dbUpdateTable(String tableName,String sql) {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("tableName", tableName);
		body.put("sql", sql);
		// Its -1010 result reaches onPostHandle, but no branch there acts on it.
		dbManger.dbRequset(-1010, body);
	}
	
	public void dbUpdateAllTable(JSONObject resp) {
		System.out.println("--startUpdateTable-"+resp);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("sqlJson", resp);
		dbManger.dbRequset(-1013, body);
	}
	/**
	 * 更新预约挂号表的版本号
	 * @param localList
	 */
	public void dbUpdateTableVersionFromNet(List<ReservationTableVersion> localList) {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("versions", localList);
		dbManger.dbRequset(-1006, body);
	}
	public void dbGetNeedUpdateTables() {
		HashMap<String, Object> body = new HashMap<String, Object>();
		dbManger.dbRequset(-1012, body);
	}
	
    /**
     * Builds one {"table": name} object per recognized name in the fixed order depart, departType,
     * hospital; other names are ignored. Example: ["hospital","depart"] gives
     * [{"table":"depart"},{"table":"hospital"}]. A null list throws inside the try, so the array
     * stays empty and no request is made.
     */
    public void requestReservationDbData(List<String> needUpdateTables) {
		//下载表格数据
		Map<String, Object> body = new HashMap<String, Object>();
		JSONArray tableList=new JSONArray();
		JSONObject item=new JSONObject();
		try {
			if(needUpdateTables.contains("depart")){
				item.put("table", "depart");
				tableList.put(item);
			}
			if(needUpdateTables.contains("departType")){
				item=new JSONObject();
				item.put("table", "departType");
				tableList.put(item);
			}
			if(needUpdateTables.contains("hospital")){
				item=new JSONObject();
				item.put("table", "hospital");
				tableList.put(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		body.put("tableList", tableList);
		System.out.println("-body--"+body);
		// With no table to fetch, the sync ends here and logs that local data is current.
		if(tableList.length()!=0){
			http.httpRequest(2804, body);
			ReservationUtil.log("开始下载数据"+body);
		}else{
			ReservationUtil.log("本地数据已经为最新",true);
		}
	}

	/**
	 * Login, weather and system config caches are kept; only module list, personal and family data
	 * are cleared.
	 */
	public void clearUserData() {
		setModuleListData(null);
		setMyData(null);
		setFamilyData(null);
		// A failure clearing the application-wide collections, such as a null collection, is
		// printed and does not stop the method.
		try {
			IpApplication.moduleList.clear();
			IpApplication.moduleMap.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 消息体
	 */
	public static class MsgReceivedEvent {
		/**
		 * Holds a request code, its payload, an error flag and an error code.
		 */
		private int requestType;
		private Object obj;
		private boolean error;
		private int errorCode;



		public MsgReceivedEvent(int requestType, Object obj, boolean error,
				int errorCode) {
			this.requestType = requestType;
			this.obj = obj;
			this.error = error;
			this.errorCode = errorCode;
		}

		public int getRequestType() {
			return requestType;
		}

		public void setRequestType(int requestType) {
			this.requestType = requestType;
		}

		public Object getObj() {
			return obj;
		}

		public void setObj(Object obj) {
			this.obj = obj;
		}

		public boolean isError() {
			return error;
		}

		public void setError(boolean error) {
			this.error = error;
		}

		public int getErrorCode() {
			return errorCode;
		}

		public void setErrorCode(int errorCode) {
			this.errorCode = errorCode;
		}

	}

	/**
	 * ModuleList
	 * 
	 */
	public static class ModuleList {
		/**
		 * The event carries no data; its getter reads the singleton's cache at call time. A
		 * subscriber therefore sees the latest cached list, which may be newer than the one that
		 * triggered the event.
		 */
		public static class ModuleListChangedEvent {
			public ModuleListData getModuleListData() {
				return DataManager.getInstance().getModuleListData();
			}
		}

		public static class ModuleListData {
			
			/**
			 * Keyed by each entity's KEY; the 2623 handler fills it after dropping entries with a
			 * null KEY.
			 */
			private Map<String, CityModuleEntity> moduleMap = new HashMap<String, CityModuleEntity>();
			private List<CityModuleEntity> moduleList = new ArrayList<CityModuleEntity>();

			public Map<String, CityModuleEntity> getModuleMap() {
				return moduleMap;
			}

			public void setModuleMap(Map<String, CityModuleEntity> moduleMap) {
				this.moduleMap = moduleMap;
			}



			public List<CityModuleEntity> getModuleList() {
				return moduleList;
			}

			public void setModuleList(List<CityModuleEntity> moduleList) {
				this.moduleList = moduleList;
			}


		}

		/**
		 * True only when both are non-null, the same size, and each position pair matches on all
		 * twelve fields. Fields are compared as strings via + "", so a null field equals the text
		 * "null", and the same modules in another order count as different.
		 */
		public static boolean compare(ModuleListData o1, ModuleListData o2) {
			if (o1 == null || o2 == null)
				return false;
			List<CityModuleEntity> l1 = o1.getModuleList();
			List<CityModuleEntity> l2 = o2.getModuleList();
			if (l2.size() != l1.size())
				return false;

				for (int i = 0; i < l2.size(); i++) {
					if (!(l2.get(i).getKEY() + "").equals(l1.get(i).getKEY() + ""))
						return false;
					if (!(l2.get(i).getMOUDLEURL() + "").equals(l1.get(i).getMOUDLEURL() + ""))
						return false;
					if (!(l2.get(i).getMOUDLEPIC() + "").equals(l1.get(i).getMOUDLEPIC() + ""))
						return false;
					if (!(l2.get(i).getMOUDLETYPE() + "").equals(l1.get(i).getMOUDLETYPE() + ""))
						return false;
					if (!(l2.get(i).getVALUE() + "").equals(l1.get(i).getVALUE() + ""))
						return false;
					if (!(l2.get(i).getCLASSID() + "").equals(l1.get(i).getCLASSID() + ""))
						return false;
					if (!(l2.get(i).getSHAREDETAIL() + "").equals(l1.get(i).getSHAREDETAIL() + ""))
						return false;
					if (!(l2.get(i).getNEEDGUIDE() + "").equals(l1.get(i).getNEEDGUIDE() + ""))
						return false;

					if (!(l2.get(i).getTIPDETAIL() + "").equals(l1.get(i).getTIPDETAIL() + ""))
						return false;
					if (!(l2.get(i).getNEEDTIP() + "").equals(l1.get(i).getNEEDTIP() + ""))
						return false;
					if (!(l2.get(i).getNEEDSHARE() + "").equals(l1.get(i).getNEEDSHARE() + ""))
						return false;

					if (!(l2.get(i).getMODULEID() + "").equals(l1.get(i).getMODULEID() + ""))
						return false;
			}
			return true;
		}
	}

	/**
	 * Weather
	 * 
	 */
	public static class Weather {
		public static class WeatherChangedEvent {
			public WeatherData getWeatherData() {
				return DataManager.getInstance().getWeatherData();
			}
		}

		public static class WeatherData {
			private WeatherIndexEntity weatherInfo;

			public WeatherIndexEntity getWeatherInfo() {
				return weatherInfo;
			}

			public void setWeatherInfo(WeatherIndexEntity weatherInfo) {
				this.weatherInfo = weatherInfo;
			}

		}

		/**
		 * A null data object or weather info returns false, so the first result is always treated
		 * as a change.
		 */
		public static boolean compare(WeatherData o1, WeatherData o2) {
			if (o1 == null || o2 == null || o1.getWeatherInfo() == null
					|| o2.getWeatherInfo() == null) {
				return false;
			}
			String s1 = o2.getWeatherInfo().getForecastTime();
			String s2 = o1.getWeatherInfo().getForecastTime();
			// Only the new side's null time becomes "". A null forecast time on the cached side
			// never matches and is reported as a change.
			s1 = s1 == null ? "" : s1;
			if (!s1.equals(s2)) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Login
	 * 
	 */
	public static class Login {
		/**
		 * Posted after each successful login response with no comparison, so repeated logins each
		 * post an event.
		 */
		public static class LoginLoginEvent {
			public LoginData getLoginData() {
				return DataManager.getInstance().getLoginData();
			}
		}

		public static class LoginLogoutEvent {}

		/**
		 * Filled from the login JSON with optString and optInt, so a missing key becomes "" or 0
		 * rather than null.
		 */
		public static class LoginData {
			private String realNameState;
			private String mobile;
			private String userId;
			private String sessionToken;
			private String sessionRadom;
			private String loginName;
			private String squred;
			private int resultFlag;
			
			public int getResultFlag() {
				return resultFlag;
			}

			public void setResultFlag(int resultFlag) {
				this.resultFlag = resultFlag;
			}

			public String getMobile() {
				return mobile;
			}

			public void setMobile(String mobile) {
				this.mobile = mobile;
			}

			public String getUserId() {
				return userId;
			}

			public void setUserId(String userId) {
				this.userId = userId;
			}

			public String getSessionToken() {
				return sessionToken;
			}

			public void setSessionToken(String sessionToken) {
				this.sessionToken = sessionToken;
			}

			public String getSessionRadom() {
				return sessionRadom;
			}

		

			public void setSessionRadom(String sessionRadom) {
				this.sessionRadom = sessionRadom;
			}

			public String getLoginName() {
				return loginName;
			}

			public void setLoginName(String loginName) {
				this.loginName = loginName;
			}

			public String getRealNameState() {
				return realNameState;
			}

			public void setRealNameState(String realNameState) {
				this.realNameState = realNameState;
			}

			public String getSqured() {
				return squred;
			}

			public void setSqured(String squred) {
				this.squred = squred;
			}

		}
	}

	/**
	 * SysConfig
	 * 
	 */
	public static class SysConfig {
		public static class SysConfigChangedEvent {
			public SysConfigData getSysConfigData() {
				return DataManager.getInstance().getSysConfigData();
			}
		}

		public static class SysConfigData {
			private Map<String, Config> configMap = new HashMap<String, Config>();

			public Map<String, Config> getConfigMap() {
				return configMap;
			}

			public void setConfigMap(Map<String, Config> configMap) {
				this.configMap = configMap;

			}
		}

		/**
		 * A null object or null map on either side returns false, which the 308 branch treats as a
		 * change.
		 */
		public static boolean compare(SysConfigData o1, SysConfigData o2) {
			if (o1 == null || o2 == null || o1.getConfigMap() == null
					|| o2.getConfigMap() == null) {
				return false;
			}
			return DataManager.compare(o1.getConfigMap(), o2.getConfigMap());
		}

	}

	/**
	 * Equal when sizes match, every key in o1 is in o2, and each pair of Config values matches.
	 * Two null entries match, and a null value matches only a null value. Example: {a:"1"} vs
	 * {a:"1"} is true, {a:"1"} vs {b:"1"} is false.
	 */
	private static boolean compare(Map<String, Config> o1, Map<String, Config> o2) {
		boolean result = true;
		Iterator<String> iterator = o1.keySet().iterator();
		if (o1.keySet().size() != o2.keySet().size())
			return false;
		while (iterator.hasNext()) {
			String key = iterator.next();
			if (!o2.containsKey(key))
				return false;
			else {
				if (o1.get(key) == null && o2.get(key) == null)
					continue;
				else if (o1.get(key) == null)
					return false;
				else {
					Config config_1 = o1.get(key);
					Config config_2 = o2.get(key);
					String value_1 = config_1.getValue();
					String value_2 = config_2.getValue();
					if (value_1 != null) {
						if (!value_1.equals(value_2))
							return false;
					} else {
						if (value_1 == null && value_2 != null)
							return false;
					}
				}
			}
		}
		return result;
	}

	/**
	 * MyMain
	 * 
	 */
	public static class MyMain {
		/**
		 * 个人信息，资金信息，网盘信息
		 * 
		 */
		public static class MyMainData {
			public void fromParseData(NewParseMyMain parse) {
				parse.getFund();
				parse.getMeInfo();
				parse.getNetworkDisk();
			}
		}
	}

	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that builds DataManager. Every onPostHandle call runs on that thread, which must have a
	 * Looper.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// 本地数据库请求结果
				if (msg.what < 0) {
					if (msg.obj != null) {
						onPostHandle(msg.what, msg.obj, true, 0);
					} else {
						onPostHandle(msg.what, msg.obj, false, -20001);
					}
					return;
				}
				// These codes arrive already parsed as ParseResponse1. A retStatus of 0 means
				// success; any other status is passed on as the error code. A null object becomes
				// failure -1 with an empty payload.
				switch (msg.what) {
				case 1:
				case 12:
				case 15:
				case 308:
				case 512:
				case 1024:
				case 2821:
				case 4097:
				case 4098:
				case 4099:
				case 4102:
				case 4103:
				case 4104:
				case 4105:
				case 4112:
				case 4113:
				case 4114:
				case 4352:
				case 4353:
				case 7777:
				case 7778:
				case 65539:
					if (msg.obj != null) {
						ParseResponse1 parse = (ParseResponse1) msg.obj;
						int result = parse.getHeader().getRetStatus();
						if (result == 0) {
							onPostHandle(msg.what, parse.getBody(), true, 0);
						} else {
							onPostHandle(msg.what, parse.getBody(), false,
									result);
						}
					} else {
						onPostHandle(msg.what, "", false, -1);
					}
					break;
				// Same unwrapping as above, but the header's retMessage is also forwarded, which
				// routes these codes to the five-argument overload.
				case 1500:
				case 1501:
				case 2609:
				case 2623:
				case 1000004:
				case 1000005:
					if (msg.obj != null) {
						ParseResponse1 parse2 = (ParseResponse1) msg.obj;
						int result = parse2.getHeader().getRetStatus();
						String retMessage = parse2.getHeader().getRetMessage();
						if (result == 0) {
							onPostHandle(msg.what, parse2.getBody(), true, 0,
									retMessage);
						} else {
							onPostHandle(msg.what, parse2.getBody(), false,
									result, retMessage);
						}
					} else {
						onPostHandle(msg.what, "", false, -1, "");
					}
					break;
				case 2304:
					// The navigation reply is passed unparsed; the five-argument overload parses
					// the text itself.
					if (msg.obj != null) {
						onPostHandle(msg.what, msg.obj, true, 0, "");
					} else {
						onPostHandle(msg.what, msg.obj, false, -1, "");
					}
					break;
				case 2303:
				case 1000006:
				case 1000007: {
					// Raw replies are parsed here. A parse failure goes to the four-argument
					// overload, so the five-argument failure branch never sees these codes.
					BaseParseResponse parseResponse = new BaseParseResponse();
					try {

						LogUtil.d("sdfsf", "mHandler msg.obj=" + msg.obj);
						ParseResponse parse4 = parseResponse
								.parseResponse(msg.obj);

						int retStatus = parse4.getHeader().getRetStatus();
						String retMessage = parse4.getHeader().getRetMessage();
						if (retStatus == 0) {
							onPostHandle(msg.what, parse4.getBody(), true, 0,
									retMessage);
						} else {
							onPostHandle(msg.what, parse4.getBody(), false,
									retStatus, retMessage);
						}
					} catch (Exception e) {
						e.printStackTrace();
						onPostHandle(msg.what, "", false, -1);
					}
					break;
				}
				default: {
					// Any unlisted code is parsed the same way and routed to the four-argument
					// overload.
					BaseParseResponse parse3 = new BaseParseResponse();
					try {
						LogUtil.d("sdfsf", "mHandler msg.obj=" + msg.obj);
						ParseResponse parse4 = parse3.parseResponse(msg.obj);
						int result = parse4.getHeader().getRetStatus();
						if (result == 0) {
							onPostHandle(msg.what, parse4.getBody(), true, 0);
						} else {
							onPostHandle(msg.what, parse4.getBody(), false,
									result);
						}
					} catch (Exception e) {
						e.printStackTrace();
						onPostHandle(msg.what, "", false, -1);
					}
					break;
				}
				}
			} catch (Exception e) {
				// Any other exception, such as a failed cast, is reported here and no onPostHandle
				// call is made for that message.
				ErrorTracker.e_crash(e, IpApplication.getInstance(), "BaseActivity Parse OBJ:"+msg.obj);				
			}
		}
	};

	/**
	 * post handle,
	 * 
	 * @param msgWhat
	 * @param obj
	 * @param isSuccess
	 * @param errorCode
	 */
	protected void onPostHandle(int msgWhat, final Object obj, boolean isSuccess,
			int errorCode) {
		
		// On success, results either update a cache or start the next step of a chain. On failure,
		// only the listed codes are logged and nothing is retried.
		if (isSuccess) {
			switch (msgWhat) {
			case -1015:
				// 上传本地保存的位置信息
				new Thread(new Runnable() {
					@Override
					public void run() {
						List infos = (List) obj;
						final Map<String, Object> body = new HashMap<String, Object>();
						JSONArray data = new JSONArray();
						for (int i = 0; i < infos.size(); i++) {
							data.put(((LocationInfo) infos.get(i)).toJsonObject());
						}
						System.out.println("----infos--success--" + infos.size());
						body.put("data", data);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								http.httpRequest(2713, body);
							}
						});
					}
				}).start();
				break;
			case -1014: {
				System.out.println("----infos-add-success--");
				HashMap<String, Object> body = new HashMap<String, Object>();
				// The point is saved locally; next, all saved points are read back so they can be
				// uploaded together.
				http.dbRequset(-1015, body);
				break;
			}
			case -1012: {
				ReservationUtil.log("getNeedUpdateTableName" + obj);
				List needUpdateTables = (List) obj;
				System.out.println("--needUpdateTable--" + needUpdateTables);
				// The payload is the list of table names the local database reports as stale.
				requestReservationDbData(needUpdateTables);
				break;
			}
			case -1006:
				ReservationUtil.log("getNeedUpdateTables");
				// Table versions are stored; next, the local database is asked which tables need
				// new data.
				dbGetNeedUpdateTables();
				break;
			case 2993: {
				// Expects a JSONObject holding a "msgNumber" object that maps menu keys to count
				// strings. The counts are cleared again so that keys missing from this reply do
				// not keep old values.
				JSONObject datas = (JSONObject) obj;
				JSONObject countMsg = datas.optJSONObject("msgNumber");
				IpApplication.getInstance().clearUnreadCount();
				Iterator iter = countMsg.keys();
				while(iter.hasNext()) {
					String menuKey = iter.next().toString();
					String countNum = countMsg.optString(menuKey);
					IpApplication.getInstance().setUnreadCount(menuKey, countNum);
				}
				// The module refresh runs after every count is set, then the changed flag is
				// raised.
				IpApplication.getInstance().updateModule();
				IpApplication.getInstance().setUnreadCountChanged(true);
				break;
			}
			case 308:{
				ConfigList configList = (ConfigList) obj;
				Map<String, Config> configMap = new HashMap<String, Config>();
				// A null or empty config list leaves the map empty. A duplicate key keeps the
				// later Config.
				if(configList.getAllConfig() != null && configList.getAllConfig().size()>0 ){
					int length = configList.getAllConfig().size();
					for(int i=0; i<length; i++){
						Config config = configList.getAllConfig().get(i);
						configMap.put(config.getKey(), config);
					}
				}
				
				// 缓存 SysConfig
				SysConfig.SysConfigData configData = new SysConfig.SysConfigData();
				configData.setConfigMap(configMap);
				// The application-wide map, the cache and the event are updated together, and only
				// when the new map differs.
				if (!SysConfig.compare(sysConfigData, configData)) {
					IpApplication.configMap = configMap;
					sysConfigData = configData;
					EventBus.getDefault().post(
							new SysConfig.SysConfigChangedEvent());
				}
				break;
			}
			case 1024: {
				NewParseMyMain parseMyMain = (NewParseMyMain) obj;
				My.MyData myData = new My.MyData();
				myData.setParseMyMain(parseMyMain);

				// The cache is replaced and the event posted only when My.compare reports a
				// difference.
				if (!My.compare(getMyData(), myData)) {
					this.myData = myData;

					EventBus.getDefault().post(new My.MyDataChangedEvent());
				}
				break;
			}
			case 2708:
				ErrorTracker.i("infoupload", DataManager.getInstance().getClass(), "uploadsuccess");
				break;
			case 2713: {
				System.out.println("----infos--success--");
				HashMap<String, Object> body = new HashMap<String, Object>();
				// The upload succeeded; a -1016 local database call follows, and no branch here
				// handles its result.
				http.dbRequset(-1016, body);
				ErrorTracker.i("infoupload", DataManager.getInstance().getClass(), "uploadsuccess");
				break;
			}
			case 2935:
				System.out.println("-----uploaduserinfo--finsish");
				// Resetting to "0" records that this id has been uploaded;
				// requestUploadBaidupushInfo then skips the same id.
				IpApplication.getInstance().setPublicSharedPreference(mContext, "jpush_registionid_uploaded", "0");
				break;
			case 65539: {
				WeatherIndexEntity weatherIndex = (WeatherIndexEntity) obj;
				Weather.WeatherData weatherData = new Weather.WeatherData();
				weatherData.setWeatherInfo(weatherIndex);

				// An unchanged forecast time keeps the old cache and posts no event.
				if (!Weather.compare(getWeatherData(), weatherData)) {
					this.weatherData = weatherData;
					EventBus.getDefault().post(
							new Weather.WeatherChangedEvent());
				}
				System.out.println("--weatherChanged---");
				break;
			}
			case 37: {
				JSONObject jsonobj = (JSONObject) obj;

				Login.LoginData loginData = new Login.LoginData();

				loginData.setResultFlag(jsonobj.optInt("resultFlag"));
				loginData.setMobile(jsonobj.optString("mobile"));
				loginData.setUserId(jsonobj.optString("userId"));
				loginData.setSessionToken(jsonobj.optString("sessionToken"));
				// The response key is "sessionRandom", stored through the sessionRadom field.
				loginData.setSessionRadom(jsonobj.optString("sessionRandom"));
				loginData.setLoginName(jsonobj.optString("loginName"));//就是账号
				loginData.setRealNameState(jsonobj.optString("realNameState"));
				loginData.setSqured(jsonobj.optString("squred"));
				
				// The cache is replaced and the event posted on each success, even when the data
				// is unchanged.
				setLoginData(loginData);
				EventBus.getDefault().post(new Login.LoginLoginEvent());

				break;
			}
				//网络上取到了需要更新的版本列表
			case 2821: {
				ReservationUtil.log("queryTableVerisonsResponse"+obj);
				System.out.println("--getVersions-"+obj);
				ReservationTableVersionList data=(ReservationTableVersionList)obj;
				// Passes the server's table versions to the local database as -1006; its success
				// continues the sync.
				dbUpdateTableVersionFromNet(data.getTableList());
				break;
			}
			
				//解析出来需要下载的Sql语句
			case 2804:
				// Expects a JSONObject of table SQL, which is written locally as -1013; a
				// different type fails the cast and reaches the handler's crash report.
				ReservationUtil.log("getDataFromNet:size:"+obj.toString().length()+"||");
				dbUpdateAllTable((JSONObject)obj);
				break;
				
				default:
					break;
			}
		} else {
			// Failure codes not listed here are ignored without logging.
			switch (msgWhat) {
			case 2935:
				System.out.println("-----uploaduserinfo--error");
				break;
			case 2708:
				ErrorTracker.i("infoupload", DataManager.getInstance().getClass(), "uploadfail");
				break;
			case 2713:
				System.out.println("----infos--fail--");
				break;
			case -1013:
				ReservationUtil.log("预约挂号基础表数据插入失败",true);
				ReservationUtil.logError("预约挂号基础表数据插入失败");
				break;
			case -1006:
				ReservationUtil.log("预约挂号数据表表版本号数据插入失败",true);
				ReservationUtil.logError("预约挂号数据表表版本号数据插入失败");
				break;
			case -1012:
				ReservationUtil.log("获取需要插入的表数据失败",true);
				ReservationUtil.logError("获取需要插入的表数据失败");
				break;
			case 2821:
				ReservationUtil.log("检查版本号失败",true);
				ReservationUtil.logError("检查版本号失败");
				break;
			case 2804:
				ReservationUtil.log("下载更新数据失败",true);
				ReservationUtil.logError("下载更新数据失败");
				break;
			}
		}
	}

	protected void onPostHandle(int msgWhat, Object obj, boolean isSuccess,
								int errorCode, String retMessage) {
		// Handles the codes the handler routes with a header message; their failures only matter
		// for 2304.
		if (isSuccess) {
			switch (msgWhat) {
			case 2303:
				JSONObject jsonobj=(JSONObject)obj;
				// Stores the whole JSON text under the user-scoped key "cityzencard", replacing
				// any earlier value.
				DataDictionary.newInstance(mContext).saveDataDictionaryUser("cityzencard", jsonobj.toString());
				break;

			case 2304:
				String responseText = (String) obj;
				try {
					// Text that is not valid JSON takes the catch path and marks the upload as
					// failed, the same outcome as a failed call.
					JSONObject dataResp = new JSONObject(responseText);
					NavigationParams params = IpApplication.getInstance().getNavigationParams();
					if(params!=null) {
						params.navigationUploadSuccess(dataResp);
					}
				} catch (Exception e) {
					TTSManager.getInstance(IpApplication.getInstance()).debugLog("navigation", "导航数据请求返回  数据解析异常 ");
					NavigationParams params = IpApplication.getInstance().getNavigationParams();
					if(params!=null) {
						params.navigationUploadFail();
					}
					e.printStackTrace();
				}
				break;
				
			case 2623:
				final CityModuleList moudleList=(CityModuleList)obj;
				// A null list or module list leaves caches untouched and posts no event.
				if(moudleList==null||moudleList.getModuleList()==null)
					break;
				//记录menuVersion
				if(moudleList.getMenuVersion()!=null){
					System.out.println("----QueryModuleList-v--"+moudleList.getMenuVersion());
					DataDictionary.newInstance(mContext).saveDataDictionaryUser("menuVersion", moudleList.getMenuVersion());
				}
				List<CityModuleEntity> toList=moudleList.getModuleList();
				
				//解析MAP
				Map<String, CityModuleEntity> moduleMap = new HashMap<String, CityModuleEntity>();
				if(toList==null){
					break;
				}
				for (int i = 0; i < toList.size(); i++) {
					// Removes entries with a null entity or null KEY in place and steps i back to
					// revisit the shifted element. Example: [a, null, b] removes null at 1, i
					// returns to 0, then the loop reads b at 1. With duplicate keys the list keeps
					// both entries but the map keeps the later one.
					if(toList.get(i)==null||toList.get(i).getKEY()==null||toList.get(i)==null){
						toList.remove(i);
						i--;
					}else{
						moduleMap.put(toList.get(i).getKEY(), toList.get(i));
					}
				}
				
				ModuleList.ModuleListData modListData = new ModuleList.ModuleListData();
				modListData.setModuleList(toList);
				modListData.setModuleMap(moduleMap);
				// An empty cache or a BeanUtil.compare mismatch replaces the cache. The
				// application's list and map then point at the same objects as the cache, so a
				// later change to one shows in the other.
				if ((moduleListData==null)||!BeanUtil.compare(moduleListData.getModuleList(), modListData.getModuleList())) {
					IpApplication.getInstance().moduleList=toList;
					IpApplication.getInstance().moduleMap=moduleMap;
					moduleListData=modListData;
					EventBus.getDefault().post(new ModuleList.ModuleListChangedEvent());
				}
				System.out.println("---querymenulist--");
				break;
			}
		} else {
			switch (msgWhat) {
			// Only the navigation upload reports failure here, so its params can react.
			case 2304:
				TTSManager.getInstance(IpApplication.getInstance()).debugLog("navigation", "导航数据请求返回  接口调用失败 ");
				NavigationParams params = IpApplication.getInstance().getNavigationParams();
				if(params!=null) {
					params.navigationUploadFail();
				}
				break;
			}
		}
	}

}
