package com.talrolia.intelligenceportal.utils;

import android.util.Log;

/**
 * Log output that can be switched off as a whole.
 */
public class LogUtil {

	public static boolean isDebug = true;

	private static String text(Object msg) {
		return String.valueOf(msg);
	}

	public static void v(String tag, Object msg) {
		if (isDebug) Log.v(tag, text(msg));
	}

	public static void d(String tag, Object msg) {
		if (isDebug) Log.d(tag, text(msg));
	}

	public static void i(String tag, Object msg) {
		if (isDebug) Log.i(tag, text(msg));
	}

	public static void w(String tag, Object msg) {
		if (isDebug) Log.w(tag, text(msg));
	}

	public static void e(String tag, Object msg) {
		if (isDebug) Log.e(tag, text(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (isDebug) Log.e(tag, msg, tr);
	}
}
