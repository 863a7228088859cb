package com.soltedor.mystat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

/**
 * The device as the statistics name it: an id made once per installation and kept, and the
 * maker and model.
 */
public class NetTools {

    private static final NetTools INSTANCE = new NetTools();
    private String deviceId;

    public static NetTools getInstance() {
        return INSTANCE;
    }

    public synchronized String getDeviceId(Context context) {
        if (deviceId == null) {
            SharedPreferences sp = context.getSharedPreferences("jstat", Context.MODE_PRIVATE);
            deviceId = sp.getString("device_id", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("device_id", deviceId).apply();
            }
        }
        return deviceId;
    }

    public static String getDeviceName(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
