/*
 * Sorts the active connection into the string codes declared below, checking in order for no
 * service, Wi-Fi, other non-mobile types and then the mobile radio subtype.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The kind of connection the phone has now, as the pages and screens expect it:
 * "0" WiFi (the video lists play on it without asking), "1" none, "2" 2G, "3" 3G, "4" 4G, "5" 5G or other mobile.
 */
public class NetworkState {

	public static final String NETWORK_NONE = "1";
	public static final String NETWORK_WIFI = "0";
	public static final String NETWORK_2G = "2";
	public static final String NETWORK_3G = "3";
	public static final String NETWORK_4G = "4";
	public static final String NETWORK_MOBILE = "5";

	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager, no active network or a network not yet connected all
		// count as "1".
		if (cm == null) {
			return NETWORK_NONE;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORK_WIFI;
		}
		// Non-mobile types other than Wi-Fi, such as Ethernet or Bluetooth, fall into "5" together
		// with unknown mobile radios.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return NETWORK_MOBILE;
		}
		// Sorts by radio technology: for example HSPAP (HSPA+) gives "3" and LTE gives "4". Any
		// subtype not listed, including NR and UNKNOWN, gives "5".
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return NETWORK_2G;
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return NETWORK_3G;
			case TelephonyManager.NETWORK_TYPE_LTE:
				return NETWORK_4G;
			default:
				return NETWORK_MOBILE;
		}
	}
}
