package com.talrolia.intelligenceportal.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrolia.intelligenceportal.IpApplication;

/**
 * Restarts the app's background location with the span saved in the settings (after it changed,
 * or after the phone started).
 */
public class MainReceivers extends BroadcastReceiver {

	public static final String ACTION_RESTART = "com.talrolia.intelligenceportal.RESTART_MAINSERVICE";

	/** Asks for the restart with the saved span. */
	public static void restartMainservice(Context context) {
		Intent intent = new Intent(ACTION_RESTART);
		intent.setClass(context, MainReceivers.class);
		context.sendBroadcast(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		IpApplication app = IpApplication.getInstance();
		if (app == null) {
			return;
		}
		int span = app.getLocationSpan();
		try {
			app.setLocationSpanService(span);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
