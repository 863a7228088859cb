/*
 * Fetches the device location through the platform LocationManager, but only when the app's
 * manifest metadata has no com.amap.api.v2.apikey entry; with such a key, both start methods
 * return without doing anything. startLocationUpdates registers one listener that forwards events
 * to a callback held in static fields, and stopLocationUpdates clears the manager, listener and
 * callback together. As a result, only one session runs at a time, and a new start replaces the
 * earlier callback. requestLocationOnce drives this with a callback that converts each GPS fix
 * through the CoordinateConverter from com.amap and stores it on WiiAuth, stopping after the first
 * live update.
 */
package cn.zaltalor.sdk.wiiauth.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import cn.zaltalor.sdk.wiiauth.WiiAuth;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;

/**
 * 位置相关工具类（LocationUtils）
 * 用于处理位置信息的获取和服务状态检查。
 * 提供检查 GPS 状态、打开定位设置界面、开始和停止定位更新等功能。
 * 支持通过回调接口返回定位信息。
 */
public final class LocationUtils {
    /**
     * Kept between start and stop so that removeUpdates reaches the same manager; null when no
     * session is active.
     */
    private static LocationManager locationManager;
    /**
     * Created on demand and reused. stopLocationUpdates sets it to null, so each session gets a
     * fresh listener.
     */
    private static LocationUpdateListener listener;
    /**
     * Read by the listener at every event. It is null after stop, which turns any late event into
     * a no-op.
     */
    private static LocationCallback callback;

