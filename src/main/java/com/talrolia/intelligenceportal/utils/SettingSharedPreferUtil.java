/*
 * Reads and writes app settings in a SharedPreferences file kept separate per user. Each call
 * opens "setting_date_" followed by IpApplication.getInstance().getUserId_2(), so the file
 * switches whenever that id changes. setParam and getParam pick the typed put or get method from
 * the runtime class name of the value or default passed in. setCheckImageView builds a "0"/"1"
 * checkbox on top of them, showing check_orange for "1" and check_out otherwise. The public
 * constants are key names for callers.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 设置类的sharedPrefer工具类
 */
public class SettingSharedPreferUtil {

    /**
     * Keys are plain strings, so each key should be used with one value type throughout.
     * SharedPreferences getters throw ClassCastException when a key was stored with a different
     * type.
     */
    public static final String USER_NAME = "userName";
    public static final String IS_UPDATE_FIRST = "IS_UPDATE_FIRST";
    public static final String IS_UPDATE_FIRST_0 = "IS_UPDATE_FIRST_0";
    public static final String IS_UPDATE_FIRST_1 = "IS_UPDATE_FIRST_1";
    public static final String IS_ABOUT_CITY = "is_about_city";
    public static final String IS_REGISTER_LOGIN = "is_register_login";
    public static final String IS_ABOUT_ME = "is_about_me";//我 页面里的字段
    public static final String IS_DISPLAY_NOTICE = "is_display_notice";
    public static final String IS_DISPLAY_LIGHT = "is_display_light";
    public static final String IS_ABOUT_FAMILY = "is_about_family";
    /**
     * This is the base name of the preferences file; the user id is appended after an underscore
     * on every access.
     */
    private static final String FILE_NAME = "setting_date";
    public static final String ISNEXT = "isNext";
    public static final String ISMSG = "isMsg";
    public static final String ISREMEMBER = "isRemember";
    public static final String ISSHOWWINDOW = "isShowWindow";
    public static final String ISMIDNIGHT = "isMidNight";
    public static final String ISGRID = "isGrid";
    public static final String ELECACCOUNTS = "elec_accounts";
    public static final String GASACCOUNTS = "gas_accounts";
    public static final String WATERACCOUNTS = "water_accounts";
    public static final String FUNDBALANCE = "fundBalance";
    public static final String ISCONFIGLOADED = "isConfigLoaded";
    public static final String ISRING = "is_ring";
    public static final String ISVIBRATE = "isvibrate";
    public static final String VerifyType = "VerifyType";
    public static final String PECCANCY_COUNT = "peccancy_count"; //违章条数
    public static final String PECCANCT_LASTUPDATETIME = "peccancy_lastupdatetime"; //违章最新更新时间
    public static final String MAIN_TAB = "main_tab";//首页 tab
    public static final String IS_REGISTER_LOGIN_0 = "is_register_login_0";
    public static final String IS_REGISTER_LOGIN_1 = "is_register_login_1";

    /**
     * 绑定号码
     */
    public static final String ELEC_FEE_PRE_ = "elec_fee_pre_"; //电费项 预估信息
    public static final String GAS_FEE_PRE_ = "gas_fee_pre_"; //燃气费项 预估信息
    public static final String WATER_FEE_PRE_ = "water_fee_pre_"; //水费项 预估信息
    public static final String TAOBAO_SOCIALBIND = "Taobao";
    public static final String GOOGLE_SOCIALBIND = "Google";
    public static final String TENCENT_SOCIALBIND = "Tencent";
    public static final String WEIXIN_SOCIALBIND = "WeiXin";
    public static final String SINA_SOCIALBIND = "Sina_SocialBind";
    public static final String DOUBAN_SOCIALBIND = "Douban";
    public static final String CAR_BIND = "Car_Bind";               //车辆信息
    public static final String DRIVING_LICENSE_LBIND = "Driving_License";   //驾驶证
    public static final String ELECTRIC_BIND = "Electric_Bind";   //电
    public static final String WATER_BIND = "Water_Bind";   //水
    public static final String GAS_BIND = "Gas_Bind";   //气
    public static final String ACCUM_FUNDS_BIND = "Accum_Funds_Bind";   //公积金
    public static final String SOCIAL_SECURITY_BIND = "Social_Security_Bind";   //社保
    public static final String INCOME_TAX_BIND = "Income_Tax_Bind";   //个税

