package com.talrolia.intelligenceportal.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the app in the foreground with a notification while a page's work must not be stopped
 * (the power-line inspection page starts it with goDlxj and stops it with stopDlxj).
 */
public class ForegroundService extends Service {

	public static final int NOTIFICATION_ID = 0x1F01;

	@Override
	public void onCreate() {
		super.onCreate();
		NotificationUtil notificationUtil = new NotificationUtil(this);
		startForeground(NOTIFICATION_ID, notificationUtil.getNotification("我的江宁", "正在后台运行"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		stopForeground(true);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
