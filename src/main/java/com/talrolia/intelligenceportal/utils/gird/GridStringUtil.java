/*
 * Blank checks, placeholder formatting and the choice of screen to open around gesture
 * verification. setIntent and setIntentPre each read the saved isGrid switch and may default it to
 * "1", return the main screen at once for registration, and otherwise decide by whether a session
 * exists and whether a gesture password is saved under the session login name.
 */
package com.talrolia.intelligenceportal.utils.gird;

import android.content.Context;
import android.content.Intent;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_extends.VerifyTypeActivity;

/**
 * 手势密码相关的字符串及页面跳转工具
 */
public class GridStringUtil {
    /**
     * Whitespace-only strings count as empty; isEmpty is the exact negation of this method.
     */
    public static boolean isNotEmpty(String cs) {
        return (cs != null && !"".equals(cs.trim()));
    }

    public static boolean isEmpty(String cs) {
        return (cs == null || "".equals(cs.trim()));
    }

    /**
     * Replaces {0}, {1} and so on, in order, with each param's toString, and every occurrence of a
     * placeholder is replaced. For example, format("{0}-{1}", "a", 2) gives "a-2"; a null param
     * throws NullPointerException.
     */
    public static String format(String start, Object... params) {
        int index = 0;
        for (Object obj : params) {
            start = start.replace("{" + index++ + "}", obj.toString());
        }
        return start;
    }

    /**
     * 页面跳转处理，返回手势密码验证后要打开的页面
     */
    public static Intent setIntent(Context context, String type, boolean hasSession, String connect_type, boolean isRegister) {
        Intent intent;
        String key = (String) SettingSharedPreferUtil.getParam(context, "String", "isGrid");// 获取本地保存的手势密码开关
        // For login user flag 3 with no saved switch, the switch is saved as "1", so later calls
        // also see it turned on.
        if ("3".equals(IpApplication.getInstance().getLoginUserFlag() + "")
                && SettingSharedPreferUtil.isNull(key)) {
            SettingSharedPreferUtil.setParam(context, "isGrid", "1");
            key = "1";
        }
        // Registration skips the switch check, sets the static IpApplication.isRegister and
        // returns the main screen in a new task.
        if (isRegister) {
            IpApplication.isRegister = isRegister;
            Intent intentregister = new Intent(context, NewMainActivity.class);
            intentregister.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intentregister;
        }

        // With the switch on and a session present, an empty saved gridpassword leads to
        // GridInputActivity and a saved one to the main screen. With no session, flag 3 leads to
        // VerifyTypeActivity and any other flag to the main screen.
        if (key.equals("1")) {
            if (hasSession) {// 是否有mobileSession
                String gridPassword = context.getSharedPreferences(
                        "setting_date_" + IpApplication.getInstance().getSessionLoginName(), 0)
                        .getString("gridpassword", "");
                if (GridStringUtil.isEmpty(gridPassword)) {
                    intent = new Intent(context, GridInputActivity.class);
                } else {
                    intent = new Intent(context, NewMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            } else { // 进行验证方式的选择
                if (IpApplication.getInstance().getLoginUserFlag() != 3) {
                    intent = new Intent(context, NewMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent = new Intent(context, VerifyTypeActivity.class);

                }
            }
        } else {// 非手势密码类型
            // With the switch off, the main screen is returned without the NEW_TASK flag.
            intent = new Intent(context, NewMainActivity.class);
        }
        return intent;
    }

    /**
     * 页面跳转处理，返回手势密码验证前要打开的页面
     */
    public static Intent setIntentPre(Context context, String type, boolean hasSession, String connect_type, boolean isRegister) {
        Intent intent;
        String key = (String) SettingSharedPreferUtil.getParam(context, "String", "isGrid");// 获取本地保存的手势密码开关

        // Unlike setIntent, the default "1" is applied for any type other than "2", whatever the
        // user flag.
        if (!"2".equals(type) && SettingSharedPreferUtil.isNull(key)) {
            SettingSharedPreferUtil.setParam(context, "isGrid", "1");
            key = "1";
        }
        if (isRegister) {
            IpApplication.isRegister = isRegister;
            Intent intentregister = new Intent(context, NewMainActivity.class);
            intentregister.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intentregister;
        }

        // The same decision tree as setIntent, except that LoginActivity replaces NewMainActivity
        // and a flag-3 user without a session goes to GridInputActivity instead of
        // VerifyTypeActivity.
        if (key.equals("1")) {
            if (hasSession) {// 是否有mobileSession
                String gridPassword = context.getSharedPreferences(
                        "setting_date_" + IpApplication.getInstance().getSessionLoginName(), 0)
                        .getString("gridpassword", "");
                if (GridStringUtil.isEmpty(gridPassword)) {
                    intent = new Intent(context, GridInputActivity.class);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            } else {
                if (IpApplication.getInstance().getLoginUserFlag() != 3) {
                    intent = new Intent(context, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent = new Intent(context, GridInputActivity.class);
                }
            }
        } else {// 非手势密码类型
            // With the switch off, login is returned without the NEW_TASK flag.
            intent = new Intent(context, LoginActivity.class);
        }
        return intent;
    }
}
