package com.talrolia.intelligenceportal.utils;

import android.content.Context;

/**
 * Conversions between dp and pixels.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/** The screen's density (pixels per dp). */
	public static float getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