    /**
     * 检查 GPS 是否已启用。
     *
     * @return 如果 GPS 已启用，返回 true；否则返回 false。
     */
    public static boolean isGpsEnabled() {
        LocationManager manager = (LocationManager) WiiAuth.getContext().getSystemService(Context.LOCATION_SERVICE);
        // A missing service counts as disabled. Only the GPS provider is checked here, whereas
        // startLocationUpdates also accepts the network provider.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 处理打开定位设置界面。
     */
    public static void openLocationSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK is required because the WiiAuth context is used to start an Activity and is not
        // itself an Activity.
        WiiAuth.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 开始定位更新。
     *
     * @param minTime     定位更新的最小时间间隔（毫秒）。
     * @param minDistance 定位更新的最小距离变化（米）。
     * @param callback    定位更新的回调接口。
     * @return 如果定位更新开始成功，返回 true；否则返回 false。
     */
    public static boolean startLocationUpdates(long minTime, long minDistance, LocationCallback callback) {
        String appApiKey = "";
        try {
            // When the app has no metadata, bundle is null and the exception is printed. The key
            // stays empty, so system location goes ahead.
            ApplicationInfo appInfo = WiiAuth.getContext().getPackageManager().getApplicationInfo(WiiAuth.getContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            appApiKey = bundle.getString("com.amap.api.v2.apikey");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The key is printed only when it is empty; a key that is set is masked as ***.
        Logger.log("aMapApiKey:" + (TextUtils.isEmpty(appApiKey) ? appApiKey : "***"));
        // 配置了高德 Key 时不使用系统定位
        if (!TextUtils.isEmpty(appApiKey)) {
            return false;
        }
        if (callback == null) {
            return false;
        }

        locationManager = (LocationManager) WiiAuth.getContext().getSystemService(Context.LOCATION_SERVICE);
        // At least one of the network or GPS providers must be enabled, otherwise nothing is
        // registered.
        if (locationManager == null || !(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
            Log.d("LocationUtils", "无法定位，请打开定位服务");
            return false;
        }
        LocationUtils.callback = callback;
        // Passing true limits the choice to enabled providers. The criteria ask for fine accuracy
        // at low power and no cost.
        String bestProvider = locationManager.getBestProvider(createCriteria(), true);
        if (TextUtils.isEmpty(bestProvider)) {
            return false;
        }
        // A cached fix, if any, is handed over synchronously before updates are registered, so the
        // callback can fire inside this call.
        Location lastKnownLocation = locationManager.getLastKnownLocation(bestProvider);
        if (lastKnownLocation != null) {
            callback.onLastKnownLocation(lastKnownLocation);
        }
        if (listener == null) {
            listener = new LocationUpdateListener();
        }
        // This overload delivers events on the calling thread's Looper, so the caller must be on a
        // thread that has one. minDistance is widened from long to float.
        locationManager.requestLocationUpdates(bestProvider, minTime, minDistance, listener);
        return true;
    }

    /**
     * 开始定位，并将获取到的位置转换后保存为最新位置。
     */
    public static void requestLocationOnce() {
        String appApiKey = "";
        try {
            ApplicationInfo appInfo = WiiAuth.getContext().getPackageManager().getApplicationInfo(WiiAuth.getContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            appApiKey = bundle.getString("com.amap.api.v2.apikey");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.log("aMapApiKey:" + (TextUtils.isEmpty(appApiKey) ? appApiKey : "***"));
        if (!TextUtils.isEmpty(appApiKey)) {
            return;
        }
        // Nothing starts without fine location permission. The boolean returned by
        // startLocationUpdates below is not checked.
        if (ActivityCompat.checkSelfPermission(WiiAuth.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startLocationUpdates(0, 0, new LocationCallback() {
            /**
             * 定位更新回调。
             * @param location 新的位置。
             */
            @Override
            public void onLocationUpdated(Location location) {
                convertAndReportLocation(location);
                // Converts first and then stops, so the first live fix is stored and no further
                // updates arrive.
                stopLocationUpdates();
                Logger.log("onLocationChanged：" + location.getLongitude() + "," + location.getLatitude());
            }

            /**
             * 获取最后一次已知位置回调。
             * @param location 最后一次已知位置。
             */
            @Override
            public void onLastKnownLocation(Location location) {
                // Does not stop updates, so a cached fix is stored first and later replaced by the
                // first live one.
                convertAndReportLocation(location);
                Logger.log("getLastKnownLocation：" + location.getLongitude() + "," + location.getLatitude());
            }

            /**
             * 定位状态变化回调。
             * @param provider 定位提供者名称。
             * @param status   状态码（0表示服务区外，1表示暂停服务，2表示可见）
             * @param extras   其他额外信息。
             */
            @Override
            public void onGpsStatusChanged(String provider, int status, Bundle extras) {
                switch (status) {
                    case 0:
                        Logger.log("当前GPS状态为服务区外状态");
                        break;
                    case 1:
                        Logger.log("当前GPS状态为暂停服务状态");
                        break;
                    case 2:
                        Logger.log("当前GPS状态为可见状态");
                        break;
                }
            }
        });
    }

    /**
     * 停止定位更新。
     */
    public static void stopLocationUpdates() {
        // Repeated calls, or a call before any start, find null fields and do nothing.
        if (locationManager != null) {
            if (listener != null) {
                locationManager.removeUpdates(listener);
                listener = null;
            }
            locationManager = null;
        }
        if (callback != null) {
            callback = null;
        }
    }

    /**
     * 创建定位准则。
     * @return 定位准则。
     */
    private static Criteria createCriteria() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(false);
        criteria.setBearingRequired(false);
        criteria.setAltitudeRequired(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

    private static void convertAndReportLocation(Location location) {
        CoordinateConverter converter = new CoordinateConverter(WiiAuth.getContext());
        // Input is declared as raw GPS coordinates, and the converter turns them into the
        // coordinate system of the com.amap library.
        converter.from(CoordinateConverter.CoordType.GPS);
        DPoint sourceLatLng = new DPoint();
        DPoint desLatLng = new DPoint();
        sourceLatLng.setLatitude(location.getLatitude());
        sourceLatLng.setLongitude(location.getLongitude());
        // A failed conversion returns early, leaving the latest location stored on WiiAuth
        // unchanged.
        try {
            converter.coord(sourceLatLng);
            desLatLng = converter.convert();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Logger.log("LatLng:" + desLatLng.getLongitude() + "," + desLatLng.getLatitude());
        // Stored longitude first: a point at longitude 116.4 and latitude 39.9 becomes
        // "116.4,39.9".
        WiiAuth.setLatestLocation(desLatLng.getLongitude() + "," + desLatLng.getLatitude());
    }

    /**
     * 定位监听器类。
     * 用于监听定位信息的更新。
     */
    private static class LocationUpdateListener implements LocationListener {

        /**
         * 定位信息更新回调。
         * 当位置发生变化时调用回调方法，将新的位置信息传递给回调接口。
         *
         * @param location 新的位置。
         */
        @Override
        public void onLocationChanged(Location location) {
            // The callback is read from the static field at each event, so an event arriving after
            // stopLocationUpdates is dropped.
            if (callback != null) {
                callback.onLocationUpdated(location);
            }
        }

        /**
         * 定位提供者状态变化回调。
         * 当定位提供者的状态发生变化时调用回调方法，将新的状态信息传递给回调接口。
         *
         * @param s  定位提供者名称。
         * @param i  状态码。
         * @param b  额外信息。
         */
        @Override
        public void onStatusChanged(String s, int i, Bundle b) {
            // The callback is notified before logging. From Android 10 on, the platform no longer
            // calls onStatusChanged, so these paths run only on older devices.
            if (callback != null) {
                callback.onGpsStatusChanged(s, i, b);
            }
            switch (i) {
                case 0:
                    Log.d("LocationUtils", "当前GPS状态为服务区外状态");
                    break;
                case 1:
                    Log.d("LocationUtils", "当前GPS状态为暂停服务状态");
                    break;
                case 2:
                    Log.d("LocationUtils", "当前GPS状态为可见状态");
                    break;
            }
        }

        /**
         * 定位提供者可用回调，不做处理。
         *
         * @param s 定位提供者名称。
         */
        @Override
        public void onProviderEnabled(String s) {
        }

        /**
         * 定位提供者不可用回调，不做处理。
         *
         * @param s 定位提供者名称。
         */
        @Override
        public void onProviderDisabled(String s) {
        }
    }

    /**
     * 定位回调接口。
     * 该接口定义了定位更新事件的回调方法。定位类可以通过设置回调接口来获取定位信息的更新。
     * 主要包括了定位信息更新、获取最后一次已知位置和定位状态变化的回调方法。
     */
    public interface LocationCallback {

        /**
         * 定位更新回调函数。
         * 当有新的位置信息更新时调用此函数。
         *
         * @param location 新的位置信息。
         */
        void onLocationUpdated(Location location);

        /**
         * 获取最后一次已知位置回调函数。
         * 当定位类获取到最后一次已知位置信息时调用此函数。
         *
         * @param location 最后一次已知位置信息。
         */
        void onLastKnownLocation(Location location);

        /**
         * 定位状态变化回调函数。
         * 当定位提供者的状态发生变化时调用此函数。
         *
         * @param s    定位提供者名称。
         * @param i   状态码。
         * @param b 附加的状态信息。
         */
        void onGpsStatusChanged(String s, int i, Bundle b);
    }
}
