/*
 * Application subclass that holds process-wide state. It keeps a static context and instance set
 * in onCreate, and a list of activities maintained by addActivity and removeActivity. It also
 * caches the app version, OS version and ANDROID_ID, and keeps login fields with default values.
 * The activity list can be finished entirely, all but one, or by name, and exit also ends the
 * process. The version and device getters query the platform on first use and keep the result in
 * fields.
 */
package com.talrolia.intelligenceportal.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ComIpApplication extends Application {

    /**
     * Set in onCreate; getInstance constructs one only when called before that.
     */
    private static ComIpApplication instance;

    /**
     * A plain ArrayList in insertion order, accessed without locking.
     */
    private List<Activity> activityList = new ArrayList<Activity>();

    private String appVersion = "";
    private String osVersion = "";
    private String deviceId = "";
    //登录信息
    private String userId = "0001";
    private String userType = "2";

    /**
     * Captured in onCreate; null until then.
     */
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        instance = this;
    }

    public static Context getContext() {
        return mContext;
    }

    public static ComIpApplication getInstance() {
        if (null == instance) {
            instance = new ComIpApplication();
        }
        return instance;
    }

    /**
     * 关闭除指定activity以外的activity
     */
    public void killOtherActivities(Activity activity) {
        // An entry is kept only when it is the given activity. Every other entry is finished and
        // removed.
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            Activity a = iterator.next();
            // The comparison is by identity. If the given activity is not in the list, every entry
            // is finished and removed.
            if (a == activity) {
                continue;
            }
            a.finish();
            iterator.remove();
        }
    }

    /**
     * 添加activity到队列
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 删除队列中传递进来的activity
     */
    public void removeActivity(Activity activity) {
        // The contains check makes a null or absent activity a no-op; remove drops only the first
        // occurrence.
        if (activityList != null && activity != null
                && activityList.contains(activity)) {
            activityList.remove(activity);
        }
    }

    /**
     * 结束队列中所有名称与activityName相同（忽略大小写）的Activity
     */
    public void finishAllActivitiesByName(String activityName) {
        if (activityList != null) {
            int activityCount = activityList.size();
            List<Activity> rmList = new ArrayList<Activity>();
            for (int i = 0; i < activityCount; i++) {
                Activity activity = activityList.get(i);

                // Matches getLocalClassName, the class name relative to the package, ignoring
                // case. Matches are removed after the loop so the indexed walk is not disturbed.
                if (activity.getLocalClassName().equalsIgnoreCase(activityName)) {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                    rmList.add(activity);
                }
            }

            activityList.removeAll(rmList);

        }
    }

    /**
     * 查找指定的activity
     */
    public Activity findActivity(String name) {
        Activity activity = null;

        // Unlike finishAllActivitiesByName, this matches the fully qualified class name exactly
        // and returns the first hit. A null or blank name returns null.
        if (activityList != null && (activityList.size() > 0)) {
            if (name == null || "".equals(name.trim())) {
                return null;
            }

            for (Activity a : activityList) {
                if (name.equals(a.getClass().getName())) {
                    activity = a;
                    break;
                }
            }
        }

        return activity;
    }

    /**
     * 遍历所有Activity并finish
     */
    public void exit() {
        Log.d("ExitApplication", "exit()");
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
        // Ends the process, so nothing after this call runs.
        System.exit(0);
    }

    /**
     * Does the same as exit but leaves the process running.
     */
    public void removeALLActivity() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }

    /**
     * 获取app版本
     */
    public String getAppVersion() {
        // Reads versionName once and caches it. A lookup failure is logged and leaves the cache
        // empty, so the next call retries.
        if (appVersion == null || "".equals(appVersion)) {
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(
                        getPackageName(), 0);

                appVersion = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                String errorMsg = e.getMessage();

                Log.e("hoperun", null != errorMsg ? errorMsg
                        : "none error message");

                appVersion = "";
            }
        }
        return appVersion;
    }

    /**
     * 获取os 版本
     */
    public String getOsVersion() {
        if (osVersion == null || "".equals(osVersion)) {

            osVersion = Build.VERSION.RELEASE;

        }
        return osVersion;
    }

    /***
     * 获取设备的ANDROID_ID
     */
    public String getDeviceId_2() {
        // Cached after the first non-empty read; a null result is read again on the next call.
        if (deviceId == null || "".equals(deviceId)) {
            deviceId = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        return deviceId;
    }

    public String getUserId_2() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

}
