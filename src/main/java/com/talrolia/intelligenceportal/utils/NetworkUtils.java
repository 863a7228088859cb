package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.CookieManager;
import android.widget.Toast;

/**
 * Network state checks.
 */
public class NetworkUtils {

	/** True when a network is connected. */
	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** True when a network is connected; same as isNetworkAvailable. */
	public static boolean checkNetwork(Context context) {
		return isNetworkAvailable(context);
	}

	/** True when the connected network is Wi-Fi. */
	public static boolean isWifi(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** Tells the user that the network can't be reached. */
	public static void showNetWorkError(Context context) {
		if (context == null) {
			return;
		}
		ToastUtils.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
	}

	/** Removes the web pages' cookies (at logout). */
	public static void clearCookies() {
		try {
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookies(null);
			cookieManager.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
