/*
 * Finds which Android process the caller runs in by scanning ActivityManager's running-process
 * list for the entry whose pid equals Process.myPid(). isMainProcess also requires that entry's
 * name to equal the package name, which is the default name of an app's main process.
 * getProcessName returns the matched entry's name.
 */
package com.talrolia.intelligenceportal.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtils {
    /**
     * 产生一个异常，该工具类不支持实例化操作
     */
    public ProcessUtils(){
        throw new UnsupportedOperationException("not support operation");
    }

    /**
     * 判断当前Application是否跑在主进程中
     * @param context 上下文
     * @return true:主进程  false:子进程
     */
    public static boolean isMainProcess(Context context){
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();

        String mainProcessName = context.getPackageName();

        int myPid = android.os.Process.myPid();

        for (ActivityManager.RunningAppProcessInfo info : processes) {

            // Both tests must pass: a secondary process named like "pkg:remote" matches the pid
            // but not the name, so it falls through to false.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {

                return true;

            }

        }

        return false;
    }

    public static String getProcessName(Context context) {
        final int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        // An empty string, not null, comes back when no entry carries this pid.
        return "";
    }
}
