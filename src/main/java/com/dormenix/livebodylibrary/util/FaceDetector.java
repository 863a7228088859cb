/*
 * init stores the application Context in a static field, and falls back to the given Context when
 * getApplicationContext returns null.
 */
package com.dormenix.livebodylibrary.util;

import android.content.Context;

/**
 * 活体检测初始化：在打开DormeNixLivebodyActivity之前调用，保存应用的Context供检测使用
 */
public class FaceDetector {

	private static Context sContext;

	public static synchronized void init(Context context) {
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}
}
