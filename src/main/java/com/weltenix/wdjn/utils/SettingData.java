/*
 * Keeps the app's login and user settings in the default SharedPreferences, each under a fixed
 * string key, through static setter and getter pairs. Every method first calls init, which fetches
 * the preferences from the application context held by VpnServiceManager on first use, and all
 * later calls reuse that shared static handle. Setters write with commit, so the value is on disk
 * when they return, and getters return an empty string for a key that was never set. Three keys
 * hold serialized sets: VPN profiles as comma-joined Base64 strings, and permissions and personal
 * info as JSON read back with Gson.
 */
package com.weltenix.wdjn.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.weltenix.wdjn.VpnServiceManager;
import com.weltenix.wdjn.data.VpnProfile;
import com.weltenix.wdjn.http.PermissionBean;
import com.weltenix.wdjn.http.PersonalBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 程序配置管理
 */
public class SettingData {
    /**
     * Shared by every method; null until the first init call, then kept for the life of the
     * process.
     */
    private static SharedPreferences sSharedPreferences = null;
    /**
     * Keys under which each value is stored; changing one of these strings makes values saved
     * under the old string unreachable.
     */
    public static String KEY_IDS_SESSIONID = "ids_session_id";
    public static String KEY_IDS_USERID = "ids_user_id";
    public static String KEY_IDS_USER_REALNAME = "ids_user_realname";
    public static String KEY_IDS_USER_HEADURLE = "headUrl";
    public static String KEY_IDS_IP_ADDR = "ids_ip_addr";
    public static String KEY_USERNAME = "username";
    public static String KEY_PHONE = "phoneNumber";
    public static String KEY_NICKNAME = "nickname";
    // 本端编号
    public static String KEY_LOCAL_ID_SN = "local_id_sn";
    /**
     * Stored as a string, not a boolean, and read back as an empty string when never set.
     */
    public static String KEY_QUANTUM_VPN_VALID = "quantum_vpn_valid";
    /**
     * Keys for the three serialized sets that the list and object getters below parse.
     */
    public static String LAST_PERMISSION_CONFIG_SETS = "last_permission_config_sets";
    public static String LAST_PERSONAL_INFO_SETS = "last_personal_info_sets";
    public static String LAST_VPN_CONFIG_SETS = "last_vpn_config_sets";

    /*
     * 保存个人头像
     */
    public static void setHeadUrl(String id) {
        init();
        // commit writes synchronously; its boolean result is ignored here and in every other
        // setter.
        sSharedPreferences.edit()
                .putString(KEY_IDS_USER_HEADURLE, id)
                .commit();
    }

    public static String getHeadUrl(){
        init();
        return sSharedPreferences.getString(KEY_IDS_USER_HEADURLE, "");
    }

    /*
     * 保存个人id
     */
    public static void setUserId(String id) {
        init();
        sSharedPreferences.edit()
                .putString(KEY_IDS_USERID, id)
                .commit();
    }

    /*
     * 获取个人id
     */
    public static String getUserId() {
        init();

        // Returns an empty string, not null, when no id was saved, so callers test for emptiness
        // rather than null.
        return sSharedPreferences.getString(KEY_IDS_USERID, "");
    }

    /*
     * 保存个人真实姓名
     */
    public static void setUserRealName(String name) {
        init();
        sSharedPreferences.edit()
                .putString(KEY_IDS_USER_REALNAME, name)
                .commit();
    }

    public static String getUserRealName() {
        init();
        return sSharedPreferences.getString(KEY_IDS_USER_REALNAME, "");
    }

    /*
     * 保存sessionId
     */
    public static void setSessionId(String sessionId) {
        init();
        sSharedPreferences.edit()
                .putString(KEY_IDS_SESSIONID, sessionId)
                .commit();
    }

    /*
     * 获取sessionId
     */
    public static String getSessionId() {
        init();
        return sSharedPreferences.getString(KEY_IDS_SESSIONID, "");
    }

    /*
     * 保存IP
     */
    public static void setIdsIpAddr(String id) {
        init();
        sSharedPreferences.edit()
                .putString(KEY_IDS_IP_ADDR, id)
                .commit();
    }

    /*
     * 获取IP
     */
    public static String getIdsIpAddr() {
        init();
        return sSharedPreferences.getString(KEY_IDS_IP_ADDR, "");
    }

    /*
     * 保存登陆用户名
     */
    public static void setUserName(String username) {
        init();
        sSharedPreferences.edit()
                .putString(KEY_USERNAME, username)
                .commit();
    }
    /*
     * 获取登陆用户名
     */
    public static String getUserName() {
        init();
        return sSharedPreferences.getString(KEY_USERNAME, "");
    }

    /*
     * 保存手机号
     */
    public static void setPhone(String phone) {
        init();
        sSharedPreferences.edit()
                .putString(KEY_PHONE, phone)
                .commit();
    }
    /*
     * 获取手机号
     */
    public static String getPhone() {
        init();
        return sSharedPreferences.getString(KEY_PHONE, "");
    }

