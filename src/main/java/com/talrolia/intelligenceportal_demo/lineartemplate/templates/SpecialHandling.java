package com.talrolia.intelligenceportal_demo.lineartemplate.templates;

import android.graphics.Color;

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
}
