/*
 * Turns a list of denied permissions into display names through Permission.transformText and shows
 * a toast telling the user to enable them in the phone's settings and try again.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.widget.Toast;

import com.talrolia.intelligenceportal.utils.permission.AndPermission;
import com.talrolia.intelligenceportal.utils.permission.Permission;

import java.util.List;

public class PermissionUtils {

    public static void showPermissionDeniedToast(Context mContext, List<String> dangers) {
        AndPermission.hasAlwaysDeniedPermission(mContext, dangers);
        List<String> group = Permission.transformText(mContext, dangers);
        String string = "";
        // Joins the names with "、" and puts none after the last one, so ["A", "B"] gives "A、B"; an
        // empty list leaves the names part of the message empty.
        for (int i = 0; i < group.size(); i++) {
            string += group.get(i);
            if (i < group.size() - 1)
                string += "、";
        }
        ToastUtils.makeText(mContext, "请进入手机设置页面，找到“我的江宁”应用，开启" + string + "权限后重试", Toast.LENGTH_SHORT).show();
    }

    public static void showPermissionDeniedToastFlag(Context mContext, List<String> dangers, int flagType) {
        AndPermission.hasAlwaysDeniedPermission(mContext, dangers);
        List<String> group = Permission.transformText(mContext, dangers);
        String string = "";
        for (int i = 0; i < group.size(); i++) {
            string += group.get(i);
            if (i < group.size() - 1)
                string += "、";
        }
    }
}
