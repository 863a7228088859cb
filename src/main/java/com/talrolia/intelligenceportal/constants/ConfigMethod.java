/*
 * Fetches the app's remote configuration and loads it into process-wide static state.
 * sendQueryConfig sends request 2984 with the stored configUpId, and configHandler unpacks the
 * reply. When retStatus is 0, onPostHandle hands the body to parseConfig, which saves the update
 * ids in DataDictionary and fills IpApplication.configMap and the ConstConfig lists. saveConfig is
 * a separate path that reads a "configInfo" object and handles each section by its update id: it
 * persists the section when the id changed and reloads cached config or plug lists when memory is
 * empty. loadConfigList, loadPlugList and loadVersionCt replace state held by IpApplication and
 * PlugUtil, and loadVersionCt also calls into NewMainActivity.
 */
package com.talrolia.intelligenceportal.constants;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.ParseResponse1;
import com.talrolia.intelligenceportal.model.city.config.Config;
import com.talrolia.intelligenceportal.model.city.config.GuideConfig;
import com.talrolia.intelligenceportal.model.city.config.PlugConfig;
import com.talrolia.intelligenceportal.model.city.plug.PlugVersion;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.net.image.AdImageDownLoader;
import com.talrolia.intelligenceportal.utils.CommonUtil;
import com.talrolia.intelligenceportal.utils.plug.PlugUtil;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigMethod {

	private static ConfigMethod mConfigMethod;
	/**
	 * Lazily creates one shared instance. Only the Context from the first call is kept; later
	 * callers' contexts are ignored.
	 */
	public static ConfigMethod getInstance(Context context){
		if(mConfigMethod == null){
			mConfigMethod = new ConfigMethod(context);
		}
		return mConfigMethod;
	}
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds this object, so replies
	 * are handled on that thread. The case value matches the request type sent by sendQueryConfig.
	 */
	private Handler configHandler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 2984:
					// A null obj is reported as a failure with status -1, and a nonzero retStatus
					// is passed on as the status. onPostHandle acts only on success.
					if (msg.obj != null) {
						ParseResponse1 response = (ParseResponse1) msg.obj;
						int retStatus = response.getHeader().getRetStatus();
						if (retStatus == 0) {
							onPostHandle(msg.what, response.getBody(), true, 0);
						} else {
							onPostHandle(msg.what, response.getBody(), false,retStatus);
						}

					} else {
						onPostHandle(msg.what, "", false, -1);
					}
			// Case 2984 has no break, so it falls into default, which only breaks.
			default:
				break;
			}
		}
	};
	private Context mContext;
	public ConfigMethod(Context context) {
		mContext = context;
	}
	
	/**
	 * The reply to this request arrives asynchronously through configHandler, not as a return
	 * value.
	 */
	public void sendQueryConfig() {
		HttpManger httpManger = new HttpManger(mContext, configHandler);

		Map<String, String> map = new HashMap<String, String>();
		map.put("configUpId", DataDictionary.newInstance(mContext)
				.getDataDictionary("configUpId"));

		httpManger.httpRequest(2984, map, true);
	}
	
	/** 结果返回 */
	protected void onPostHandle(int requestType, Object result, boolean success,
			int status) {
		switch (requestType) {
		case 2984:
			if (success) {
				System.out.println("----parseConfig-------");
				parseConfig(result);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * The result must be a JSONObject or the cast throws. Keys missing from the body are saved as
	 * empty strings, because optString returns "" for them.
	 */
	public void parseConfig(Object obj) {

		JSONObject jsonObject = (JSONObject) obj;
		
		DataDictionary.newInstance(mContext).saveDataDictionary("guideUpId",jsonObject.optString("guideUpId"));
		DataDictionary.newInstance(mContext).saveDataDictionary("configUpId",jsonObject.optString("configUpId"));
		DataDictionary.newInstance(mContext).saveDataDictionary("versionUpId",jsonObject.optString("versionUpId"));
		DataDictionary.newInstance(mContext).saveDataDictionary("plugUpId",jsonObject.optString("plugUpId"));
		DataDictionary.newInstance(mContext).saveDataDictionary("cityUpdateId",jsonObject.optString("cityUpdateId"));
		DataDictionary.newInstance(mContext).saveDataDictionary("myUpdateId",jsonObject.optString("myUpdateId"));
		
		JSONArray jsonArray = jsonObject.optJSONArray("ConfigList");
		// An absent or empty array leaves the previous configMap as it was. Otherwise a new map
		// replaces it, and a repeated key keeps its last entry.
		if (jsonArray != null && jsonArray.length() != 0) {
			IpApplication.configMap = new HashMap<String, Config>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo = jsonArray.optJSONObject(i);
				Config config = new Config();
				config.setKey(jo.optString("key"));
				config.setValue(jo.optString("value"));
				IpApplication.configMap.put(jo.optString("key"), config);
			}
		}

		JSONArray jsonArrayGl = jsonObject.optJSONArray("guideList");
		if (jsonArrayGl != null && jsonArrayGl.length() != 0) {
			// The list is cleared only when the new array has entries, so an empty reply keeps the
			// old guides.
			ConstConfig.getInstance().guideList.clear();
			for(int i = 0;i<jsonArrayGl.length();i++){
				JSONObject jo = jsonArrayGl.optJSONObject(i);
				GuideConfig guideConfig = new GuideConfig();
				guideConfig.setPicName(jo.optString("picName"));
				guideConfig.setStartTime(jo.optString("startTime"));
				guideConfig.setEndTime(jo.optString("endTime"));
				ConstConfig.getInstance().guideList.add(guideConfig);
			}
		}
		
		
		JSONArray jsonArrayPull = jsonObject.optJSONArray("plugList");
		if (jsonArrayPull != null && jsonArrayPull.length() != 0) {
			ConstConfig.getInstance().plugList.clear();
			for(int i=0;i<jsonArrayPull.length();i++){
				JSONObject jo = jsonArrayPull.optJSONObject(i);
				PlugConfig pConfig= new PlugConfig();
				pConfig.setCurVersion(jo.optString("curVersion"));
				pConfig.setDownloadpath(jo.optString("downloadpath"));
				pConfig.setRemark(jo.optString("remark"));
				pConfig.setVersionName(jo.optString("versionName"));
				pConfig.setVersionPlug(jo.optString("versionPlug"));
				ConstConfig.getInstance().plugList.add(pConfig);
			}
		}
		
		JSONObject mVersionCt = jsonObject.optJSONObject("versionCt");
		// The fields are written into the existing ConstConfig object in place rather than
		// replacing it.
		if(mVersionCt!=null){
			ConstConfig.getInstance().mVersionCt.setCurVersion(mVersionCt.optString("curVersion"));
			ConstConfig.getInstance().mVersionCt.setDownloadpath(mVersionCt.optString("downloadpath"));
			ConstConfig.getInstance().mVersionCt.setRemark(mVersionCt.optString("remark"));
			ConstConfig.getInstance().mVersionCt.setUpgradeFlag(mVersionCt.optString("upgradeFlag"));
		}
	}
	/**
	 * 更新配置参数
	 */
	public void saveConfig(Object response) {
		// The outer catch swallows every failure. For example, if "configInfo" is missing,
		// getJSONObject throws and none of the sections below are processed.
		try {
			System.out.println("splash---"+response.toString());
			JSONObject jsonObject = (JSONObject) response;
			JSONObject configobj = jsonObject.getJSONObject("configInfo");
			DataDictionary dd = DataDictionary.newInstance(mContext);
			// When the reply lacks the id or the list, the cached list is loaded only if nothing
			// is in memory yet.
			if(!configobj.has(ConstConfig.ConfigUpId) || !configobj.has("ConfigList")){
				if(IpApplication.configMap.isEmpty()){
					try {
						loadConfigList(ConstConfig.getInstance().getConfigList(mContext));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}else{//当community的configUpId 不等于当前的configUpId 的时候才进行更新配置
				// The string is saved and the list reloaded when the id differs; a matching id
				// reloads the cached list when nothing is in memory yet. An empty
				// stored id differs from any non-empty new one.
				if(!configobj.optString(ConstConfig.ConfigUpId).equals(dd.getDataDictionary(ConstConfig.ConfigUpId))){
					dd.saveDataDictionary(ConstConfig.ConfigUpId, configobj.optString(ConstConfig.ConfigUpId));
					dd.saveDataDictionary("ConfigList", configobj.optString("ConfigList"));
					loadConfigList(configobj.optJSONArray("ConfigList"));
				}else if(IpApplication.configMap.isEmpty()){
					try {
						loadConfigList(ConstConfig.getInstance().getConfigList(mContext));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// The guide and version sections are only persisted here when their id changes. This
			// method never loads them into memory.
			if(!configobj.has(ConstConfig.GuideUpId) || !configobj.has("guideList")){

			}else{
				System.out.println("----configupdated---g--new:"+configobj.optString(ConstConfig.GuideUpId)+"old:"+dd.getDataDictionary(ConstConfig.GuideUpId) + "--size:"+configobj.optJSONArray("guideList").length()+"value:"+configobj.optString("guideList"));
				if(!configobj.optString(ConstConfig.GuideUpId).equals(dd.getDataDictionary(ConstConfig.GuideUpId))){
					dd.saveDataDictionary(ConstConfig.GuideUpId, configobj.optString(ConstConfig.GuideUpId));
					dd.saveDataDictionary("guideList", configobj.optString("guideList"));
				}
			}
			if(!configobj.has(ConstConfig.VersionUpId) || !configobj.has("versionCt")){

			}else{
				System.out.println("----configupdated---v--new:"+configobj.optString(ConstConfig.VersionUpId)+"old:"+dd.getDataDictionary(ConstConfig.VersionUpId) + "--size:"+"value:"+configobj.optString("versionCt"));
				if(!configobj.optString(ConstConfig.VersionUpId).equals(dd.getDataDictionary(ConstConfig.VersionUpId))){
					dd.saveDataDictionary(ConstConfig.VersionUpId, configobj.optString(ConstConfig.VersionUpId));
					dd.saveDataDictionary("versionCt", configobj.optString("versionCt"));
				}
			}
			// The plug section follows the same rules as the config section, with
			// PlugUtil.versionMap as its in-memory copy.
			if(!configobj.has(ConstConfig.PlugUpId) || !configobj.has("plugList")){
				if(PlugUtil.versionMap.isEmpty()){
					try {
						loadPlugList(ConstConfig.getInstance().getPlugList(mContext));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}else{
				if(!configobj.optString(ConstConfig.PlugUpId).equals(dd.getDataDictionary(ConstConfig.PlugUpId))){
					dd.saveDataDictionary(ConstConfig.PlugUpId, configobj.optString(ConstConfig.PlugUpId));
					dd.saveDataDictionary("plugList", configobj.optString("plugList"));
					loadPlugList(configobj.optJSONArray("plugList"));
				}else if(PlugUtil.versionMap.isEmpty()){
					try {
						loadPlugList(ConstConfig.getInstance().getPlugList(mContext));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null or empty array changes nothing. Otherwise configMap is rebuilt from the array, and an
	 * "authLoginKey" entry is also persisted to DataDictionary.
	 */
	public void loadConfigList(JSONArray jsonArray){
		try {
			if (jsonArray != null && jsonArray.length()!=0) {
				IpApplication.configMap = new HashMap<String, Config>();
				String key = "";
				String value = "";
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jo = jsonArray.optJSONObject(i);
					Config config = new Config();
					key = jo.optString("key");
					value = jo.optString("value");
					config.setKey(key);
					config.setValue(value);
					IpApplication.configMap.put(jo.optString("key"), config);
					if("authLoginKey".equals(key)){
						DataDictionary.newInstance(IpApplication.getInstance()).saveDataDictionary("authLoginKey", value);
					}
				}
				//是否是内测版处理
				if(IpApplication.configMap.containsKey("is_gray") && "0".equals(IpApplication.configMap.get("is_gray").getValue())) {
					CommonUtil.setIsGray(mContext, true);
				}else{
					CommonUtil.setIsGray(mContext, false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A non-empty value starts an AdImageDownLoader with that string. Null or empty input does
	 * nothing.
	 */
	public void loadGuideList(String value){
		try {
			if (value != null && value.length()>0) {
				AdImageDownLoader downLoader = new AdImageDownLoader(mContext, value);
				downLoader.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 加载插件列表
	 */
	public void loadPlugList(JSONArray jsonArray) {
		try {
			// 将获取到的插信息缓存到内存中
			PlugUtil.versionMap = new HashMap<String, PlugVersion>();
			Gson gson = new Gson();
			for (int i = 0, len=jsonArray.length(); i < len; i++) {
				String plug = jsonArray.optString(i);
				PlugVersion plugVersion = gson.fromJson(plug, PlugVersion.class);
				// Entries are keyed by versionPlug, so a repeated plug name keeps the last version
				// listed.
				PlugUtil.versionMap.put(plugVersion.getVersionPlug(),
						plugVersion);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载当前的客户端最新版本
	 */
	public void loadVersionCt(JSONObject jsonObject){
		try {
			System.out.println("---loadVersionCt-----" + jsonObject);
			String downloadpath = jsonObject.optString("downloadpath");
			// A missing or non-numeric curVersion gives NaN. Any comparison with NaN is false, so
			// the else branch clears the stored new-version object.
			double curVersion = jsonObject.optDouble("curVersion");
			IpApplication.serverVersionCode = curVersion;
			String versionName = jsonObject.optString("versionName");
			String upgradeFlag = jsonObject.optString("upgradeFlag");
			String remark = jsonObject.optString("remark");
			// For example, with a local version code of 3 and a curVersion of 4.0, the update
			// branch runs.
			if (IpApplication.getVersionCode()<curVersion) {
				// When the main activity exists, it tries to show the update dialog. The JSON is
				// stored on IpApplication for later only when the dialog was not opened, or when
				// there is no activity.
				if(NewMainActivity.getInstance()!=null){//当为自动弹出时处理
					boolean openUpdateDialog = NewMainActivity.getInstance().openUpdateDialog(NewMainActivity.getInstance(), jsonObject);
					if(!(openUpdateDialog)){
						IpApplication.getInstance().setNewVersionObj(jsonObject);
					}
				}else{
					IpApplication.getInstance().setNewVersionObj(jsonObject);
				}
			}else{
				IpApplication.getInstance().setNewVersionObj(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