    /**
     * 保存和设置类的偏好信息
     *
     * @param context    上下文对象
     * @param settingVal 设置项的键
     * @param value      设置的值
     */
    public static void setParam(Context context, String settingVal, Object value) {
        // Only String, Integer, Boolean, Float and Long are stored. Any other type, such as
        // Double, matches no branch, so commit writes nothing. A null value throws
        // NullPointerException here.
        String type = value.getClass().getSimpleName();

        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME+ "_" + IpApplication.getInstance().getUserId_2(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if ("String".equals(type)) {
            editor.putString(settingVal, (String) value);
        } else if ("Integer".equals(type)) {
            editor.putInt(settingVal, (Integer) value);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(settingVal, (Boolean) value);
        } else if ("Float".equals(type)) {
            editor.putFloat(settingVal, (Float) value);
        } else if ("Long".equals(type)) {
            editor.putLong(settingVal, (Long) value);
        }

        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    public static Object getParam(Context context, String defaultVal, String settingVal) {

        // Only defaultVal's class matters; its value is never returned. A missing key yields "",
        // 0, false, 0f or 0L, and a type outside these five yields null. For example,
        // getParam(ctx, "String", key) returns "" for an unset key.
        String type = defaultVal.getClass().getSimpleName();

        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME+ "_" + IpApplication.getInstance().getUserId_2(), Context.MODE_PRIVATE);

        if ("String".equals(type)) {
            return sharedPreferences.getString(settingVal, "");
        } else if ("Integer".equals(type)) {
            return sharedPreferences.getInt(settingVal, 0);
        } else if ("Boolean".equals(type)) {
            return sharedPreferences.getBoolean(settingVal, false);
        } else if ("Float".equals(type)) {
            return sharedPreferences.getFloat(settingVal, 0f);
        } else if ("Long".equals(type)) {
            return sharedPreferences.getLong(settingVal, 0l);
        }
        return null;
    }

    public static boolean hasKey(Context context, String settingVal) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME + "_" + IpApplication.getInstance().getUserId_2(), Context.MODE_PRIVATE);
        // Returns true for a key stored with any type, including one holding an empty string.
        return sharedPreferences.contains(settingVal);
    }

    public static boolean isNull(String value) {
        // Returns true only for an empty string; a null argument throws NullPointerException.
        return value.isEmpty() || value.equals("");
    }

    /**
     * 选择图片
     *
     * @param context   上下文
     * @param img       图片
     * @param settingVal 设置项的键
     * @param isRead    true 只读，不执行操作 ，false，执行操作
     */
    public static void setCheckImageView(Context context, ImageView img, String settingVal, boolean isRead) {
        // A missing or empty value initialises the key to "0" and shows check_out whether or not
        // isRead is set, so the first call never toggles.
        if (isNull((String) getParam(context, "String", settingVal))) {
            setParam(context, settingVal, "0");
            img.setBackgroundResource(R.drawable.check_out);

        } else {
            // With isRead the stored state is only displayed; otherwise it is flipped. For
            // example, a stored "1" becomes "0" with check_out, and any value other than "1"
            // becomes "1" with check_orange.
            if (isRead) {
                if (((String) getParam(context, "String", settingVal)).equals("1")) {
                    img.setBackgroundResource(R.drawable.check_orange);
                } else {
                    img.setBackgroundResource(R.drawable.check_out);
                }
            } else {
                if (((String) getParam(context, "String", settingVal)).equals("1")) {
                    setParam(context, settingVal, "0");
                    img.setBackgroundResource(R.drawable.check_out);
                } else {
                    setParam(context, settingVal, "1");
                    img.setBackgroundResource(R.drawable.check_orange);
                }

            }

        }
    }

}
