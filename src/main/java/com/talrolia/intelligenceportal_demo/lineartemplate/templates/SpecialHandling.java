package com.talrolia.intelligenceportal_demo.lineartemplate.templates;

import android.graphics.Color;
import android.widget.TextView;

import com.talrolia.intelligenceportal_demo.lineartemplate.LinearTemplate;

import org.json.JSONArray;

/**
 * Special showing of some modules' live values: the colour of a road's traffic state.
 */
public class SpecialHandling {

	private static SpecialHandling instance;

	public static synchronized SpecialHandling getInstance() {
		if (instance == null) {
			instance = new SpecialHandling();
		}
		return instance;
	}

	/** Green for a free road, orange for slow traffic, red for a jam, grey otherwise. */
	public int showTrafficColor(String state) {
		if (state == null) {
			return Color.parseColor("#999999");
		}
		if (state.contains("畅通")) {
			return Color.parseColor("#2BAE66");
		} else if (state.contains("缓行")) {
			return Color.parseColor("#F5A623");
		} else if (state.contains("拥堵") || state.contains("堵塞")) {
			return Color.parseColor("#E53935");
		}
		return Color.parseColor("#999999");
	}

	/**
	 * Colours a compared value (the second value of the module) by its sign: red when it rose,
	 * green when it fell; the title keeps its colour.
	 */
	public void showWealthColor(String moudleKey, String value, TextView textTitle, TextView textValue,
			Object newData, LinearTemplate template) {
		if (textValue == null || value == null || template == null) {
			return;
		}
		try {
			JSONArray array = new JSONArray(value);
			if (array.length() < 2) {
				return;
			}
			String text = array.optJSONObject(1).optString("text");
			String newV = template.getDynamicObjectValue(text, newData);
			if (newV == null || newV.length() == 0) {
				return;
			}
			textValue.setTextColor(newV.trim().startsWith("-") ? Color.parseColor("#2BAE66")
					: Color.parseColor("#E53935"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
