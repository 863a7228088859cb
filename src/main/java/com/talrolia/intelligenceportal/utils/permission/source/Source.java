/*
 * Abstracts a host that can supply a Context and launch intents, with or without a request code,
 * for permission handling. Subclasses provide those three operations. isShowRationalePermission
 * uses only getContext, calling the context's PackageManager by reflection to ask whether a
 * rationale for the permission should be shown.
 */
package com.talrolia.intelligenceportal.utils.permission.source;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

public abstract class Source {
    /**
     * 获取上下文
     */
    public abstract Context getContext();

    /**
     * 打开界面
     */
    public abstract void startActivity(Intent intent);

    /**
     * 带请求码的打开界面
     */
    public abstract void startActivityForResult(Intent intent,int requestCode);

    /**
     * 是否显示权限意图
     */
    public final boolean isShowRationalePermission(String permission){
        //大于6.0才有此特性 小于返回false
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M) return false;
        PackageManager pm = getContext().getPackageManager();
        //提供了一个隐藏方法   bool shouldShowRequestPermissionRationale(String permName)
        Class cls = pm.getClass();
        /**第一步
         * 获得方法
         */
        try {
            // The lookup runs on the runtime class of the PackageManager and needs a single String
            // parameter. If no such method exists, getMethod throws and control drops to the final
            // false.
            Method method = cls.getMethod("shouldShowRequestPermissionRationale",new Class[]{String.class});
            //找到了
            /**第二步
            * 执行方法（对象.方法.执行所依赖的参数）
             *
            * */
            if (!method.isAccessible())method.setAccessible(true);
            Object result = method.invoke(pm,new Object[]{permission});
            // A non-Boolean result, or any exception from the lookup or the invoke, ends at return
            // false, so callers read every failure as "no rationale needed".
            if (result instanceof Boolean){
                return (Boolean)result;
            }
        }catch (Exception e){
        }

        return false;
    }
}
