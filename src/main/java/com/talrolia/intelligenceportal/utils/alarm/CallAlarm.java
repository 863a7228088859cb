/*
 * Turns the reminder alarm's broadcast into the alert screen by copying the "_id" extra (0 when
 * absent) and the "content" text onto an intent that starts AlarmAlert.
 */
package com.talrolia.intelligenceportal.utils.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 日程提醒的闹钟到时后收到广播，打开 AlarmAlert 响铃并显示提醒内容("content")
 */
public class CallAlarm extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent alert = new Intent(context, AlarmAlert.class);
		alert.putExtra("_id", intent.getIntExtra("_id", 0));
		alert.putExtra("content", intent.getStringExtra("content"));
		// A receiver's context is not an activity, so the activity must be started in a new task.
		alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(alert);
	}
}
