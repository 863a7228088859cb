package com.talrolia.intelligenceportal.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

/**
 * Checks of the app's runtime permissions.
 */
public class AndPermission {

	/** True when the context holds every one of the permissions. */
	public static boolean hasPermission(Context context, List<String> permissions) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		for (String permission : permissions) {
			if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when some of the permissions were denied for good ("don't ask again"): the system would
	 * no longer ask, so the user must allow them in the settings.
	 */
	public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !(context instanceof Activity)) {
			return false;
		}
		Activity activity = (Activity) context;
		for (String permission : deniedPermissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
					&& !activity.shouldShowRequestPermissionRationale(permission)) {
				return true;
			}
		}
		return false;
	}
}
