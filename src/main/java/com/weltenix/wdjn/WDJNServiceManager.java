/*
 * Runs a singleton entry point for a secure-connection service. The public WDJN_ methods load the
 * native card libraries and bind the VPN service once per process, then open a companion app, open
 * a card screen, or start a login chain. WDJN_StartQuSecService calls ApiHttp.login with
 * mLoginListener, whose callbacks chain more requests and end in startVpnNor, which launches
 * GenSecurityModuleActivity to connect. Results come back through mCallback, which forwards
 * first-time outcomes to the caller and, after the first success, registers a network receiver and
 * lifecycle callbacks. Those relaunch the connection activity on network changes or a long stay in
 * background, and WDJN_StopQuSecService removes them again.
 */
package com.weltenix.wdjn;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.weltenix.wdjn.data.VpnProfile;
import com.weltenix.wdjn.http.ApiHttp;
import com.weltenix.wdjn.http.HttpManager;
import com.weltenix.wdjn.http.PermissionBean;
import com.weltenix.wdjn.http.PersonalBean;
import com.weltenix.wdjn.logic.VpnStateService;
import com.weltenix.wdjn.ui.GenSecurityModuleActivity;
import com.weltenix.wdjn.ui.QuworkManager;
import com.weltenix.wdjn.ui.SecurityModuleManager;
import com.weltenix.wdjn.utils.LogFileUtils;
import com.weltenix.wdjn.utils.SettingData;
import com.lorvitix.qtsdk.SecureModuleManager;
import com.synelix.qt_skf.UsbHostHandle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WDJNServiceManager {
    private final String TAG = "WDJNServiceManager";

    /**
     * These flags are static, so the native library load and the VPN bind run once per process
     * across all entry methods; nothing in this class resets them.
     */
    private static Boolean mQuantumInit = false;
    private static Boolean mVpnInit = false;
    /**
     * Opened by quantumSdkInit. Until then sputilGetString returns the text "null" and
     * sputilPutString does nothing.
     */
    private SharedPreferences preferences = null;
    private SharedPreferences.Editor editor = null;

    /**
     * Plain phone number used as the VPN username, as the default password and as an intent extra.
     * It is set by WDJN_StartQuSecService or updatePhoneNum, or decoded from preferences in
     * WDJN_QuSecServiceManager.
     */
    private String mPhoneNum = "";
    private Context mContext = null;
    /**
     * Each logged step writes the time elapsed since this stamp and then resets it, so log lines
     * show the cost of each step.
     */
    private long mLastTime = 0; //上一次查询的时间戳
    /**
     * mStartTime marks the start call and mCnt counts results handed to the user listener; both
     * only feed the total-time log line.
     */
    private long mStartTime = 0;
    private int mCnt = 0;
    /**
     * Cleared and stamped when a VPN profile fetch succeeds, and set again when a first-time
     * connection fails.
     */
    private boolean mIsNeedIdsLogin = true;
    private long mIdsLoginTime = 0;
    private String mUserName = "";
    private boolean mIsFastType = false;
    /**
     * Sentinel meaning no connectivity broadcast has been seen since registration; the first
     * broadcast only records the type.
     */
    private final int NET_WORK_DEF_TYPE = -100487;

    /**
     * True while a reconnect launched by startVpnConnectActivityBySomeReason is pending. It blocks
     * further launches and sends the next result in mCallback to the reconnect branch instead of
     * the user.
     */
    private boolean mIsVpnReconnectBySomeReason = false;
    private int mNetWorkType = NET_WORK_DEF_TYPE;
    /**
     * Started minus stopped activities. -10086 is a sentinel for no event since registration, and
     * the first stop sets the count to 1 instead of decrementing it.
     */
    private int mActivityCnt = -10086;
    private boolean mIsBackground = false;
    private long mLastBackgroundTime = 0;
    private boolean mIsNetWorkRegister = false;
    /**
     * Network switches counted while in foreground; mLastSwitchNetTime marks the start of the
     * window used to throttle reconnects.
     */
    private int mSwitchNetCnt = 0;
    private long mLastSwitchNetTime = 0;
    /**
     * Consecutive failed reconnects; a second failure in a row ends the retrying.
     */
    private int mReconnectVpnFailCnt = 0;

    public static final int QUSERVICE_START_CODE_SUCCESS = 0;//启动量安通成功
    public static final int QUSERVICE_START_CODE_USER_CLOSE = 1;//用户关闭量安通
    public static final int QUSERVICE_START_CODE_CREATE_CARD_FAIL = 2;//创建安全卡失败
    public static final int QUSERVICE_START_CODE_VPN_CONNECT_FAIL = 3;//量安通VPN连接失败
    public static final int QUSERVICE_START_CODE_INVALID_USER = 4;//查询不到该用户
    public static final int QUSERVICE_START_CODE_UNKNOWN = 5;// 未知原因
    public static final int QUSERVICE_START_CODE_NO_USR_SERVICE = 6;//该项用户没有权限
    public static final int QUSERVICE_ERROR_CODE_NOT_SUPPORT_FIFE_FORMAT = 7;//sm4加密文件错误但不支持pfx文件
    public static final int QUSERVICE_ERROR_CODE_CONNECT_TIMEOUT = 8;//VPN连接超时

    /**
     * Caller's listener. It receives first-time results only, never reconnect outcomes, and is
     * cleared by stop and by free.
     */
    public QuSecServiceStateListener mUsrCallback = null;

    /**
     * Passes the application context rather than the caller's context, which outlives any single
     * activity.
     */
    private void QuSecServiceVpnInit(Context context) {
        Context applicationContext = context.getApplicationContext();
        VpnServiceManager.getInstance().initBind(applicationContext);
    }

    /**
     * Listener for the ApiHttp request chain. The same instance is passed to each request so its
     * callbacks continue the chain, and each terminal path either calls startVpnNor or reports
     * failure through mCallback.
     */
    private ApiHttp.IdsHttpListener mLoginListener = new ApiHttp.IdsHttpListener() {
        @Override
        public void cbLogin(int code) {
            // A login failure does not end the start: it goes straight to startVpnNor with
            // whatever profiles are stored locally.
            if (code != HttpManager.IDS_CODE_SUCCESS) {
                LogFileUtils.writeLog("wdjn.log", "quService ids login fail time:" + System.currentTimeMillis() + ", cost time:" + (System.currentTimeMillis() - mLastTime) + "ms");
                mLastTime = System.currentTimeMillis();
                startVpnNor();
            } else {
                LogFileUtils.writeLog("wdjn.log", "quService ids login success time:" + System.currentTimeMillis() + ", cost time:" + (System.currentTimeMillis() - mLastTime) + "ms");
                mLastTime = System.currentTimeMillis();

                ApiHttp.getVpnProfileConfig(mLoginListener);
            }

        }

        @Override
        public void cbGetVpnProfile(int code) {
            if (code == HttpManager.IDS_CODE_SUCCESS) {
                LogFileUtils.writeLog("wdjn.log", "quService ids get vpnProfile success time:" + System.currentTimeMillis() + ", cost time:" + (System.currentTimeMillis() - mLastTime) + "ms");
                mLastTime = System.currentTimeMillis();

                // Success marks the login as fresh. Failure falls back to local profiles and, when
                // none are stored, seeds user info with the phone number in both fields before
                // connecting anyway.
                mIsNeedIdsLogin = false;
                mIdsLoginTime = System.currentTimeMillis();
            } else {
                LogFileUtils.writeLog("wdjn.log", "quService ids get vpnProfile fail time:" + System.currentTimeMillis() + ", cost time:" + (System.currentTimeMillis() - mLastTime) + "ms");
                mLastTime = System.currentTimeMillis();

                List<VpnProfile> list = VpnServiceManager.getInstance().getProfileList();
                if (list.size() == 0) {
                    VpnServiceManager.getInstance().setVpnProfileUserInfo(mPhoneNum,mPhoneNum);
                }
            }
            // Reached on both outcomes, so the connection attempt always follows the profile step.
            startVpnNor();
        }

        @Override
        public void cbGetPersonalInfo(int code) {
            // A personal-info failure skips the log upload check and moves on to permissions.
            if (code != HttpManager.IDS_CODE_SUCCESS) {
                LogFileUtils.writeLog("wdjn.log", "quService ids get personal info time:" + System.currentTimeMillis() + ", cost time:" + (System.currentTimeMillis() - mLastTime) + "ms");
                mLastTime = System.currentTimeMillis();

                ApiHttp.getPermissionConfig(mLoginListener);
            } else {
                LogFileUtils.writeLog("wdjn.log", "quService ids get personal info success time:" + System.currentTimeMillis() + ", cost time:" + (System.currentTimeMillis() - mLastTime) + "ms");
                mLastTime = System.currentTimeMillis();

                PersonalBean.PersonalInfo personalInfo = SettingData.getPersonalInfoSets();
                // With the upload flag set, logs are sent and cbSetUploadLog continues with
                // permissions; otherwise permissions are requested directly, so both branches
                // reach cbGetPermission.
                if (personalInfo.getIsUploadLog() == 1) {//上传日志
                    LogFileUtils.writeLog("wdjn.log", "need to upload log...\n");
                    LogFileUtils.uploadPassiveLogs(mContext, mPhoneNum);//上传日志

                    ApiHttp.setUploadLogFlag(mLoginListener);//设置上传标记
                } else {
                    ApiHttp.getPermissionConfig(mLoginListener);
                }
                Log.e(TAG, "quService ids personal info:" + personalInfo.toString());
            }
        }

        @Override
        public void cbGetPermission(int code) {
            if (code != HttpManager.IDS_CODE_SUCCESS) {
                LogFileUtils.writeLog("wdjn.log", "quService ids get permission fail:" + code + ", cost time:" + (System.currentTimeMillis() - mLastTime) + "ms");
                mLastTime = System.currentTimeMillis();
                // A failed permission request is reported as an invalid user through mCallback,
                // which passes it to the caller unless a reconnect is pending.
                mCallback.isConnectFail(QUSERVICE_START_CODE_INVALID_USER);
            } else {
                LogFileUtils.writeLog("wdjn.log", "quService ids get permission success time:" + System.currentTimeMillis() + ", cost time:" + (System.currentTimeMillis() - mLastTime) + "ms");
                mLastTime = System.currentTimeMillis();
                boolean isShowQuSecService = true;
                List list = new ArrayList<PermissionBean.PermissionVo>();
                list = SettingData.getPermissionConfigSets();


                // Each entry's text is searched for an open or close marker, and the first entry
                // carrying either one decides. No marker or an empty list allows the service.
                // Example: entries [other, close marker, open marker] stop at the second entry and
                // deny.
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).toString().contains("open-quantum-security-service")) {
                            isShowQuSecService = true;
                            LogFileUtils.writeLog("wdjn.log", "quService ids get permission is open!!");
                            break;
                        } else if (list.get(i).toString().contains("close-quantum-security-service")) {
                            isShowQuSecService = false;
                            LogFileUtils.writeLog("wdjn.log", "quService ids get permission is close!!");
                            break;
                        }
                    }
                } else {
                    isShowQuSecService = true;
                    Log.i(TAG, "qpermission config is null~~");
                }

                if (isShowQuSecService) {
                    // Fast mode skips the profile request by feeding a success straight into
                    // cbGetVpnProfile. WDJN_StartQuSecService sets it false, so the request is
                    // made on that path.
                    if (mIsFastType) {
                        mLoginListener.cbGetVpnProfile(HttpManager.IDS_CODE_SUCCESS);
                    } else {
                        ApiHttp.getVpnProfileConfig(mLoginListener);
                    }
                } else {
                    // Denied users get QUSERVICE_START_CODE_NO_USR_SERVICE, and no connection is
                    // attempted.
                    mCallback.isConnectFail(QUSERVICE_START_CODE_NO_USR_SERVICE);
                }
            }
        }

        @Override
        public void cbSetUploadLog(int code) {
            // Whatever the upload-flag result, the chain continues to the permission request.
            if (code != HttpManager.IDS_CODE_SUCCESS) {
                LogFileUtils.writeLog("wdjn.log", "quService ids get personal info time:" + System.currentTimeMillis() + ", cost time:" + (System.currentTimeMillis() - mLastTime) + "ms");
            } else {
                LogFileUtils.writeLog("wdjn.log", "quService ids get personal info success time:" + System.currentTimeMillis() + ", cost time:" + (System.currentTimeMillis() - mLastTime) + "ms");
            }
            mLastTime = System.currentTimeMillis();
            ApiHttp.getPermissionConfig(mLoginListener);
        }
    };

    /**
     * Tracks foreground state once registered after the first connection; only the started and
     * stopped events carry logic.
     */
    Application.ActivityLifecycleCallbacks mSwitchBackgroundCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            // Reconnects only on a return to foreground after more than 60000 ms in background.
            // Example: stopping at t=0 and starting at t=45 s just clears the flag, while starting
            // at t=61 s launches a reconnect.
            if (mActivityCnt == 0 && mIsBackground && (System.currentTimeMillis() - mLastBackgroundTime > 60000)) {
                if (mIsVpnReconnectBySomeReason) {
                    // Only the log line differs here. The launch below checks the same flag, so no
                    // second activity starts while a reconnect is pending.
                    LogFileUtils.writeLog("wdjn.log", "app switch from background, but vpn is connecting!!!");
                } else {
                    LogFileUtils.writeLog("wdjn.log", "app switch from background, reconnect vpn start!!!");
                }
                mLastTime = System.currentTimeMillis();

                startVpnConnectActivityBySomeReason(false);
            }
            mIsBackground = false;
            mActivityCnt++;

            Log.e(TAG, "come to onActivityStarted~~~~~~~~~~~~~~~~~~~~~~~~~~~, cnt:" + mActivityCnt);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (mActivityCnt == -10086) {
                mActivityCnt = 1;
            } else {
                mActivityCnt--;

                // Zero means no started activity remains, so the app counts as background from
                // this moment.
                if (mActivityCnt == 0) {
                    mIsBackground = true;
                    mLastBackgroundTime = System.currentTimeMillis();
                }
            }

            Log.e(TAG, "come to onActivityStopped~~~~~~~~~~~~~~~~~~~~~~~~~~~, cnt:" + mActivityCnt);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * Launches the connection activity once per pending reconnect. The flag set after
     * startActivity stays true until mCallback reports a result or startVpnNor clears it.
     * FLAG_ACTIVITY_NEW_TASK is needed because mContext is the application context.
     */
    private void startVpnConnectActivityBySomeReason(boolean isCreateCardSucc) {
        if (mIsVpnReconnectBySomeReason == false) {
            Intent intent = new Intent(mContext, GenSecurityModuleActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.weltenix.wdjn.START_VPN_ID");
            intent.putExtra("com.weltenix.wdjn.PHONE_NUM_ID", mPhoneNum);
            mContext.startActivity(intent);

            mIsVpnReconnectBySomeReason = true;
        }
    }

    /**
     * Compares the active network type with the last one seen; only a change to Wi-Fi or mobile
     * can trigger a reconnect.
     */
    private BroadcastReceiver mNetWorkChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null) {
                    return;
                }
                NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
                // Stays -1 for no active network or for any type other than Wi-Fi and mobile. Such
                // a change is recorded but never reconnects.
                int connectivityType = -1;

                if (netWorkInfo != null) {
                    if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        connectivityType = ConnectivityManager.TYPE_WIFI;

                        Log.e(TAG, "cur net work stat is wifi~~~~~~~~~");
                    }

                    if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        connectivityType = ConnectivityManager.TYPE_MOBILE;

                        Log.e(TAG, "cur net work stat is mobile~~~~~~~~~");
                    }
                } else {
                    Log.e(TAG, "cur net work stat is null~~~~~~~~~");
                }

                if (mNetWorkType == NET_WORK_DEF_TYPE) {
                    mNetWorkType = connectivityType;
                } else {
                    if (connectivityType != mNetWorkType) {
                        // The new type is stored before the background and throttle checks, so a
                        // change skipped there is not seen again by a later broadcast.
                        mNetWorkType = connectivityType;
                        if (connectivityType >= 0) {
                            if (mLastSwitchNetTime == 0) {
                                mLastSwitchNetTime = System.currentTimeMillis();
                            }

                            // In background the change is only logged; the lifecycle callback
                            // reconnects later if the absence lasts over 60 s.
                            if (mIsBackground == true) {
                                LogFileUtils.writeLog("wdjn.log", "net work has change, but app is background, cur net type:" + connectivityType);
                                return;
                            } else {
                                mSwitchNetCnt++;
                                // Every fifth foreground switch is checked against the window. If
                                // it came within 20 s of mLastSwitchNetTime, this reconnect is
                                // skipped; either way the counter and window restart. Example:
                                // switches at 0, 4, 8, 12 and 16 s skip the fifth, while a fifth
                                // at 25 s proceeds.
                                if (mSwitchNetCnt >= 5) {
                                    if (System.currentTimeMillis() - mLastSwitchNetTime < 20 * 1000) {
                                        LogFileUtils.writeLog("wdjn.log", "net work frequent switching in 30 sec, not to reconnect vpn!!");

                                        mSwitchNetCnt = 0;
                                        mLastSwitchNetTime = System.currentTimeMillis();
                                        return;
                                    } else {
                                        mSwitchNetCnt = 0;
                                        mLastSwitchNetTime = System.currentTimeMillis();
                                    }
                                }
                            }

                            if (mIsVpnReconnectBySomeReason == true) {
                                LogFileUtils.writeLog("wdjn.log", "net work has change, but vpn is connecting, cur net type:" + connectivityType);
                            } else {
                                LogFileUtils.writeLog("wdjn.log", "net work has change, reconnect vpn start, cur net type:" + connectivityType);
                            }
                            mLastTime = System.currentTimeMillis();

                            startVpnConnectActivityBySomeReason(false);
                        }
                    }
                }
            }
        }
    };

    /**
     * Splits connection results between reconnects, which are handled here, and first-time starts,
     * which go to the caller's listener.
     */
    public QuSecServiceStateListener mCallback = new QuSecServiceStateListener() {
        @Override
        public void isConnected() {
            // A pending reconnect that succeeds clears the flag and the failure count, then
            // returns without calling the user listener.
            if (mIsVpnReconnectBySomeReason) {
                mReconnectVpnFailCnt = 0;
                mIsVpnReconnectBySomeReason = false;
                LogFileUtils.writeLog("wdjn.log", "reconnect vpn succ!!!");
                return;
            }

            // The network receiver and lifecycle callbacks are registered on the first successful
            // start only; WDJN_StopQuSecService unregisters them and resets this flag.
            if (mIsNetWorkRegister == false) {
                IntentFilter filter = new IntentFilter(
                        ConnectivityManager.CONNECTIVITY_ACTION);
                mContext.registerReceiver(mNetWorkChange, filter);
                mIsNetWorkRegister = true;
                mReconnectVpnFailCnt = 0;
                ((Application) mContext.getApplicationContext()).registerActivityLifecycleCallbacks(mSwitchBackgroundCallbacks);

                LogFileUtils.writeLog("wdjn.log", "net work online watch register...");
            }

            LogFileUtils.writeLog("wdjn.log", "quService connected time:" + System.currentTimeMillis() + ", cost time:" + (System.currentTimeMillis() - mLastTime) + "ms");
            mLastTime = System.currentTimeMillis();
            if (mUsrCallback != null) {
                mUsrCallback.isConnected();
                Log.i(TAG, "user handle connected finish time:" + System.currentTimeMillis() + ", cost time:" + (System.currentTimeMillis() - mLastTime) + "ms");
                LogFileUtils.writeLog("wdjn.log", "user handle connected finish time:" + System.currentTimeMillis() + ", cost time:" + (System.currentTimeMillis() - mLastTime) + "ms");

                LogFileUtils.writeLog("wdjn.log", "cnt:" + mCnt + ", total time:" + (System.currentTimeMillis() - mStartTime) + "ms\n");
                mCnt++;
            }
        }

        @Override
        public void isConnectFail(int errCode) {
            // A failed reconnect is retried once. The first failure makes the count 1 and
            // relaunches; the second makes it 2, resets it and stops. The caller hears about
            // neither.
            if (mIsVpnReconnectBySomeReason == true) {
                mIsVpnReconnectBySomeReason = false;
                LogFileUtils.writeLog("wdjn.log", "reconnect vpn fail!!!");
                mReconnectVpnFailCnt++;
                if (mReconnectVpnFailCnt >= 2) {
                    mReconnectVpnFailCnt = 0;
                } else {
                    startVpnConnectActivityBySomeReason(false);
                }
                return;
            }

            LogFileUtils.writeLog("wdjn.log", "quService connecte fail time:" + System.currentTimeMillis() + ", cost time:" + (System.currentTimeMillis() - mLastTime) + "ms");
            mLastTime = System.currentTimeMillis();
            // A first-time failure forces a new login on the next start, copies the native log to
            // external storage and passes the error code on.
            mIsNeedIdsLogin = true;
            LogFileUtils.copyCharonLog(mContext, "/sdcard/qtlog");
            if (mUsrCallback != null) {
                mUsrCallback.isConnectFail(errCode);
                Log.i(TAG, "user handle fail connected finish time:" + System.currentTimeMillis() + ", cost time:" + (System.currentTimeMillis() - mLastTime) + "ms");
                LogFileUtils.writeLog("wdjn.log", "user handle fail connected finish time:" + System.currentTimeMillis() + ", cost time:" + (System.currentTimeMillis() - mLastTime) + "ms");

                LogFileUtils.writeLog("wdjn.log", "cnt:" + mCnt + ", total time:" + (System.currentTimeMillis() - mStartTime) + "ms\n");
                mCnt++;
            }
        }

        @Override
        public void isCreateCardSucc() {
            LogFileUtils.writeLog("wdjn.log", "quService create card success time:" + System.currentTimeMillis() + ", cost time:" + (System.currentTimeMillis() - mLastTime) + "ms");
            mLastTime = System.currentTimeMillis();

            // Stores the encoded phone number under key "phone" only when it differs from the
            // stored value, so WDJN_QuSecServiceManager can decode it later.
            String key = "phone";
            String phoneStr = sputilGetString(key);
            String destPhoneNumNorPhone = mPhoneNum;
            String destPhoneNumEncodeStr = phoneNum2NorStr(mPhoneNum);

            if (!destPhoneNumEncodeStr.equals(phoneStr)) {
                sputilPutString(key, phoneNum2NorStr(mPhoneNum));
            }

            if (mUsrCallback != null) {
                mUsrCallback.isCreateCardSucc();
            }
        }
    };

    /**
     * Updates the last profile in the list: phone number as username, session id as password, or
     * the phone number when the id is empty. With no profiles only the activity launch happens.
     * Clearing the reconnect flag makes the next result in mCallback count as a first-time start.
     */
    private void startVpnNor() {
        List<VpnProfile> list = VpnServiceManager.getInstance().getProfileList();

        if (list.size() != 0) {
            VpnProfile mProfile = list.get(list.size() - 1);

            String sessionId = SettingData.getSessionId();
            if (sessionId.length() == 0) {
                sessionId = mPhoneNum;
            }

            mProfile.setUsername(mPhoneNum);
            mProfile.setPassword(sessionId);

            // The quantum security setting is forced to 0 on every start.
            mProfile.setQuantumSecuirty(0);
            Log.i(TAG, "222 get QuantumSecuirty:~~~~~~~~~~~~~~~~~~~~~~~" + mProfile.getQuantumSecuirty() + ", uuid:" + mProfile.getUUID());
            VpnServiceManager.getInstance().updateProfile(mProfile);
        }

        Intent intent = new Intent(mContext, GenSecurityModuleActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIsVpnReconnectBySomeReason = false;
        intent.setAction("com.weltenix.wdjn.START_VPN_ID");
        intent.putExtra("com.weltenix.wdjn.PHONE_NUM_ID", mPhoneNum);
        mContext.startActivity(intent);
    }

    /**
     * Formats the current local time as a 14-digit yyyyMMddHHmmss string, used only in log lines.
     */
    private String getNowDateTime() {
        Date datetime = new Date(); // 获取当前时间
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String now = format.format(datetime);

        return now;
    }

    /**
     * The instance is created when the holder class initializes on the first getInstance call; JVM
     * class initialization runs that creation once, even with concurrent callers.
     */
    private static final class InstanceHolder {
        static final WDJNServiceManager instance = new WDJNServiceManager();
    }

    public static WDJNServiceManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * True when every character is a digit. Null gives false, and an empty string gives true
     * because the loop never runs and i already equals the length.
     */
    boolean isStringDigit(String str) {
        if (str == null) {
            return false;
        }

        int i = 0;
        for (; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }

        if (i >= str.length()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reverses phoneNum2NorStr by subtracting 12345678900 from the parsed value; e.g.
     * "12345679000" becomes "100". Input with a non-digit, such as the text "null", gives an empty
     * string.
     */
    String norStr2PhoneNum(String buf) {
        if (!isStringDigit(buf)) {
            return "";
        }

        long norNum = Long.parseLong(buf);
        long phoneNum = norNum - 12345678900L;

        return String.valueOf(phoneNum);
    }

    /**
     * Encodes a number for storage by adding 12345678900; e.g. "100" becomes "12345679000". Input
     * with a non-digit character gives an empty string.
     */
    String phoneNum2NorStr(String buf) {
        if (!isStringDigit(buf)) {
            return "";
        }

        long phoneNum = Long.parseLong(buf);
        long norNum = phoneNum + 12345678900L;

        return String.valueOf(norNum);
    }

    /**
     * Scans every installed package for an exact package-name match; a null list counts as not
     * installed.
     */
    private boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;

        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals(uri)) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }

    /**
     * Opens the companion app through a view intent whose query carries the phone number, the user
     * name and a fixed org code. With no handler the exception is caught and nothing is launched.
     */
    private void launchSecApp(Context context, String uri) {
        try {
            Uri uri_qw = Uri.parse("qutalk://login.example/wdjn_qlogin?phone=" + mPhoneNum +"&name=" + mUserName + "&orgcode=101320001000");

            Intent intent = new Intent(Intent.ACTION_VIEW, uri_qw);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String msg = e.getMessage();
        }
    }
    /**
     * Loads the three native libraries before UsbHostHandle is created, starts the USB host and
     * soft card service, and opens the wdjn_ini preferences only while no editor exists. Callers
     * guard it with mQuantumInit.
     */
    private void quantumSdkInit(Context context) {
        Context applicationContext = context.getApplicationContext();
        System.loadLibrary("qtsdk");
        System.loadLibrary("qtskf");
        System.loadLibrary("SoftKey_android");

        UsbHostHandle usbHostHandle = new UsbHostHandle(applicationContext);

        usbHostHandle.UsbHostHandleStart();
        usbHostHandle.SoftCardServiceNormalStart();
        Log.i("QSS", "onCreate: Quantum QSS TF-card initialization UsbHostHandle.");

        if (editor == null) {
            preferences = applicationContext.getApplicationContext().getSharedPreferences("wdjn_ini", Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
    }

    /**
     * Returns "" for a missing key but the text "null" before preferences are open. Callers
     * compare the result with "" or with the encoded number, so "null" reads as a mismatch.
     */
    private String sputilGetString(String key) {
        if (preferences != null) {
            return preferences.getString(key, "");
        }
        return "null";
    }

    /**
     * commit writes synchronously on the calling thread; without an editor the value is dropped.
     */
    private void sputilPutString(String key, String val) {
        if (editor != null) {
            editor.putString(key, val);
            editor.commit();
        }
    }

    //## 量安都通APP接口
    //return 0:默认返回值
    public int WDJN_OpenQuSecAPP(Context context) {
        // Each entry method repeats the one-time native and VPN setup, so any of them can be
        // called first.
        if (!mQuantumInit) {
            quantumSdkInit(context);
            mQuantumInit = true;
        }

        if (!mVpnInit) {
            QuSecServiceVpnInit(context);
            mVpnInit = true;
        }

        mContext = context.getApplicationContext();

        String url = "com.weltenix.qutalk";

        // Launches the companion app when its package is present, otherwise shows an intro page in
        // QuworkManager; the method returns 0 in both cases.
        if (isAppInstalled(context, url)) {
            launchSecApp(context, url);
        } else {
            Intent intent = new Intent(context, QuworkManager.class);
            intent.putExtra("url", "http://intro.example/android/intro.html");
            context.startActivity(intent);
        }

        return 0;
    }


    //## 量安都通接口
    //return 0:默认返回值
    public int WDJN_QuSecServiceManager(Context context) {
        if (!mQuantumInit) {
            quantumSdkInit(context);
            mQuantumInit = true;
        }

        if (!mVpnInit) {
            QuSecServiceVpnInit(context);
            mVpnInit = true;
        }

        mContext = context.getApplicationContext();

        String key = "phone";
        // A result of 0 from the secure module check is passed on as card-exists 1; any other
        // result gives 0.
        int globalState = SecureModuleManager.getInstance().checkSecureModule(0);
        int cardExistsState = 0;

        if (globalState == 0) {
            cardExistsState = 1;
        }

        // The stored encoded number is decoded and kept as mPhoneNum. With nothing stored, the
        // extra is "" and mPhoneNum keeps its value.
        String phoneStr = sputilGetString(key);
        if (!phoneStr.equals("")) {
            phoneStr = norStr2PhoneNum(phoneStr);
            mPhoneNum = phoneStr;
        }

        Intent intent = new Intent(context, SecurityModuleManager.class);
        intent.putExtra("com.weltenix.wdjn.PHONE_NUM_ID", phoneStr);
        intent.putExtra("com.weltenix.wdjn.CARD_EXIST_ID", cardExistsState);
        context.startActivity(intent);
        return 0;
    }


    //## 量安都通接口
    //argin callback 状态回调
    //argin phoneNum 用户手机号
    //return 0:启动量安通服务成功
    //return -1:callback错误
    //return -2:传入的phoneNum错误
    public int WDJN_StartQuSecService(Context context, String mAppId, String mUname, String phoneNum, String mAppSecret, QuSecServiceStateListener callback){
        // Validates input, records state, runs one-time setup, then starts the asynchronous login
        // chain and returns 0 before any connection result; outcomes arrive later through
        // callback.
        if (callback == null) {
            LogFileUtils.writeLog("wdjn.log", "quService start input callback is null!!!" + getNowDateTime());
            return -1;
        }

        if (phoneNum.isEmpty()) {
            LogFileUtils.writeLog("wdjn.log", "quService start input phone num is empty!!!" + getNowDateTime());
            return -2;
        }

        mStartTime = System.currentTimeMillis();
        LogFileUtils.writeLog("wdjn.log", "quService start time:" + getNowDateTime() + "->" + System.currentTimeMillis());
        mLastTime = System.currentTimeMillis();

        mContext = context.getApplicationContext();
        mUsrCallback = callback;

        mPhoneNum = phoneNum;
        mUserName = mUname;
        // Only the first start in a process also runs checkSecureModule(1) after loading the SDK.
        if (!mQuantumInit) {
            quantumSdkInit(context);
            SecureModuleManager.getInstance().checkSecureModule(1);
            mQuantumInit = true;
        }

        String key = "phone";
        String phoneStr = sputilGetString(key);

        String destPhoneNumNorPhone = phoneStr;
        String destPhoneNumEncodeStr = phoneNum2NorStr(phoneNum);

        if (!destPhoneNumEncodeStr.equals(phoneStr)) {
            destPhoneNumNorPhone = phoneNum;
        }

        LogFileUtils.writeLog("wdjn.log", "quService starting time:" + System.currentTimeMillis() + ", cost time:" + (System.currentTimeMillis() - mLastTime) + "ms");
        mLastTime = System.currentTimeMillis();

        if (!mVpnInit) {
            QuSecServiceVpnInit(mContext);
            mVpnInit = true;
        }

        // Makes cbGetPermission request the VPN profile instead of taking the shortcut.
        mIsFastType = false;

        ApiHttp.login(phoneNum, mUname, mLoginListener);

        return 0;
    }

    public int WDJN_StopQuSecService(){
        // Unregistering only when registered stops a second stop call from hitting
        // unregisterReceiver for an absent receiver, which throws. The sentinels are reset so the
        // next registration counts afresh.
        if (mIsNetWorkRegister == true) {
            mContext.unregisterReceiver(mNetWorkChange);
            mIsNetWorkRegister = false;
            ((Application) mContext.getApplicationContext()).unregisterActivityLifecycleCallbacks(mSwitchBackgroundCallbacks);
            mActivityCnt = -10086;
            mNetWorkType = NET_WORK_DEF_TYPE;
            mIsVpnReconnectBySomeReason = false;

            LogFileUtils.writeLog("wdjn.log", "net work online watch unregister...");
        }

        // Disconnects even when no watcher was registered, and clears the user listener so later
        // results are not forwarded.
        VpnServiceManager.getInstance().disconnectVpn();

        mUsrCallback = null;
        return 0;
    }

    /**
     * Releases the VPN manager and drops the user listener. The static init flags stay set, so a
     * later entry call skips QuSecServiceVpnInit.
     */
    public void free() {
        VpnServiceManager.getInstance().free();
        mUsrCallback = null;
    }

    /**
     * Delegates to VpnServiceManager for its last error text; getVpnErrState below does the same
     * for the error state.
     */
    public String getQuSecServiceErrStateText() {
        return VpnServiceManager.getInstance().getErrorText();
    }

    public VpnStateService.ErrorState getVpnErrState() {
        return VpnServiceManager.getInstance().getVpnErrState();
    }

    /**
     * 用于接收并调用用户自定义的回调函数
     */
    public interface QuSecServiceStateListener {
        //连接成功
        void isConnected();

        //连接失败,可继续尝试重连
        void isConnectFail(int errCode);

        //安全卡数据更新成功
        void isCreateCardSucc();
    }

    /**
     * Changes only the in-memory number; the stored encoded copy is written only by
     * isCreateCardSucc.
     */
    public void updatePhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
    }
}
