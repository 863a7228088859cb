package com.talrolia.intelligenceportal.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Status bar height and a transparent status bar.
 */
public class StatusBarUtil {

	public static int getStatusBarHeight(Context context) {
		return NewStatusBarUtil.getStatusBarHeight(context);
	}

	/** Content under a fully transparent status bar. */
	public static void setTranslucent(Activity activity) {
		NewStatusBarUtil.translucentStatusBar(activity, true);
	}
}
