/*
 * Builds what the statistics requests need. buildUrl joins a server path to the upload base.
 * buildInitParams assembles the init body from the device id, device name, current time in seconds
 * and a device-info JSON string. isAppInstalled asks the package manager whether a package exists.
 */
package com.soltedor.mystat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Addresses and device facts for the statistics.
 */
public class StatUtils {

    /** The statistics server the SDK's white-list also comes from. */
    public static final String DEFAULT_BASE = "https://publish.cm.media.example";

    /**
     * The server path under the upload base: the base given at init when it is an address,
     * otherwise the default server.
     */
    public static String buildUrl(String path, String uploadKey) {
        // Only a value starting with "http" counts as an address; null, empty or any other value
        // falls back to DEFAULT_BASE.
        String base = !TextUtils.isEmpty(uploadKey) && uploadKey.startsWith("http") ? uploadKey : DEFAULT_BASE;
        // Paths begin with "/", so one trailing slash is dropped; a base ending in "/" plus
        // "/collect/init" would otherwise give "//collect/init".
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + path;
    }

    public static JSONObject buildInitParams(Context context, String appId) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("da", appId);
        object.put("di", NetTools.getInstance().getDeviceId(context));
        object.put("dn", NetTools.getDeviceName(context));
        // Seconds since the epoch, cast to int.
        object.put("dct", (int) (System.currentTimeMillis() / 1000));
        // "uvi" carries the device info as a JSON string, not as a nested object.
        object.put("uvi", getDeviceInfo(context));
        return object;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Absence is reported only through NameNotFoundException; flag 0 asks for no extra
            // package details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("os", "android");
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("screen", context.getResources().getDisplayMetrics().widthPixels + "x"
                    + context.getResources().getDisplayMetrics().heightPixels);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }
}
