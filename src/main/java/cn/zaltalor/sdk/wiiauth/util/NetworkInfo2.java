/*
 * Reads the operator name and connection type from system services. Both methods use
 * WiiAuth.getContext(), so that context has to be available before either one is called.
 */
package cn.zaltalor.sdk.wiiauth.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.zaltalor.sdk.wiiauth.WiiAuth;

/**
 * The phone's operator and connection type, sent in CollectionInfo.
 */
public class NetworkInfo2 {

    public enum NetworkType {
        NETWORK_WIFI, NETWORK_MOBILE, NETWORK_ETHERNET, NETWORK_NO, NETWORK_UNKNOWN
    }

    public static String getNetworkOperatorName() {
        TelephonyManager tm = (TelephonyManager) WiiAuth.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service gives an empty string, not null.
        return tm != null ? tm.getNetworkOperatorName() : "";
    }

    public static NetworkType getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) WiiAuth.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // NETWORK_NO is returned before the type is read, so a network that is still connecting
        // counts as no network.
        if (info == null || !info.isConnected()) return NetworkType.NETWORK_NO;
        // Any type other than wifi, mobile or ethernet, such as a VPN, falls to NETWORK_UNKNOWN.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NETWORK_MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
