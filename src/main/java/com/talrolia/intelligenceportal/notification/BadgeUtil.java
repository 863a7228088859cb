package com.talrolia.intelligenceportal.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the number of unread messages on the launcher icon, where the launcher takes the common
 * badge broadcast.
 */
public class BadgeUtil {

	public static final String ACTION_BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

	public static void setBadge(Context context, int count) {
		if (count < 0) {
			count = 0;
		}
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ComponentName component = launch != null ? launch.getComponent() : null;
		Intent intent = new Intent(ACTION_BADGE);
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", component != null ? component.getClassName() : "");
		context.sendBroadcast(intent);
	}
}
