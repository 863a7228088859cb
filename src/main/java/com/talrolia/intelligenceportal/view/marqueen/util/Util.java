/*
 * Reads the size of the window in pixels from the display metrics.
 */
package com.talrolia.intelligenceportal.view.marqueen.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size of the app's window in pixels.
 */
public class Util {

	private static DisplayMetrics metrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		// An Activity fills the metrics from its default display; any other context falls back to
		// the metrics of its resources.
		if (context instanceof Activity) {
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		} else {
			dm = context.getResources().getDisplayMetrics();
		}
		return dm;
	}

	public static int getWindowWidth(Context context) {
		return metrics(context).widthPixels;
	}

	public static int getWindowHeight(Context context) {
		return metrics(context).heightPixels;
	}
}