    /*
     * 保存昵称
     */
    public static void setNickName(String nickname) {
        init();
        sSharedPreferences.edit()
                .putString(KEY_NICKNAME, nickname)
                .commit();
    }
    /*
     * 获取昵称
     */
    public static String getNickName() {
        init();
        return sSharedPreferences.getString(KEY_NICKNAME, "");
    }

    public static void setLocalIdSn(String localIdSn) {
        init();
        sSharedPreferences.edit()
                .putString(KEY_LOCAL_ID_SN, localIdSn)
                .commit();
    }

    /*
     * 获取本端编号
     */
    public static String getLocalIdSn() {
        init();
        return sSharedPreferences.getString(KEY_LOCAL_ID_SN, "");
    }

    /*
     * 保存量子VPN有效标记
     */
    public static void setQuantumVpnValid(String quantumVpnValid) {
        init();
        sSharedPreferences.edit()
                .putString(KEY_QUANTUM_VPN_VALID, quantumVpnValid)
                .commit();
    }
    /*
     * 获取量子VPN有效标记
     */
    public static String getQuantumVpnValid() {
        init();
        return sSharedPreferences.getString(KEY_QUANTUM_VPN_VALID, "");
    }

    // 保存用户登录后 vpn 配置
    public static void setVpnConfigSets(String sets) {
        // The stored text must match what getVpnConfigSets parses: Base64-encoded profile strings
        // joined by commas.
        init();
        sSharedPreferences.edit()
                .putString(LAST_VPN_CONFIG_SETS, sets)
                .commit();
    }


    public static List<VpnProfile> getVpnConfigSets() {
        init();
        String profileArr = sSharedPreferences.getString(LAST_VPN_CONFIG_SETS, "");
        List<VpnProfile> vpnProfiles = new ArrayList<>();
        // A missing or empty value gives an empty list rather than null.
        if (!TextUtils.isEmpty(profileArr)) {
            // The standard Base64 alphabet has no comma, so splitting on commas separates the
            // entries; a value "X,Y" gives two entries, each decoded on its own.
            String[] arr = profileArr.split(",");
            for (String profileBase64 : arr) {
                VpnProfile profile = new VpnProfile();
                // The decoded bytes become text with the platform default charset.
                String tmp = new String(Base64.decode(profileBase64.getBytes(), Base64.DEFAULT));
                // Each decoded profile text is written to the log.
                Log.i("getVpnConfigSets", "tmp: " + tmp);
                try {
                    // parseProfile returns the profile that is kept; the fresh instance only
                    // serves as the receiver of the call.
                    profile = profile.parseProfile(tmp);
                } catch (JSONException e) {

                    e.printStackTrace();
                    // A profile whose text fails JSON parsing is skipped, so the list can be
                    // shorter than the number of stored entries.
                    continue;
                }
                vpnProfiles.add(profile);
            }
        }
        return vpnProfiles;
    }


    // 存储当前的权限配置
    public static void setPermissionConfigSets(String sets) {
        // Expects a JSON array of PermissionVo objects, the form getPermissionConfigSets reads
        // back.
        init();
        sSharedPreferences.edit()
                .putString(LAST_PERMISSION_CONFIG_SETS, sets)
                .commit();
    }

    // 读取用户权限列表并转换为数组
    public static List<PermissionBean.PermissionVo> getPermissionConfigSets() {
        init();
        String configSets = sSharedPreferences.getString(LAST_PERMISSION_CONFIG_SETS, "");
        List<PermissionBean.PermissionVo> configsArray = new ArrayList<>();
        if (!TextUtils.isEmpty(configSets)) {
            try {
                Gson gson = new Gson();
                // The anonymous TypeToken keeps the generic element type, so Gson builds
                // PermissionVo items instead of generic maps.
                configsArray = gson.fromJson(configSets, new TypeToken<List<PermissionBean.PermissionVo>>() {
                }.getType());
            } catch (Exception e) {
                // Any parse failure falls back to an empty list.
                configsArray = new ArrayList<PermissionBean.PermissionVo>();
            }
        }
        return configsArray;
    }


    // 存储用户详细信息
    public static void setPersonalInfoSets(String sets) {
        init();
        sSharedPreferences.edit()
                .putString(LAST_PERSONAL_INFO_SETS, sets)
                .commit();
    }

    // 读取用户详细信息
    public static PersonalBean.PersonalInfo getPersonalInfoSets() {
        init();
        String configSets = sSharedPreferences.getString(LAST_PERSONAL_INFO_SETS, "");
        // This empty instance is what callers get when nothing is stored or parsing fails, rather
        // than null.
        PersonalBean.PersonalInfo personalInfo = new PersonalBean.PersonalInfo();
        if (!TextUtils.isEmpty(configSets)) {
            try {
                Gson gson = new Gson();
                // If fromJson throws, the empty catch leaves personalInfo as the default instance.
                personalInfo = gson.fromJson(configSets, PersonalBean.PersonalInfo.class);
            } catch (Exception e) {
            }
        }
        return personalInfo;
    }

    private static void init() {
        // Setup happens on first use only and needs VpnServiceManager to already hold an
        // application context.
        if (sSharedPreferences == null) {
            Context context = VpnServiceManager.getInstance().getApplicationContext();
            sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }
}
