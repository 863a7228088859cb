/*
 * Builds the fixed list of reminder choices as a static JSONArray, one object per option with a
 * display name, an isRemind flag and a delayTime offset in minutes, negative meaning before the
 * event. getInstance rebuilds the array on every call and then returns a lazily created single
 * instance.
 */
package com.talrolia.intelligenceportal.utils.alarm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构造提醒JSON对象
 * 
 */

public class RemindEntity {
	private static RemindEntity remindEntity;
	public static JSONArray jsonArrayRing;

	public static RemindEntity getInstance() {
		// Runs before the null check, so each call replaces jsonArrayRing with a new array.
		remindEntity();
		if (remindEntity == null) {
			remindEntity = new RemindEntity();
		}
		return remindEntity;
	}

	private static void remindEntity() {
		JSONObject obj;
		jsonArrayRing = new JSONArray();
		try {
			obj = new JSONObject();
			obj.put("name", "正点");
			obj.put("isRemind", "0");
			obj.put("delayTime", 0);
			jsonArrayRing.put(obj);

			obj = new JSONObject();
			obj.put("name", "提前5分钟");
			obj.put("isRemind", "1");
			obj.put("delayTime", "-5");
			jsonArrayRing.put(obj);

			obj = new JSONObject();
			obj.put("name", "提前1小时");
			obj.put("isRemind", "1");
			obj.put("delayTime", "-60");
			jsonArrayRing.put(obj);

			obj = new JSONObject();
			obj.put("name", "提前10小时");
			obj.put("isRemind", "1");
			obj.put("delayTime", "-600");
			jsonArrayRing.put(obj);

			obj = new JSONObject();
			obj.put("name", "提前1天");
			obj.put("isRemind", "1");
			obj.put("delayTime", "-1440");
			jsonArrayRing.put(obj);

			obj = new JSONObject();
			obj.put("name", "提前30小时");
			obj.put("isRemind", "1");
			// -1800 is 30 hours times 60 minutes.
			obj.put("delayTime", "-1800");
			jsonArrayRing.put(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
