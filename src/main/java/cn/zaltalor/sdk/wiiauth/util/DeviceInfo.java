/*
 * Reads device facts from android.os.Build and the app context: OS version, maker, model, screen
 * density and IMEI. The IMEI is stored in WiiPrefs under "Wii_Imei" after a read, so later calls
 * that find a non-empty value there skip the permission check and the telephony lookup.
 */
package cn.zaltalor.sdk.wiiauth.util;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.zaltalor.sdk.wiiauth.WiiAuth;

public class DeviceInfo {
    /**
     * 是不是oppo手机
     *
     * @return
     */
    public static boolean isOppo() {
        String manufacturerValue = getManufacturer();
        // This is a case-insensitive substring match, so a maker string of "OPPO" also matches.
        return manufacturerValue.toLowerCase().contains("oppo");
    }

    /**
     * 安卓版本
     *
     * @return
     */
    public static String getOsVersion() {
        // A release of "10" gives "Android 10".
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * 获取厂商名
     *
     * @return
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取手机型号
     *
     * @return
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 得到设备IMEI
     *
     * @return
     */
    public static String getImei() {
        String imei = WiiPrefs.getDefault().getStringOrDefault("Wii_Imei", null);
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        // Without READ_PHONE_STATE, the value read from preferences, which is null or empty here,
        // is returned and nothing is stored.
        if (!AuthUtils.checkPermissions(new String[]{Manifest.permission.READ_PHONE_STATE})) {
            return imei;
        }
        try {
            imei = ((TelephonyManager) WiiAuth.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            // On a SecurityException nothing is stored, so a later call tries again.
            return imei;
        }
        // Whatever getDeviceId returned is stored, including null.
        WiiPrefs.getDefault().putString("Wii_Imei", imei);
        return imei;
    }

    /**
     * 获取屏幕密度
     *
     * @return
     */
    public static int getDensity() {
        // The density is truncated, so 2.75 becomes 2 and 1.5 becomes 1.
        return (int) WiiAuth.getContext().getResources().getDisplayMetrics().density;
    }
}
