/*
 * Creates a low-importance channel once per instance and builds notifications in it that open the
 * app's launch screen. sendNotification and cancel address a notification by its id through the
 * same NotificationManager.
 */
package com.talrolia.intelligenceportal.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Builds and shows the app's notifications in its own channel.
 */
public class NotificationUtil {

	public static final String CHANNEL_ID = "jn_channel";
	public static final String CHANNEL_NAME = "我的江宁";

	private final Context context;
	private final NotificationManager manager;

	public NotificationUtil(Context context) {
		// Keeps the application context where there is one, so the object does not hold on to an
		// activity passed in.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from API 26. Creating an existing channel again does not change the
		// importance the user has set. IMPORTANCE_LOW shows the notification without sound.
		if (Build.VERSION.SDK_INT >= 26 && manager != null) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
					NotificationManager.IMPORTANCE_LOW));
		}
	}

	/**
	 * A notification that opens the app when touched.
	 */
	public Notification getNotification(String title, String content) {
		// Before API 26 the builder takes no channel id.
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26
				? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
		builder.setContentTitle(title)
				.setContentText(content)
				.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
						: android.R.drawable.ic_dialog_info)
				.setAutoCancel(true);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch != null) {
			// Every notification uses request code 0, so with FLAG_UPDATE_CURRENT they share one
			// PendingIntent. FLAG_IMMUTABLE is required when targeting API 31 and above.
			builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		return builder.build();
	}

	public void sendNotification(int id, String title, String content) {
		if (manager != null) {
			// A second notification with the same id replaces the first; cancel(id) removes it.
			manager.notify(id, getNotification(title, content));
		}
	}

	public void cancel(int id) {
		if (manager != null) {
			manager.cancel(id);
		}
	}
}
