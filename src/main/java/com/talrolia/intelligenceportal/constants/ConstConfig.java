/*
 * Holds the DataDictionary key names for the update ids and a process-wide singleton. The
 * singleton reads persisted config sections back as JSON and carries the guide list, plug list and
 * version info that ConfigMethod.parseConfig fills. Each getter rebuilds its value from the stored
 * text on every call.
 */
package com.talrolia.intelligenceportal.constants;

import android.content.Context;

import com.talrolia.intelligenceportal.model.city.config.GuideConfig;
import com.talrolia.intelligenceportal.model.city.config.PlugConfig;
import com.talrolia.intelligenceportal.model.city.config.VersionCt;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConstConfig {
	/**
	 * Key names under which ConfigMethod compares and stores each section's update id in
	 * DataDictionary.
	 */
	public static final String ConfigUpId = "configUpId";
	public static final String GuideUpId = "guideUpId";
	public static final String VersionUpId = "versionUpId";
	public static final String PlugUpId = "plugUpId";
	public static final String CityUpdateId = "cityUpdateId";
	public static final String MyUpdateId = "myUpdateId";
	public static final String MenuType_CITY = "0";
	public static final String MenuType_MY = "1";
	public static final String MenuType_MORE = "2";
	public static final String templateData = "templateData";
	public static final String templateVer = "templateVer";
	private static ConstConfig mConstConfig;
	public static ConstConfig getInstance(){
		if(mConstConfig == null){
			mConstConfig = new ConstConfig();
		}
		return mConstConfig;
	}
	
	/**
	 * Returns null when the stored text is not valid JSON, because the caught JSONException leaves
	 * jsonArray null; loadConfigList treats null as nothing to load.
	 */
	public JSONArray getConfigList(Context context){
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(DataDictionary.newInstance(context).getDataDictionary("ConfigList"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}
	
	public String getGuideList(Context context){
		return DataDictionary.newInstance(context).getDataDictionary("guideList");
	}
	
	/**
	 * Catches any Exception rather than only JSONException, so any failure while reading also
	 * yields null.
	 */
	public JSONObject getVersionCt(Context context){
		JSONObject jo = null;
		try {
			jo = new JSONObject(DataDictionary.newInstance(context).getDataDictionary("versionCt"));
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return jo;
	}
	public JSONArray getPlugList(Context context){
		JSONArray jsonArray = null;
		try {
			jsonArray= new JSONArray(DataDictionary.newInstance(context).getDataDictionary("plugList")) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArray;
	}
	
	/**
	 * Shared mutable state: parseConfig clears and refills these lists and sets fields on
	 * mVersionCt in place, so references taken earlier stay current.
	 */
	public List<GuideConfig> guideList = new ArrayList<GuideConfig>();
	
	public List<PlugConfig> plugList = new ArrayList<PlugConfig>();
	
	public VersionCt mVersionCt = new VersionCt();
}
