/*
 * Builds an intent for this app's page in an app store and checks that some installed app can open
 * it.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;
import android.widget.Toast;

/**
 * 去应用市场给本应用评分
 */
public class MarketUtils {

	/**
	 * @return 打开应用市场中本应用详情页的 Intent
	 */
	public static Intent getIntent(Context context) {
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * @return 没有能打开该 Intent 的应用(未装应用市场)时为 true，并提示用户
	 */
	public static boolean judge(Context context, Intent intent) {
		List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
		if (infos == null || infos.size() == 0) {
			ToastUtils.makeText(context, "未找到应用市场", Toast.LENGTH_SHORT).show();
			// True means no store can take the intent, not success; the toast has already been
			// shown.
			return true;
		}
		return false;
	}
}
