/*
 * Holds process-wide state for the portal app and sets it up at launch. onCreate tracks the
 * resumed activity, binds to a helper service when not in that service's process, and starts the
 * SDK, crash handler, cache, screen observer and DataManager. It then builds the Volley request
 * queue and image loaders. Most user and session values live in the private "data" preferences
 * file; most getters re-read it on every call, and setters write it synchronously with commit.
 * Other code reaches this object through the static instance and uses it as a registry of open
 * activities, UI handlers, adapters, unread counts and location clients. Two location flows exist:
 * a periodic client whose fixes land in lat and lon, and an H5 navigation client whose fixes are
 * uploaded and reported to the bound web stack.
 */
package com.talrolia.intelligenceportal;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.hoge.hoosdk.framework.HooSDK;
import com.taobao.weex.bridge.JSCallback;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.db.DataUtil;
import com.talrolia.intelligenceportal.exception.CrashHandler;
import com.talrolia.intelligenceportal.model.city.config.Config;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.model.city.plug.PluginBean;
import com.talrolia.intelligenceportal.model.navigation.NavigationParams;
import com.talrolia.intelligenceportal.net.CacheManager;
import com.talrolia.intelligenceportal.net.image.BitmapCache;
import com.talrolia.intelligenceportal.notification.BadgeUtil;
import com.talrolia.intelligenceportal.services.MainReceivers;
import com.talrolia.intelligenceportal.utils.ComIpApplication;
import com.talrolia.intelligenceportal.utils.ErrorTracker;
import com.talrolia.intelligenceportal.utils.ExecutorUtil;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal.utils.LogUtil;
import com.talrolia.intelligenceportal.utils.ScreenObserver;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal.utils.WebViewStack;
import com.talrolia.intelligenceportal.utils.data.DataManager;
import com.talrolia.intelligenceportal.utils.gird.GridInputActivity;
import com.talrolia.intelligenceportal.utils.mini.HooAppFunctionUtil;
import com.talrolia.intelligenceportal.utils.mini.InsertedObjectManager;
import com.talrolia.intelligenceportal.utils.mini.SystemUtil;
import com.talrolia.intelligenceportal.utils.singledemo.SingleDemoConfig;
import com.talrolia.intelligenceportal.utils.tts.TTSManager;
import com.talrolia.intelligenceportal_demo.adapter.CityGridAdapter;
import com.talrolia.intelligenceportal_demo.lineartemplate.LinearTemplate;
import com.talrolia.intelligenceportal_jiangning.HooAidlInterface;
import com.talrolia.more.MoreAdapter;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 全局application
 */
public class IpApplication extends MultiDexApplication {
	public static final String VERIFYTOKEN = "verifyToken";
	public static final String ALL_TEMPLATE = "all_template";
	public static final String UNREADCOUNT_ = "unreadcount_";

	public static final String MORE_MY = "more_my";
	private RequestQueue requestQueue;
	private CityGridAdapter cityGridAdapter;
	public static RequestQueue queues;
	private ImageLoader defaultImageLoader;
	private BitmapCache bitmapCache;
	private static IpApplication instance;
	/**
	 * Set false at start and on exit, and set true when the screen turns off while the grid screen
	 * is not shown.
	 */
	public static boolean isBack = false; // 是否是后台模式
	private static Context mContext;
	/**
	 * Activities registered through addActivity, in order; InnerReceiver treats the last element
	 * as the current screen. Entries leave only through removeActivity, the finish helpers or
	 * clear, so callers must pair addActivity with removeActivity.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();
	private String NFCCardNum = "";
	/**
	 * Starts at 14 and is replaced by the installed package's versionCode each time getVersionCode
	 * runs.
	 */
	public static int versionCode = 14;
	public static double serverVersionCode;
	private String appVersion = "";
	private String osVersion = "";
	private String deviceId = "";
	private String userId = "";
	private String deviceModel = "";
	private String servicePhoneNum = "000-00000000";// 客服电话
	private String loginName = "";
	private String userIdStr = "";
	private ScreenObserver mScreenObserver;

	private Handler verifyHandler;// 验密Handler
	private Handler wxPayHandler;// 微信支付回调Handler
	private Handler yPayHandler;// 直联支付回调Handler

	private String wxPayAppId;// 微信支付appid
	/**
	 * 城市订阅模板
	 */
	private LinearTemplate cityTempalte;

	/**
	 * 我的模板
	 */
	private LinearTemplate myTemplate;

	private MoreAdapter moreAdapter;
	private String funcId = ""; // 功能ID
	public static String MY_NICKNAME = "";


	public static boolean menuupdate = true;// 是否更新菜单
	private String hasOA;
	private String greenScoreUrl;
	public static String webAddress = "";
	public static String registerId = "";

	/**
	 * 监听Home键和最近任务键的Receiver
	 */
	public class InnerReceiver extends BroadcastReceiver {

		/**
		 * Extra key and the two reason values carried by ACTION_CLOSE_SYSTEM_DIALOGS when the user
		 * presses home or opens recent apps.
		 */
		final String SYSTEM_DIALOG_REASON_KEY = "reason";
		final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
		final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

		/**
		 * Acts only when the broadcast carries a reason and the top task belongs to this app's
		 * package. For the home key it opens GridInputActivity only if all of these hold: the
		 * newest tracked activity is neither the login nor the grid screen, the login flag is 3,
		 * no registration is in progress and ConstRegister.isLogin is true. For recent apps it
		 * drops the isRegister check and the grid-screen exclusion, and omits the isNeedLoginPre
		 * extra. With an empty activityList nothing is launched.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);

				if (reason != null && isTopActivity(mContext)) {
					Log.e("TAB", "action:" + action + ",reason:" + reason);

					if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
						// 短按Home键
						LogUtil.d("TAB", "home key down....");
						if (activityList.size() > 0
								&& !(activityList.get(activityList.size() - 1) instanceof LoginActivity)
								&& !(activityList.get(activityList.size() - 1) instanceof GridInputActivity))
						{
							if (getInstance().getLoginUserFlag() == 3
									&& !isRegister
									&& ConstRegister.isLogin) {

								Intent bacintent = new Intent(mContext,
										GridInputActivity.class);
								bacintent.putExtra("isBack", "1");
								bacintent.putExtra("isNeedLoginPre", "1");
								// FLAG_ACTIVITY_NEW_TASK is required because startActivity is
								// called on the application rather than on an activity context.
								bacintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(bacintent);
							} else {
								return;
							}
						}
					}

					else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
						// 长按Home键
						LogUtil.d("TAB", "home long key down...");
						if (activityList.size() > 0
								&& !(activityList.get(activityList.size() - 1) instanceof LoginActivity))
						{
							if (getInstance().getLoginUserFlag() == 3
									&& ConstRegister.isLogin) {

								Intent bacintent = new Intent(mContext,
										GridInputActivity.class);
								bacintent.putExtra("isBack", "1");
								bacintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(bacintent);
							} else {
								return;
							}
						}
					}

				}
			}
		}
	}

	/**
	 * 百度定位客户端
	 */
	public LocationClient mLocClient;
	public int mainBottomHeight;

	/**
	 * 启动接口
	 */
	@Override
	public void onCreate() {
		// Order matters here. The lifecycle callbacks are registered first so the first resumed
		// activity is captured. mContext is set before the screen observer is built with it.
		// CacheManager is initialised before initImageCache fetches its bitmap cache from it.
		super.onCreate();
		registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

			}

			@Override
			public void onActivityStarted(Activity activity) {

			}

			@Override
			public void onActivityResumed(Activity activity) {
				// Each resume replaces the reference, so getTopActivity reports the most recently
				// resumed activity; being weak, it does not keep a destroyed activity in memory.
				sTopActivityWeakRef = new WeakReference<>(activity);
			}

			@Override
			public void onActivityPaused(Activity activity) {

			}

			@Override
			public void onActivityStopped(Activity activity) {

			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				// Cleared only when the destroyed activity is the one recorded, so destroying a
				// background activity leaves the current top entry intact.
				if (sTopActivityWeakRef != null && activity == sTopActivityWeakRef.get()) {
					sTopActivityWeakRef.clear();
				}
			}
		});

		// The base module class and the expand-call handler are installed before initialize runs.
		HooSDK.getInstance().mBaseModule = HooExpandModuleImpl.class;
		InsertedObjectManager.setCallHooExpandMethod(HooAppFunctionUtil.INSTANCE);
		// When checkProcess returns false for this process name, connectToHooService binds the
		// helper service so HooAppFunctionUtil can call it through the binder; otherwise no
		// binding is made.
		if (!SystemUtil.Companion.checkProcess("com.talrolia.intelligenceportal_jiangning")) {
			connectToHooService(this);
		}
		// 初始化HooSDK
		HooSDK.getInstance().initialize(this, "YOUR_HOO_APP_ID", "YOUR_HOO_APP_SECRET");
		disableAPIDialog();
		instance = this;
		isBack = false;
		mContext = getApplicationContext();
		// Must precede initImageCache, which reads CacheManager.getBitmapCacheInstance.
		CacheManager.initInstace(this);
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());

		mScreenObserver = new ScreenObserver(mContext);
		mScreenObserver
				.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
					@Override
					public void onScreenOn() {
					}

					@Override
					public void onScreenOff() {
						// 锁屏时标记为后台
						ConstRegister.isActivityBack = true;
						// When ConstRegister.isShowGrid is true, isBack is left unchanged;
						// otherwise turning the screen off marks the app as backgrounded.
						if (!ConstRegister.isShowGrid)
							isBack = true;
					}
				});

		DataManager.initInstance(this); // 初始化
		initImageCache();

	}

	/**
	 * 关闭Android P上访问隐藏API的警告弹窗
	 */
	private void disableAPIDialog() {
		// Below API 28 the hidden API warning field does not exist, so it returns at once.
		// Otherwise it gets the current ActivityThread through its static currentActivityThread
		// method and sets that object's mHiddenApiWarningShown flag to true. Any reflection
		// failure is printed and ignored, so start-up continues.
		if (Build.VERSION.SDK_INT < 28) return;
		try {
			Class clazz = Class.forName("android.app.ActivityThread");
			Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
			currentActivityThread.setAccessible(true);
			//获取主线程对象
			Object activityThread = currentActivityThread.invoke(null);
			Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			//注意修改的对象 是 主线程 ，获取对应的变量名称， 也就是当前实例
			mHiddenApiWarningShown.setBoolean(activityThread, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the shared queue; initImageCache also writes this field, so whichever runs last
	 * wins.
	 */
	public static void setHttpQueues(RequestQueue queues) {
		IpApplication.queues = queues;
	}

	public static RequestQueue getHttpQueues() {
		return queues;
	}

	/**
	 * 判断是否开启消息推送功能
	 *
	 * @return
	 */
	public boolean isPushEnabled() {
		// Reads the isMsg setting. If it was never stored, "1" is written so push counts as
		// enabled by default from then on; any stored value other than "1" means disabled.
		String flag = (String) SettingSharedPreferUtil.getParam(
				getApplicationContext(), "String", "isMsg");
		if (SettingSharedPreferUtil.isNull(flag)) {
			SettingSharedPreferUtil.setParam(IpApplication.this,
					"isMsg", "1");
			flag = "1";
		}
		return "1".equals(flag);
	}

	/**
	 * Looks only at the top activity of the first running task and compares its package with the
	 * literal main package name, not with getPackageName().
	 */
	protected static boolean isTopActivity(Context myActivity) {

		ActivityManager activityManager = (ActivityManager) myActivity
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		if (runningTaskInfos.size() > 0) {
			String cmpNameTemp = runningTaskInfos.get(0).topActivity
					.getPackageName();
			if ("com.talrolia.intelligenceportal".equals(cmpNameTemp)) {
				return true;
			}
		}
		return false;
	}

	public void onTerminate() {
		super.onTerminate();
		LogUtil.d("IpApplication", "onTerminate()");
	}

	/**
	 * 上传推送的用户信息
	 */
	public void startXmppService() {
		// Rewrites the userId field: it is URL-encoded as UTF-8, and when the login flag is not 3
		// it also gets "_" and the current deviceId field appended, e.g. "a b" with device "d1"
		// becomes "a+b_d1". The next getUserId_2 call reloads the stored id over it. It then
		// uploads the saved push ids, then the JPush registration id under the type "jpush",
		// through the same DataManager request.
		try {
			userId = URLEncoder.encode(userId, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (getInstance().getLoginUserFlag() != 3) {
			userId = userId + "_" + deviceId;
		}
		// 上传百度推送信息给服务器
		DataManager.getInstance().requestUploadBaidupushInfo(
				"" + baiduUserId,
				"" + baiduChannelId);

		// 上传极光推送
		DataManager.getInstance().requestUploadBaidupushInfo("jpush",
				JPushInterface.getRegistrationID(this));

	}

	/**
	 * Push ids held in memory only; they are empty until setBaiduPushUserInfo runs, and
	 * startXmppService sends them again.
	 */
	private String baiduUserId = "";
	private String baiduChannelId = "";

	/**
	 * 保存百度推送的用户信息并上传给服务器
	 *
	 * @param pushType
	 * @param pushTag
	 * @param userId
	 * @param channelId
	 * @param pushExtra
	 */
	public void setBaiduPushUserInfo(int pushType, String pushTag,
									 String userId, String channelId, String pushExtra) {
		// Only userId and channelId are used: they are kept for later re-sends and uploaded at
		// once.
		this.baiduUserId = userId;
		this.baiduChannelId = channelId;

		// 上传userId给服务器
		DataManager.getInstance().requestUploadBaidupushInfo(
				"" + this.baiduUserId,
				"" + this.baiduChannelId);

	}

	/**
	 * 停止消息推送服务
	 */
	public void stopXmppService() {
		// clearUnreadCount also recomputes the launcher badge through updateBadge. Notifications
		// are cleared only when the login flag is 3, and any exception is printed so the caller
		// continues.
		try {
			clearUnreadCount();
			if (getLoginUserFlag() == 3) {
				JPushInterface.clearAllNotifications(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 全局handler
	 */
	private Handler handler;

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 获取全局上下文
	 *
	 * @return
	 */
	public static Context getContext() {
		return mContext;
	}

	public CityGridAdapter getCityGridAdapter() {
		return cityGridAdapter;
	}

	public void setCityGridAdapter(CityGridAdapter cityGridAdapter) {
		this.cityGridAdapter = cityGridAdapter;
	}

	public MoreAdapter getMoreAdapter() {
		return moreAdapter;
	}

	public void setMoreAdapter(MoreAdapter moreAdapter) {
		this.moreAdapter = moreAdapter;
	}

	/**
	 * Returns the instance that onCreate stores.
	 */
	public static IpApplication getInstance() {
		if (null == instance) {
			instance = new IpApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Duplicates are not checked, so adding the same activity twice leaves two entries until
		// removeActivity has been called twice.
		activityList.add(activity);
	}

	/**
	 * Clears user data and queued tasks first, then finishes every tracked activity except act.
	 * Finished ones are gathered in removeList and removed after the loop, because removing inside
	 * the for-each would throw ConcurrentModificationException. Activities that were already
	 * finishing stay in the list.
	 */
	public void killOtherActivities(Activity act) {
		try {
			// 清空本地数据并清空队列任务
			DataManager.getInstance().clearUserData();
			ExecutorUtil.clearQueue();
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<Activity> removeList = new ArrayList<Activity>();
		for (Activity activity : activityList) {
			if (!activity.isFinishing() && activity != act) {
				activity.finish();
				removeList.add(activity);
			}
		}
		activityList.removeAll(removeList);
	}

	/**
	 * Null-safe; removes the first matching entry when present.
	 */
	public void removeActivity(Activity activity) {
		if (activityList == null || activity == null) {
			return;
		}
		if (activityList.contains(activity)) {
			activityList.remove(activity);
		}
	}

	/**
	 * 关闭指定名称的Activity
	 */
	public void finishAllActivitiesByName(String name) {
		if (activityList == null) {
			return;
		}
		// Compares getLocalClassName case-insensitively. That name is relative to the app package,
		// e.g. "activity.login.LoginActivity". Matching entries are removed from the list even if
		// they were already finishing, unlike in killOtherActivities.
		int size = activityList.size();
		List<Activity> removeList = new ArrayList<Activity>();
		for (int i = 0; i < size; i++) {
			final Activity activity = activityList.get(i);
			if (activity.getLocalClassName().equalsIgnoreCase(name)) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
				removeList.add(activity);
			}
		}
		activityList.removeAll(removeList);
	}

	/**
	 * Closes the database, stops screen monitoring, finishes and forgets every tracked activity,
	 * and asks ComIpApplication to do the same for its own list. It then ends the process with
	 * System.exit(0), so no code after this call runs. Unlike removeALLActivity, it does not clear
	 * user data.
	 */
	public void exit() {
		Log.d("ExitApplication", "exit()");
		// 关闭数据库
		DataUtil.GetInstance().close();
		// 停止监听屏幕状态
		try {
			mScreenObserver.stopScreenStateUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		isBack = false;

		for (int i = 0; i < activityList.size(); i++) {
			Activity activity = activityList.get(i);
			if (!activity.isFinishing())
				activity.finish();
		}
		activityList.clear();
		ComIpApplication.getInstance().removeALLActivity();
		System.exit(0);
	}

	/**
	 * Clears user data and queued tasks, then finishes all tracked activities. The list can be
	 * cleared in one step afterwards because nothing is removed during the iteration.
	 */
	public void removeALLActivity() {
		try {
			// 清空本地数据并清空队列任务
			DataManager.getInstance().clearUserData();
			ExecutorUtil.clearQueue();
		} catch (Exception e) {
			e.printStackTrace();
		}

		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}

	/**
	 * Read once from PackageInfo.versionName and cached. If the lookup fails, the empty value
	 * makes the next call try again.
	 */
	public String getAppVersion() {
		if (appVersion == null || "".equals(appVersion)) {
			try {
				PackageInfo pkgInfo = getPackageManager().getPackageInfo(
						getPackageName(), 0);
				appVersion = pkgInfo.versionName;
			} catch (PackageManager.NameNotFoundException nnfe) {
				Log.e("hoperun", nnfe.getMessage());
				appVersion = "";
			}
		}
		return appVersion;
	}

	public String getAppName() {
		PackageManager pm = getPackageManager();
		return (String) pm.getApplicationLabel(this.getApplicationInfo());
	}

	public String getOsVersion() {
		if (osVersion == null || "".equals(osVersion)) {
			osVersion = Build.VERSION.RELEASE;
		}
		return osVersion;
	}

	public String getDeviceModel() {
		if (deviceModel == null || "".equals(deviceModel)) {
			deviceModel = Build.MODEL;
		}
		return deviceModel;
	}

	/**
	 * Cached ANDROID_ID. The field stays empty until this getter has run once, and
	 * startXmppService reads the field directly.
	 */
	public String getDeviceId_2() {
		if (deviceId == null || "".equals(deviceId)) {
			deviceId = android.provider.Settings.Secure.getString(
					getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}

	private String weather = " 江宁 ";

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	/**
	 * Reloads userId from preferences on every call, overwriting any in-memory value, such as the
	 * encoded one left by startXmppService. The per-user keys in getDevelopFlag, getIsRoleAuth and
	 * getSPData are built from this value.
	 */
	public String getUserId_2() {
		SharedPreferences sprefs = getSharedPreferences("data",
				MODE_PRIVATE);
		userId = sprefs.getString("userId", "");
		if ("".equals(userId)) {
			userId = "";
		}
		return userId;
	}

	/**
	 * Updates the field and persists it; commit writes synchronously before returning.
	 */
	public void setUserId(String id) {
		this.userId = id;
		SharedPreferences sp = getSharedPreferences("data",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userId", userId);
		editor.commit();
	}

	// 实名认证标识
	private String realNameState;

	/**
	 * Defaults to "2" when nothing is stored.
	 */
	public String getRealNameState() {
		SharedPreferences sprefs = getSharedPreferences("data",
				MODE_PRIVATE);
		realNameState = sprefs.getString("userType", "2");
		return realNameState;
	}

	public void setRealNameState(String realNameState) {
		SharedPreferences sp = getSharedPreferences("data",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userType", realNameState);
		editor.commit();
	}

	/**
	 * 保存是否联通数据标识
	 *
	 * @param realNameState
	 */
	public void setHasLianTong(String realNameState) {
		SharedPreferences sp = getSharedPreferences("data",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("hasLianTong", realNameState);
		editor.commit();
	}

	/**
	 * True only when the stored hasLianTong value is "0"; a missing value or any other value gives
	 * false.
	 */
	public boolean getHasLianTong() {
		SharedPreferences sprefs = getSharedPreferences("data",
				MODE_PRIVATE);
		return "0".equals(sprefs.getString("hasLianTong", ""));
	}

	/**
	 * Returns the live list, not a copy, so changes made by callers affect what the finish helpers
	 * close.
	 */
	public List<Activity> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<Activity> activityList) {
		this.activityList = activityList;
	}

	// 用户标识
	public String sessionToken = "";
	// 会话随机数
	public String sessionRandom = "";
	// 用户账号
	public String sessionLoginName = "";
	// 身份证号
	public String idNumber = "";
	// 头像链接
	public String userHeader = "";

	// 登录token
	private String loginToken = "";
	// 登录账号
	private String loginAccount;
	// 登录用户标识
	private int loginUserFlag;
	// 是否绑定手机号
	private int loginBindMobile;
	// 是否设置登录密码
	private int loginSetPassword;
	// 是否设置密码
	private int isSetPassword;
	// 登录密码
	private String loginPassword;
	// 登录注册密码
	private String loginRegisterPsw = "";
	public static boolean isRegister;
	// 是否是新主页
	public static boolean isNewMain = true;
	// 是否需要刷新token
	private boolean isRefreshToken = false;
	// 纬度
	private String lat = "0.0";
	// 经度
	private String lon = "0.0";


	public String getSessionToken() {
		return "";
	}

	public void setSessionToken(String sessionToken) {

	}

	/**
	 * Like the other preference-backed getters below, it reads the "data" file on every call and
	 * refreshes the matching field, so a value written by a setter is seen immediately.
	 */
	public String getSessionRandom() {
		SharedPreferences sprefs = getSharedPreferences("data",
				MODE_PRIVATE);
		sessionRandom = sprefs.getString("sessionRandom", "");
		return sessionRandom;
	}

	public void setSessionRandom(String random) {
		SharedPreferences sp = getSharedPreferences("data",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("sessionRandom", random);
		editor.commit();
	}

	public String getSessionLoginName() {
		SharedPreferences sprefs = getSharedPreferences("data",
				MODE_PRIVATE);
		sessionLoginName = sprefs.getString("sessionLoginName", "");
		return sessionLoginName;
	}

	public void setSessionLoginName(String sessionLoginName) {
		SharedPreferences sp = getSharedPreferences("data",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("sessionLoginName", sessionLoginName);
		editor.commit();
	}

	public String getIdNumber() {
		SharedPreferences sprefs = getSharedPreferences("data",
				MODE_PRIVATE);
		idNumber = sprefs.getString("idNumber", "");
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		SharedPreferences sp = getSharedPreferences("data",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("idNumber", idNumber);
		editor.commit();
	}

	public String getUserHeader() {
		SharedPreferences sprefs = getSharedPreferences("data",
				MODE_PRIVATE);
		userHeader = sprefs.getString("userHeader", "");
		return userHeader;
	}

	public void setUserHeader(String userHeader) {
		SharedPreferences sp = getSharedPreferences("data",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userHeader", userHeader);
		editor.commit();
	}

	public String getLoginToken() {
		SharedPreferences sprefs = getSharedPreferences("data",
				MODE_PRIVATE);
		loginToken = sprefs.getString("loginToken", "");
		return loginToken;
	}

	public void setLoginToken(String loginToken) {
		SharedPreferences sp = getSharedPreferences("data",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("loginToken", loginToken);
		editor.commit();
	}

	/**
	 * Defaults to 3 when nothing is stored. InnerReceiver, startXmppService and stopXmppService
	 * all branch on this value being 3.
	 */
	public int getLoginUserFlag() {
		SharedPreferences sprefs = getSharedPreferences("data",
				MODE_PRIVATE);
		loginUserFlag = sprefs.getInt("loginUserFlag", 3);
		return loginUserFlag;
	}

	public void setLoginUserFlag(int loginUserFlag) {
		SharedPreferences sp = getSharedPreferences("data",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("loginUserFlag", loginUserFlag);
		editor.commit();
	}

	public int getLoginBindMobile() {
		SharedPreferences sprefs = getSharedPreferences("data",
				MODE_PRIVATE);
		loginBindMobile = sprefs.getInt("loginBindMobile", 0);
		return loginBindMobile;
	}

	public void setLoginBindMobile(int loginBindMobile) {
		SharedPreferences sp = getSharedPreferences("data",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("loginBindMobile", loginBindMobile);
		editor.commit();
	}

	public int getLoginSetPassword() {
		SharedPreferences sprefs = getSharedPreferences("data",
				MODE_PRIVATE);
		loginSetPassword = sprefs.getInt("loginSetPassword", 0);
		return loginSetPassword;
	}

	public void setLoginSetPassword(int loginSetPassword) {
		SharedPreferences sp = getSharedPreferences("data",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("loginSetPassword", loginSetPassword);
		editor.commit();
	}

	public int getIsSetPassword() {
		SharedPreferences sprefs = getSharedPreferences("data",
				MODE_PRIVATE);
		isSetPassword = sprefs.getInt("isSetPassword", 0);
		return isSetPassword;
	}

	public void setIsSetPassword(int isSetPassword) {
		SharedPreferences sp = getSharedPreferences("data",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("isSetPassword", isSetPassword);
		editor.commit();
	}

	/**
	 * Stored under the key "username", not under a loginAccount key.
	 */
	public String getLoginAccount() {
		SharedPreferences sprefs = getSharedPreferences("data",
				MODE_PRIVATE);
		loginAccount = sprefs.getString("username", "");
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		SharedPreferences sp = getSharedPreferences("data",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("username", loginAccount);
		editor.commit();
	}

	public String getLoginRegisterPsw() {
		SharedPreferences sprefs = getSharedPreferences("data",
				MODE_PRIVATE);
		loginRegisterPsw = sprefs.getString("loginRegisterPsw", "");
		return loginRegisterPsw;
	}

	public void setLoginRegisterPsw(String loginRegisterPsw) {
		SharedPreferences sp = getSharedPreferences("data",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("loginRegisterPsw", loginRegisterPsw);
		editor.commit();
	}

	public String getLoginPassword() {
		SharedPreferences sprefs = getSharedPreferences("data",
				MODE_PRIVATE);
		loginPassword = sprefs.getString(Constants.PASSWORD, "");
		return loginPassword;
	}

	public void setLoginPassword(String loginPassword) {
		SharedPreferences sp = getSharedPreferences("data",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(Constants.PASSWORD, loginPassword);
		editor.commit();
	}

	public String getNFCCardNum() {
		SharedPreferences sprefs = getSharedPreferences("data",
				MODE_PRIVATE);
		NFCCardNum = sprefs.getString("NFCCardNum", "");
		return NFCCardNum;
	}

	public void setNFCCardNum(String NFCCardNum) {
		SharedPreferences sp = getSharedPreferences("data",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("NFCCardNum", NFCCardNum);
		editor.commit();
	}

	private String squred;

	public String getSqured() {
		return squred;
	}

	/**
	 * squred is kept in memory only. The first time a non-empty value arrives while isGrid has
	 * never been set, isGrid is stored as "1"; an existing isGrid value is never changed here.
	 */
	public void setSqured(String squred) {
		this.squred = squred;
		String showgrid = (String) SettingSharedPreferUtil.getParam(this,
				"String", "isGrid");
		if (SettingSharedPreferUtil.isNull(showgrid)) {
			if (!TextUtils.isEmpty(squred)) {
				SettingSharedPreferUtil.setParam(this, "isGrid",
						"1");

			}
		}
	}

	public void setFuncId(String funcId) {
		this.funcId = funcId;
		SharedPreferences sp = getSharedPreferences("data",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("funcId", funcId);
		editor.commit();
	}

	public String getFuncId() {
		SharedPreferences sprefs = getSharedPreferences("data",
				MODE_PRIVATE);
		funcId = sprefs.getString("funcId", "");
		if ("".equals(funcId)) {
			funcId = "";
		}
		return funcId;
	}

	@Override
	public void onLowMemory() {
		ErrorTracker.i("infoupload", DataManager.getInstance().getClass(),
				"on low memory");
		super.onLowMemory();
	}

	/**
	 * 获取全局资源
	 *
	 * @return
	 */
	public static Resources getAppResources() {
		// Returns null before onCreate has stored the instance.
		if (IpApplication.instance == null) {
			return null;
		}
		return IpApplication.instance.getResources();
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getUserIdStr() {
		return userIdStr;
	}

	public void setUserIdStr(String userIdStr) {
		this.userIdStr = userIdStr;
	}

	private String telPhone;

	@SuppressWarnings("static-access")
	public String getTelPhone() {
		SharedPreferences sprefs = getSharedPreferences("data",
				MODE_PRIVATE);
		telPhone = sprefs.getString("telPhone", "");
		return telPhone;

	}

	public void setTelPhone(String telPhone) {
		SharedPreferences userInfo = getSharedPreferences("data",
				MODE_PRIVATE);
		SharedPreferences.Editor edit = userInfo.edit();
		edit.putString("telPhone", telPhone);
		edit.commit();
	}

	/**
	 * Defaults to "0" when nothing is stored.
	 */
	public String getsetHasOa() {
		SharedPreferences sprefs = getSharedPreferences("data",
				MODE_PRIVATE);
		hasOA = sprefs.getString("hasOA", "0");
		return hasOA;
	}

	@SuppressWarnings("static-access")
	public void setHasOa(String hasOA) {
		SharedPreferences sp = getSharedPreferences("data",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("hasOA", hasOA);
		editor.commit();
	}

	public String getServicePhoneNum() {
		return servicePhoneNum;
	}

	/**
	 * 设置客服电话
	 * @param servicePhoneNum 客服电话字符串
	 */
	public void setServicePhoneNum(String servicePhoneNum) {
		this.servicePhoneNum = servicePhoneNum;
	}

	/**
	 * 读取是否显示浮动窗口
	 *
	 * @return
	 */
	public boolean isShowFloatView() {
		// An unset flag is stored as "1" and treated as shown; after that, only "1" means shown.
		String flag = (String) SettingSharedPreferUtil.getParam(this,
				"String", "isShowWindow");
		if (SettingSharedPreferUtil.isNull(flag)) {
			SettingSharedPreferUtil.setParam(IpApplication.this,
					"isShowWindow", "1");
			return true;

		} else {
			if ("1".equals(flag)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 配置信息是否从服务器拉取过
	 *
	 * @return
	 */
	public boolean isConfigLoaded() {
		// Uses the opposite default to isShowFloatView: an unset flag is stored as "0" and
		// reported as false, so only setConfigLoaded(true) makes this return true.
		String flag = (String) SettingSharedPreferUtil.getParam(this,
				"String", "isConfigLoaded");
		if (SettingSharedPreferUtil.isNull(flag)) {
			SettingSharedPreferUtil.setParam(IpApplication.this,
					"isConfigLoaded", "0");
			return false;

		} else {
			if ("1".equals(flag)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 保存配置信息是否从服务器拉取过
	 *
	 * @param loaded
	 */
	public void setConfigLoaded(boolean loaded) {
		if (loaded) {
			SettingSharedPreferUtil.setParam(IpApplication.this,
					"isConfigLoaded", "1");
		} else {
			SettingSharedPreferUtil.setParam(IpApplication.this,
					"isConfigLoaded", "0");
		}
	}

	/**
	 * 本地资金余额
	 */
	public void setFundBalance(String FundBalance) {

		// Null or empty balances are ignored, so the last stored balance survives.
		System.out.println("--setFundBalance--" + FundBalance + "||"
				+ getInstance().getSessionLoginName());
		if (FundBalance != null && !FundBalance.equals("")) {
			SettingSharedPreferUtil.setParam(IpApplication.this,
					"fundBalance", FundBalance);
		}

	}

	/**
	 * A null name is stored as "", so getUserName never returns null for a name written here.
	 */
	public void setUserName(String userName) {
		if (userName != null) {
			SettingSharedPreferUtil.setParam(IpApplication.this,
					"userName", userName);
		} else {
			SettingSharedPreferUtil.setParam(IpApplication.this,
					"userName", "");
		}
	}

	public String getUserName() {
		String userName = (String) SettingSharedPreferUtil.getParam(
				IpApplication.this, "String", "userName");
		if (userName == null) {
			userName = "";
		}
		return userName;
	}

	public String getFundBalance() {
		String fundBalance = (String) SettingSharedPreferUtil.getParam(
				IpApplication.this, "String", "fundBalance");
		if (fundBalance == null) {
			fundBalance = "";
		}
		return fundBalance;
	}

	/**
	 * 是否为单演示模式
	 *
	 * @return
	 */
	public boolean isSingleDemo() {
		return SingleDemoConfig.getInstance().isSingleDemoEnabled();
	}

	/**
	 * 首页显示tab值
	 *
	 * @param tab
	 */
	public void setMainTab(String tab) {
		SettingSharedPreferUtil.setParam(IpApplication.this, "main_tab",
				tab);
	}

	/**
	 * 首页显示tab值
	 *
	 * @return
	 */
	public int getMainTab() {
		// Missing, empty or non-numeric values give 0; e.g. "2" gives 2, while "x" is printed as
		// an error and gives 0.
		String tab = (String) SettingSharedPreferUtil.getParam(IpApplication.this,
				"String", "main_tab");
		int mainTab = 0;
		if (tab != null && !tab.equals("")) {
			try {
				mainTab = Integer.parseInt(tab);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mainTab;
	}

	/**
	 * 首页注册登录值
	 *
	 * @param tab
	 */
	public void setISLogin(String tab) {
		SettingSharedPreferUtil.setParam(IpApplication.this,
				"is_register_login", tab);
	}

	/**
	 * 首页注册登录值
	 *
	 * @return
	 */
	public String getISLogin() {
		// Defaults to "is_register_login_0" when nothing has been stored.
		String tab = (String) SettingSharedPreferUtil.getParam(IpApplication.this,
				"String", "is_register_login");
		if (tab == null || "".equals(tab))
			tab = "is_register_login_0";
		return tab;
	}

	/**
	 * 缓存违章数
	 *
	 * @param count
	 */
	public void setPeccancyCount(String count) {
		if (count != null) {
			SettingSharedPreferUtil.setParam(IpApplication.this,
					"peccancy_count", count);
		} else {
			SettingSharedPreferUtil.setParam(IpApplication.this,
					"peccancy_count", "");
		}

	}

	/**
	 * 缓存违章数
	 *
	 * @return
	 */
	public String getPeccancyCount() {
		String count = (String) SettingSharedPreferUtil.getParam(
				IpApplication.this, "String", "peccancy_count");
		if (count == null) {
			count = "";
		}
		return count;
	}

	/**
	 * Stored under a per-city key, e.g. cityCode "A1" uses "peccancy_lastupdatetime_A1"; a null
	 * time is stored as "".
	 */
	public void setPeccancyLastUpdateTime(String cityCode, String time) {
		if (time != null) {
			SettingSharedPreferUtil.setParam(IpApplication.this,
					"peccancy_lastupdatetime_" + cityCode, time);
		} else {
			SettingSharedPreferUtil.setParam(IpApplication.this,
					"peccancy_lastupdatetime_" + cityCode, "");
		}
	}

	/**
	 * When nothing is stored, returns the current time in yyyy-MM-dd HH:mm:ss without saving it,
	 * so each call yields a fresh time.
	 */
	public String getPeccancyLastUpdateTime(String cityCode) {
		String lastUpdateTime = (String) SettingSharedPreferUtil.getParam(
				IpApplication.this, "String", "peccancy_lastupdatetime_"
						+ cityCode);
		if (lastUpdateTime == null || "".equals(lastUpdateTime)) {
			lastUpdateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(Calendar.getInstance().getTime());
		}
		return lastUpdateTime;
	}


	/**
	 * Falls back to defValue when the manifest has no such entry or the lookup fails.
	 */
	private String getMetaDataValue(String name, String defValue) {
		String value = getMetaDataValue(name);
		return value == null ? defValue : value;
	}

	/**
	 * Reads manifest meta-data and turns any value into text with toString, so an integer entry
	 * comes back as its decimal string. Returns null when the key is absent.
	 */
	private String getMetaDataValue(String name) {
		Object value = null;
		PackageManager packageManager = getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageManager.getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo != null && applicationInfo.metaData != null) {
				value = applicationInfo.metaData.get(name);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value == null ? null : value.toString();
	}

	/**
	 * 所有模块列表
	 */
	public static Map<String, Config> configMap = new HashMap<String, Config>();
	/**
	 * Static and shared across the process; getModule looks keys up in moduleMap.
	 */
	public static Map<String, CityModuleEntity> moduleMap = new HashMap<String, CityModuleEntity>();
	public static List<CityModuleEntity> moduleList = new ArrayList<CityModuleEntity>();
	/**
	 * 所有插件列表
	 */
	public static List<PluginBean> plugins = new ArrayList<PluginBean>();

	/**
	 * Returns null for an unknown key, after printing the key and whether the map is empty.
	 */
	public CityModuleEntity getModule(String key) {
		if (moduleMap == null) {
			return null;
		} else {
			if (moduleMap.containsKey(key)) {
				return moduleMap.get(key);
			}
			System.out.println("-----hasnomodule----------" + key
					+ moduleMap.isEmpty());
		}
		return null;
	}

	/**
	 * Splits the stored account list on "##" and sums each account's cached fee for the gas, water
	 * or electricity key. A non-numeric fee counts as 0 and as one account without a fee. If no
	 * account has a fee the result is ""; otherwise it is the sum with two decimals, e.g. water
	 * fees "12.5" and "3" give "15.50". For water only, when no account has a numeric fee but one
	 * has non-empty text, that text is returned as it is.
	 */
	public String getTotalFee(Context context, String key) {

		String accounts = (String) SettingSharedPreferUtil.getParam(
				IpApplication.this, "String", key);
		if ("".equals(accounts)) {

			return "";
		}
		String[] account = accounts.split("##");

		float totalFee = 0;
		float fee = 0;
		int no_accounts = 0;

		List<String> gasFeeList = new ArrayList<String>();
		// 为true时表示还没有任何一个水费账户有有效金额
		boolean isInitiative = true;

		for (int i = 0; i < account.length; i++) {
			String gasFee = "";
			if ("gas_accounts".equals(key)) {
				gasFee = getGasFee(account[i]);
			} else if ("water_accounts".equals(key)) {

				gasFee = getWaterFee(account[i]);
				gasFeeList.add(gasFee);
				if (!"".equals(gasFee) && FamilyUtil.isDouble(gasFee)) {
					isInitiative = false;
				}
			} else if ("elec_accounts".equals(key)) {
				gasFee = getElecFee(account[i]);
			}
			if (FamilyUtil.isDouble(gasFee)) {
				fee = Float.valueOf(gasFee);
			} else {
				fee = 0;
				no_accounts++;
			}
			totalFee = totalFee + fee;
		}
		// Runs only after the summing loop, and returns the first non-empty, non-numeric water fee
		// only while isInitiative is still true.
		if ("water_accounts".equals(key)) {
			for (int i = 0; i < gasFeeList.size(); i++) {
				String gasFee = gasFeeList.get(i);
				if (!"".equals(gasFee) && !FamilyUtil.isDouble(gasFee)
						&& isInitiative) {

					String result = gasFee;
					System.out.println("--IpApplication-getTotalFee1--" + key
							+ "||" + result);
					return result;
				}
			}
		}
		String result = "";
		// Two accounts without fees make no_accounts equal the length, so the result is "" rather
		// than "0.00".
		if (no_accounts != account.length) {

			result = new DecimalFormat("#0.00").format(totalFee);
		}

		System.out.println("--IpApplication-getTotalFee--" + key + "||"
				+ result);
		return result;
	}

	/**
	 * Joins with a trailing "##", e.g. [a, b] becomes "a##b##". The split in getTotalFee drops the
	 * trailing empty piece, giving two accounts again, and an empty list stores "".
	 */
	public void setAccounts(List<String> accounts, String key) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < accounts.size(); i++) {
			sb.append(accounts.get(i));
			sb.append("##");
		}
		String gas_accounts_sp = sb.toString();
		SettingSharedPreferUtil.setParam(IpApplication.this, key,
				gas_accounts_sp);

		System.out.println("--IpApplication--setGasAccounts---"
				+ gas_accounts_sp);
	}

	/**
	 * Returns "" when no fee has been cached for the account under "gas_fee_pre_" plus the
	 * account; the water and electricity getters below follow the same pattern with their own
	 * prefixes.
	 */
	public String getGasFee(String account) {

		String fee = "";
		if (SettingSharedPreferUtil.hasKey(this, "gas_fee_pre_" + account)) {
			fee = (String) SettingSharedPreferUtil.getParam(IpApplication.this,
					"String", "gas_fee_pre_" + account);
		}

		System.out.println("--IpApplication---getGasFee-account:" + account
				+ "value:" + fee);
		return fee;
	}

	public String getWaterFee(String account) {

		String fee = "";
		if (SettingSharedPreferUtil.hasKey(this, "water_fee_pre_" + account)) {
			fee = (String) SettingSharedPreferUtil.getParam(IpApplication.this,
					"String", "water_fee_pre_" + account);
		}

		System.out.println("--IpApplication---getWaterFee-account:" + account
				+ "value:" + fee);
		return fee;
	}

	public String getElecFee(String account) {

		String fee = "";
		if (SettingSharedPreferUtil.hasKey(this, "elec_fee_pre_" + account)) {
			fee = (String) SettingSharedPreferUtil.getParam(IpApplication.this,
					"String", "elec_fee_pre_" + account);
		}

		System.out.println("--IpApplication---getElecFee-account:" + account
				+ "value:" + fee);
		return fee;
	}

	/**
	 * Unlike setGasFee and setElecFee, an empty string is stored here, which clears the cached
	 * water fee; only null is skipped.
	 */
	public void setWaterFee(String account, String fee) {
		if (fee != null) {
			SettingSharedPreferUtil.setParam(IpApplication.this,
					"water_fee_pre_" + account, fee);
		}
		System.out.println("--IpApplication--setWaterFee---account:" + account
				+ "fee:" + fee);
	}

	public void setElecFee(String account, String fee) {
		if (fee != null && !"".equals(fee)) {
			SettingSharedPreferUtil.setParam(IpApplication.this,
					"elec_fee_pre_" + account, fee);
		}
		System.out.println("--IpApplication--setElecFee---account:" + account
				+ "fee:" + fee);
	}

	public void setGasFee(String account, String fee) {
		if (fee != null && !"".equals(fee)) {
			SettingSharedPreferUtil.setParam(IpApplication.this,
					"gas_fee_pre_" + account, fee);
		}
		System.out.println("--IpApplication--setGasFee---account:" + account
				+ "fee:" + fee);
	}



	private JSONObject newVersionObj = null;

	/**
	 * 新版本app信息
	 *
	 * @return
	 */
	public JSONObject getNewVersionObj() {
		return newVersionObj;
	}

	public void setNewVersionObj(JSONObject newVersionObj) {
		this.newVersionObj = newVersionObj;
	}

	private String sp_url = "";

	public String getSp_url() {
		return sp_url;
	}

	public void setSp_url(String sp_url) {
		this.sp_url = sp_url;
	}

	private String title = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Change flags for the UI to poll; setUnreadCountChanged sets all three together.
	 */
	private boolean unreadCountChanged = false;

	private boolean unreadCountChangedMy = false;
	private boolean unreadCountChangedCity = false;

	/**
	 * Unread counts keyed by oemId. The map is static, so every caller sees the same one;
	 * getTotalUnreadCount sums all keys except city, more and home.
	 */
	public static Map<String, Integer> unreadMap = new HashMap<String, Integer>();

	/**
	 * 自动模块类型key
	 */
	private String adModuleKey;

	public void setAdModuleKey(String adModuleKey) {
		this.adModuleKey = adModuleKey;
	}

	public String getAdModuleKey() {
		return adModuleKey;
	}

	/**
	 * True only if a running process whose name equals this package name has foreground
	 * importance. A null process list gives false, and app processes with other names are not
	 * matched.
	 */
	public boolean isAppForeGround() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A count that is not an integer is printed as an error and leaves the map unchanged, but the
	 * badge is still recomputed from whatever the map holds.
	 */
	public void setUnreadCount(String oemId, String unreadCount) {
		System.out.println("-----setUnreadcount-----oemid:" + oemId
				+ "unreadcount:" + unreadCount);
		try {
			unreadMap.put(oemId, Integer.valueOf(unreadCount));
		} catch (Exception e) {
			e.printStackTrace();
		}

		updateBadge();
	}

	public boolean isUnreadCountChanged() {
		return unreadCountChanged;
	}

	public boolean isUnreadCountChangedCity() {
		return unreadCountChangedCity;
	}

	public boolean isUnreadCountChangedMy() {
		return unreadCountChangedMy;
	}

	public void setUnreadCountChangedMy(boolean unreadCountChangedMy) {
		this.unreadCountChangedMy = unreadCountChangedMy;
	}

	public void setUnreadCountChangedCity(boolean unreadCountChangedCity) {
		this.unreadCountChangedCity = unreadCountChangedCity;
	}

	/**
	 * Sets the combined flag and both the city and "my" flags to the same value; the per-area
	 * setters change only their own flag.
	 */
	public void setUnreadCountChanged(boolean unreadCountChanged) {
		this.unreadCountChangedCity = unreadCountChanged;
		this.unreadCountChangedMy = unreadCountChanged;
		this.unreadCountChanged = unreadCountChanged;
	}

	/**
	 * A missing key turns into "null" through string concatenation, which parseInt rejects, so
	 * unknown ids give 0.
	 */
	public int getUnReadCount(String oemId) {
		int count = 0;
		try {
			count = Integer.parseInt("" + unreadMap.get(oemId));
		} catch (Exception e) {
		}
		return count;
	}

	public void clearUnreadCount() {
		unreadMap.clear();
		updateBadge();
	}

	/**
	 * For example, {city=2, a=3, b=4} gives 7, because only the city, more and home keys are
	 * skipped.
	 */
	public int getTotalUnreadCount() {
		int totalCount = 0;
		for (String key : unreadMap.keySet()) {
			int value = unreadMap.get(key);
			if ("city".equals(key)) {
			} else if ("more".equals(key)) {

			} else if ("home".equals(key)) {

			} else {
				totalCount = totalCount + value;
			}
		}
		return totalCount;
	}

	/**
	 * Badge failures are printed rather than thrown, so callers such as setUnreadCount and
	 * clearUnreadCount always finish.
	 */
	public void updateBadge() {

		try {
			setBadge(getTotalUnreadCount());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Refreshes the badge first, then each registered template and adapter that has been set,
	 * skipping null ones. An exception stops the remaining refreshes but is only printed.
	 */
	public void updateModule() {

		try {
			updateBadge();
			if (myTemplate != null) {
				myTemplate.updateModuleMy();
			}

			if (cityTempalte != null) {
				cityTempalte.updateModuleCity();
			}
			if (moreAdapter != null) {
				moreAdapter.notifyDataSetChanged();
			}
			if (cityGridAdapter != null)
				cityGridAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public LinearTemplate getMyTemplate() {
		return myTemplate;
	}

	public void setMyTemplate(LinearTemplate myTemplate) {
		this.myTemplate = myTemplate;
	}

	public LinearTemplate getCityTempalte() {
		return cityTempalte;
	}

	public void setCityTempalte(LinearTemplate cityTempalte) {
		this.cityTempalte = cityTempalte;
	}

	public void setBadge(int count) {
		try {
			BadgeUtil.setBadge(IpApplication.this, count);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 返回验密Handler
	public Handler getVerifyHandler() {
		return verifyHandler;
	}

	public void setVerifyHandler(Handler verifyHandler) {
		this.verifyHandler = verifyHandler;
	}

	/**
	 * 保存开发标识
	 *
	 * @param developFlag 开发标识，1表示非开发版本
	 */
	public void setDevelopFlag(String developFlag) {
		// The key is the current user id followed by "developFlag", e.g. "u1developFlag", so each
		// user keeps a separate flag.
		SharedPreferences sp = getApplicationContext().getSharedPreferences(
				"data", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(getInstance().getUserId_2() + "developFlag", developFlag);
		editor.commit();
	}

	/**
	 * 获取开发标识
	 *
	 * @return 开发标识，1表示非开发版本
	 */
	public String getDevelopFlag() {
		// Defaults to "1", so isDevelop stays false until "0" has been stored for the current
		// user.
		String developFlag = getApplicationContext().getSharedPreferences(
				"data", MODE_PRIVATE).getString(
				getInstance().getUserId_2() + "developFlag", "1");
		return developFlag;
	}

	/**
	 * 获取纬度
	 *
	 * @return
	 */
	public String getLat() {
		return lat;
	}

	/**
	 * 设置纬度
	 *
	 * @param lat
	 */
	public void setLat(String lat) {
		this.lat = lat;
	}

	/**
	 * 获取经度
	 *
	 * @return
	 */
	public String getLon() {
		return lon;
	}

	/**
	 * 设置经度
	 *
	 * @param lon
	 */
	public void setLon(String lon) {
		this.lon = lon;
	}

	/**
	 * 是否为开发版本
	 *
	 * @return true表示开发版本
	 */
	public boolean isDevelop() {
		boolean isDevelop = false;
		String developFlag = getDevelopFlag();
		if ("0".equals(developFlag)) {
			isDevelop = true;
		}
		return isDevelop;
	}

	/**
	 * 是否需要刷新token
	 * @return true表示是
	 */
	public boolean isRefreshToken() {
		return isRefreshToken;
	}

	/**
	 * 设置是否刷新token
	 * @param isRefreshToken true时刷新token
	 */
	public void setRefreshToken(boolean isRefreshToken) {
		this.isRefreshToken = isRefreshToken;
	}

	private String barcodeUnique;// 条码唯一性编码（每笔订单），app提供

	/**
	 * 导航参数
	 */
	private NavigationParams navigationParams = null;
	private LocationClient mH5NavigationClient;

	/**
	 * 百度定位监听器（获取经纬度）
	 */
	AppLocationListener myListener = new AppLocationListener();

	/**
	 * H5导航监听器
	 */
	H5LocationListener h5Listener = new H5LocationListener();

	public NavigationParams getNavigationParams() {
		return navigationParams;
	}

	public void setNavigationParams(NavigationParams naviParams) {
		this.navigationParams = naviParams;
	}

	/**
	 * 开启h5导航
	 *
	 * @param stack
	 * @param frequency 定位间隔（秒）
	 * @param timeout 超时时间
	 * @param promption 导航key
	 * @param callbackUrl 回调地址
	 * @param text 播报文字
	 */
	public boolean startH5Navigation(WebViewStack stack, String frequency,
									 String timeout, String promption, String callbackUrl, String text) {
		// Any running navigation client is stopped first and its params dropped, so only one
		// navigation runs at a time. Non-numeric frequency and timeout fall back to 5 seconds and
		// 300; a frequency of "10" gives a 10000 ms scan span. An empty callbackUrl throws before
		// the new client is created, which leaves navigation stopped and reports "1" plus the
		// error text to the stack's active page; a null url is not rejected.
		try {
			NavigationParams tmpNavigationParams = null;
			if (isH5Navigationing()) {
				TTSManager.getInstance(IpApplication.this).debugLog(
						"navigation", "已有导航在运行，关闭上个导航");

				if (mH5NavigationClient != null
						&& mH5NavigationClient.isStarted()) {
					mH5NavigationClient.stop();
					mH5NavigationClient = null;
				}
				this.navigationParams = null;
			}
			tmpNavigationParams = new NavigationParams();
			int nFre = 5;
			int nTimeout = 300;
			try {
				nFre = Integer.parseInt(frequency);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				nTimeout = Integer.parseInt(timeout);
			} catch (Exception e) {
				e.printStackTrace();
			}
			tmpNavigationParams.setFrequency(nFre);
			tmpNavigationParams.setTimeout(nTimeout);
			tmpNavigationParams.setKey(promption);
			tmpNavigationParams.setUrl(callbackUrl);
			tmpNavigationParams.setStack(stack);

			if (callbackUrl != null && callbackUrl.equals("")) {
				throw new IllegalArgumentException("url cannot empty");
			}

			// 开启定位
			mH5NavigationClient = new LocationClient(this);
			// 注册监听函数
			mH5NavigationClient.registerLocationListener(h5Listener);
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
			option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
			option.setScanSpan(tmpNavigationParams.getFrequency() * 1000);// 设置发起定位请求的间隔时间
			option.setIsNeedAddress(false);// 不需要地址信息
			option.setNeedDeviceDirect(false);// 不需要手机机头的方向
			mH5NavigationClient.setLocOption(option);

			mH5NavigationClient.start();

			// Assigned only after start succeeds, so a failure never leaves the half-built params
			// in place.
			navigationParams = tmpNavigationParams;
			if (text != null && !text.equals("")) {
				TTSManager.getInstance(IpApplication.this).playVoice(
						IpApplication.this, text);
			}
			TTSManager.getInstance(IpApplication.this).debugLog("navigation",
					tmpNavigationParams.toString());
			TTSManager.getInstance(IpApplication.this).debugLog("navigation",
					"开始导航成功");
		} catch (Exception e) {
			if (stack != null) {
				NavigationParams.naviStartCallback(stack.getActivie(), "1",
						"initerror" + e.getMessage(), promption);
			}
			TTSManager.getInstance(IpApplication.this).debugLog(
					"navigation",
					"开始导航失败 " + "导航初始化错误" + e.getMessage());

		}
		return false;
	}

	/**
	 * 是否H5导航正在运行中
	 *
	 * @return
	 */
	public boolean isH5Navigationing() {
		// Based on the client, not on navigationParams, which closeNavigationWeb keeps while
		// detaching its stack.
		return mH5NavigationClient != null && mH5NavigationClient.isStarted();
	}

	/**
	 * 关闭导航界面
	 */
	public void closeNavigationWeb() {
		// Only detaches the web page; the location client keeps running and fixes are still
		// uploaded.
		if (navigationParams != null) {
			TTSManager.getInstance(IpApplication.this).debugLog("navigation",
					"导航界面关闭");
			navigationParams.setStack(null);
		}
	}

	/**
	 * 更新导航界面
	 */
	public void updateNavigationWeb(WebViewStack stack) {
		if (navigationParams != null) {
			TTSManager.getInstance(IpApplication.this).debugLog("navigation",
					"绑定新的导航界面");
			navigationParams.setStack(stack);
		}
	}

	/**
	 * Notifies the params before dropping them, then stops and releases the client if it is
	 * running.
	 */
	public void stopH5Navigation() {
		TTSManager.getInstance(IpApplication.this).debugLog("navigation",
				"停止导航" + navigationParams);
		if (navigationParams != null) {
			navigationParams.stopNavigationNotify();
		}
		navigationParams = null;
		if (mH5NavigationClient != null && mH5NavigationClient.isStarted()) {
			mH5NavigationClient.stop();
			mH5NavigationClient = null;
		}
	}

	/**
	 * Sends latitude, longitude and the fix type to the server as strings; a null fix is ignored.
	 */
	public void receiveH5Location(BDLocation location) {
		if (location != null) {
			double lat = location.getLatitude();
			double lon = location.getLongitude();
			int locType = location.getLocType();
			// 传给服务器
			DataManager.getInstance().requestUploadNavigationInfo(lat + "",
					lon + "", locType + "");
			System.out.println("----receiveH5Location-----");
		}
	}

	public boolean checkLocationStarted() {

		return true;
	}



	/**
	 * For each non-null fix, first calls startNavigationNotify on the current params if any, then
	 * uploads the fix.
	 */
	class H5LocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				if (navigationParams != null) {
					navigationParams.startNavigationNotify();
				}
				receiveH5Location(location);
			}
		}
	};

	public void startBarCodePay() {
		// Builds a per-order code from a 17-digit millisecond timestamp followed by a random
		// number from 10000 to 99998, so the result is always 22 digits.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		barcodeUnique = df.format(Calendar.getInstance().getTime())
				+ (int) (Math.random() * 89999 + 10000);
	}

	/**
	 * Before startBarCodePay has run, string concatenation turns the null field into the text
	 * "null".
	 */
	public String getBarcodeUnique() {
		return "" + barcodeUnique;
	}

	/**
	 * 生成二维码时间戳
	 */
	private String barcodeTimeStamp;

	/**
	 * 二维码签名
	 */
	private String barcodeSign;

	/**
	 * 条码数据(用于生成条形码）
	 */
	private String barcodeBarcode;
	/**
	 * 用于刷新二维码条形码Handler
	 */
	private Handler mBarCodeHandler = new Handler() {
		// The default handler only passes messages to the base class; setmBarCodeHandler replaces
		// it.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	public Handler getmBarCodeHandler() {
		return mBarCodeHandler;
	}

	public void setmBarCodeHandler(Handler mBarCodeHandler) {
		this.mBarCodeHandler = mBarCodeHandler;
	}

	public String getBarcodeTimeStamp() {
		return barcodeTimeStamp;
	}

	public void setBarcodeTimeStamp(String barcodeTimeStamp) {
		this.barcodeTimeStamp = barcodeTimeStamp;
	}

	public String getBarcodeSign() {
		return barcodeSign;
	}

	public void setBarcodeSign(String barcodeSign) {
		this.barcodeSign = barcodeSign;
	}

	public String getBarcodeBarcode() {
		return barcodeBarcode;
	}

	public void setBarcodeBarcode(String barcodeBarcode) {
		this.barcodeBarcode = barcodeBarcode;
	}

	/**
	 * Clears only the barcode data; the timestamp, sign and unique code remain.
	 */
	public void stopBarCodePay() {
		barcodeBarcode = null;
	}

	/**
	 * 百度定位监听器
	 */
	class AppLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// Passes the fix as a LatLng to convertCoord, then stores that object's latitude and
			// longitude as strings; these are what getLat and getLon return.
			if (location != null) {
				LatLng tmpLatLng = new LatLng(location.getLatitude(),
						location.getLongitude());

				FamilyUtil.getInstance().convertCoord((tmpLatLng));
				IpApplication.getInstance().setLat("" + tmpLatLng.latitude);
				IpApplication.getInstance().setLon("" + tmpLatLng.longitude);

			}

		}

	};

	/**
	 * 增加打开功能时的扩展参数，读取后即删除
	 * @param key
	 * @param value
	 */
	private HashMap<String, String> mOpenModuleExtraMap = new HashMap<String, String>();
	/**
	 * Clears first, so the map never holds more than one entry; a second call replaces the first
	 * key.
	 */
	public void setOpenModuleExtraParams(String key, String value){
		mOpenModuleExtraMap.clear();
		mOpenModuleExtraMap.put(key, value);
	}

	/**
	 * 获取扩展参数，读取后清除之前保存的参数
	 * @param key
	 * @return
	 */
	public String getOpenModuleExtraParams(String key){
		// One-shot read: any non-empty key clears the map after the lookup, even when the key is
		// not found, in which case null is returned. A null or empty key returns "" and leaves the
		// map as it is.
		String value = "";
		if(key != null && !key.equals("")){
			value = mOpenModuleExtraMap.get(key);
			mOpenModuleExtraMap.clear();
			System.out.println("------getOpenModuleExtraParams-------" + key);
		}
		return value;
	}

	/**
	 * 清空打开module的扩展参数
	 */
	public void clearOpenModuleExtraParams(){
		mOpenModuleExtraMap.clear();
		System.out.println("-----clearOpenModuleExtraParams-----");
	}

	/**
	 * Needs mContext, which onCreate sets. If the lookup fails, the last value is returned,
	 * initially 14.
	 */
	public static int getVersionCode() {
		try {
			versionCode = mContext.getApplicationContext().getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Calls initImageCache again when the start-up attempt failed and left the loader null; if
	 * that fails too, null is returned.
	 */
	public ImageLoader getDefaultImageLoader() {
		if (defaultImageLoader == null) {
			initImageCache();
		}
		return defaultImageLoader;
	}

	/**
	 * Scales each downloaded bitmap by screen width over 1080 before it is cached, so images laid
	 * out for a 1080-pixel-wide screen keep their relative size. For example, a 720-pixel screen
	 * gives scale 0.667 and a 900x300 image becomes about 600x200. The same factor is used on both
	 * axes to keep the aspect ratio.
	 */
	class AutoFitImageLoader extends ImageLoader {
		private int screenWidth;
		private int screenHeight;

		public static final float DEFAULT_WIDTH = 1080;
		public static final float DEFAULT_HEIGHT = 1920;
		public AutoFitImageLoader(RequestQueue queue, ImageCache imageCache) {
			super(queue, imageCache);
			WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(metrics);
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;

		}

		@Override
		public ImageContainer get(String requestUrl,
								  ImageListener imageListener) {
			return super.get(requestUrl, imageListener);
		}


		@Override
		protected void onGetImageSuccess(String cacheKey, Bitmap response) {
			// The scaled bitmap is what the base class caches and delivers, so cached entries are
			// already scaled.
			Bitmap fitResponse = operBitmap(response);
			super.onGetImageSuccess(cacheKey, fitResponse);
		}


		public Bitmap operBitmap(Bitmap response) {

			// Screens exactly 1080 pixels wide skip the copy; the filter flag smooths the
			// resampled image.
			if (screenWidth != DEFAULT_WIDTH) {// 需要图片进行适配
				int w = response.getWidth();
				int h = response.getHeight();
				float scale = (float) screenWidth / DEFAULT_WIDTH;
				Matrix matrix = new Matrix();
				matrix.postScale(scale, scale);
				response = Bitmap.createBitmap(response, 0, 0, w, h, matrix,
						true);
			}
			return response;
		}


	}

	/**
	 * Creates one request queue that serves both image loaders and the shared HTTP queue. The
	 * bitmap cache's image type is set to "" before the loaders use it. A failure is printed and
	 * leaves the loaders null, which getDefaultImageLoader retries.
	 */
	private void initImageCache() {
		try {
			requestQueue = Volley.newRequestQueue(this);
			// The same queue serves the screens that post through getHttpQueues().
			queues = requestQueue;
			bitmapCache = CacheManager.getBitmapCacheInstance();
			bitmapCache.setImageType("");
			autofitImageLoader = new AutoFitImageLoader(requestQueue, bitmapCache);
			defaultImageLoader = new ImageLoader(requestQueue, bitmapCache);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private AutoFitImageLoader autofitImageLoader;

	private Handler homeMsgHandler;
	private Handler bottomHandler;

	public void setHomeMsgHandler(Handler homeMsgHandler) {
		this.homeMsgHandler = homeMsgHandler;
	}

	/**
	 * 通知首页刷新消息数据
	 */
	public void updateMsgData() {
		// Sends an empty message as a refresh signal; when no handler has been registered it does
		// nothing.
		if (homeMsgHandler != null) {
			Message msg = homeMsgHandler.obtainMessage();
			homeMsgHandler.sendMessage(msg);
		}
	}

	/**
	 * 通知底部刷新数据
	 */
	public void updateBottomData() {
		if (bottomHandler != null) {
			Message msg = bottomHandler.obtainMessage();
			bottomHandler.sendMessage(msg);
		}
	}

	public void setBottomHandler(Handler bottomHandler) {
		this.bottomHandler = bottomHandler;
	}

	/**
	 * Static while its getter and setter are instance methods, so all callers share one handler.
	 */
	public static Handler stepHandler;

	/**
	 * @return the stepHandler
	 */
	public Handler getStepHandler() {
		return stepHandler;
	}

	/**
	 * @param stepHandler the stepHandler to set
	 */
	public void setStepHandler(Handler stepHandler) {
		IpApplication.stepHandler = stepHandler;
	}

	// 返回微信Handler
	public Handler getWxPayHandler() {
		return wxPayHandler;
	}

	public void setWxPayHandler(Handler wxPayHandler) {
		this.wxPayHandler = wxPayHandler;
	}

	// 返回直联支付Handler
	public Handler getYPayHandler() {
		return yPayHandler;
	}

	public void setYPayHandler(Handler yPayHandler) {
		this.yPayHandler = yPayHandler;
	}

	public String getWxPayAppId() {
		return wxPayAppId;
	}

	public void setWxPayAppId(String wxPayAppId) {
		this.wxPayAppId = wxPayAppId;
	}

	/**
	 * 是否为高淳版本
	 */
	public boolean isGaoChun() {
		// Variant checks compare the running package name with each build's literal package name.
		return "com.talrolia.intelligenceportal_gaochun".equals(getPackageName());
	}

	public boolean isPuKou() {
		return "com.talrolia.intelligenceportal_pukou".equals(getPackageName());
	}

	public boolean isLiShui() {
		return "com.talrolia.intelligenceportal_jiangning".equals(getPackageName());
	}

	/**
	 *
	 * @param context 上下文
	 * @param preferencenName 值名称
	 * @return 返回对应的值
	 */
	public String getPublicSharedPreference(Context context,
			String preferencenName) {
		// Uses the separate "shared_public" file, so these values are not scoped to a user; a
		// missing key gives "".
		SharedPreferences sprefs = context.getSharedPreferences(
				"shared_public", MODE_PRIVATE);
		return sprefs.getString(preferencenName, "");

	}
	/**
	 *
	 * @param context 上下文
	 * @param preferencekey 值名称
	 * @param preferencevalue 要保存的值
	 */
	public void setPublicSharedPreference(Context context,
			String preferencekey, String preferencevalue) {
		SharedPreferences userInfo = context.getSharedPreferences(
				"shared_public", MODE_PRIVATE);
		SharedPreferences.Editor edit = userInfo.edit();
		edit.putString(preferencekey, preferencevalue);
		edit.commit();
	}



	private Notification mNotification;

	public Notification getmNotification() {
		return mNotification;
	}

	public void setmNotification(Notification mNotification) {
		this.mNotification = mNotification;
	}

	/**
	 * 底部标签高度
	 * @return
	 */
	public int getMainBottomHeight() {
		return mainBottomHeight;
	}

	/**
	 * 底部标签高度
	 * @param mainBottomHeight
	 */
	public void setMainBottomHeight(int mainBottomHeight) {
		this.mainBottomHeight = mainBottomHeight;
	}

	// 实名认证用户能否操作
	private String isRoleAuth;

	/**
	 * Uses a per-user key built from getUserId_2, as getSPData does.
	 */
	public String getIsRoleAuth() {
		SharedPreferences sprefs = getApplicationContext().getSharedPreferences(
				"data", MODE_PRIVATE);
		return sprefs
				.getString(getInstance().getUserId_2() + "isRoleAuth", "");
	}

	public void setIsRoleAuth(String isRoleAuth) {
		SharedPreferences sp = getApplicationContext().getSharedPreferences(
				"data", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(getInstance().getUserId_2() + "isRoleAuth", isRoleAuth);
		editor.commit();
	}

	/**
	 * Prefixes the key with the stored user id, e.g. user "u1" and key "city" read "u1city", so
	 * each user's data stays separate.
	 */
	public String getSPData(String key) {
		String value;
		SharedPreferences sprefs = getApplicationContext().getSharedPreferences(
				"data", MODE_PRIVATE);
		value = sprefs.getString(getInstance().getUserId_2() + key, "");
		return value;
	}

	public void setSPData(String key, String value) {
		SharedPreferences sp = getApplicationContext().getSharedPreferences(
				"data", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(getInstance().getUserId_2() + key, value);
		editor.commit();
	}

	private String curTokenStatus;


	public String getCurTokenStatus() {
		return curTokenStatus;
	}

	public void setCurTokenStatus(String curTokenStatus) {
		this.curTokenStatus = curTokenStatus;
	}

	public static String TokenStatus_YES = "yes";
	public static String TokenStatus_NO = "no";

	/**
	 * Keyed by an int the callers choose; setTokenMap replaces any entry already held under the
	 * same key.
	 */
	public Map<Integer, Map<String, String>> tokenMap = new HashMap<Integer, Map<String, String>>();

	public Map<Integer, Map<String, String>> getTokenMap() {
		return tokenMap;
	}

	public void setTokenMap(int key, Map<String, String> paramMap) {
		tokenMap.put(key, paramMap);
	}

	// 是否开启手势密码
	private boolean VERIFY_BLNSHOWGRID = false;

	public boolean isVERIFY_BLNSHOWGRID() {
		return VERIFY_BLNSHOWGRID;
	}

	public void setVERIFY_BLNSHOWGRID(boolean vERIFY_BLNSHOWGRID) {
		VERIFY_BLNSHOWGRID = vERIFY_BLNSHOWGRID;
	}

	private String tabId;

	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public void updateTabUnreadCount() {

	}



	private JSCallback jsCallback;

	public JSCallback getJsCallback() {
		return jsCallback;
	}

	public void setJsCallback(JSCallback jsCallback) {
		this.jsCallback = jsCallback;
	}

	/**
	 * 初始化百度定位
	 */
	public void initLocationService() {
		// Configures the periodic client with a 5-second span and registers myListener, but does
		// not start it; setLocationSpanService does that.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		option.setIsNeedAddress(false);
		option.setNeedDeviceDirect(false);
		mLocClient.setLocOption(option);
	}

	/**
	 * 读取定位间隔（秒），未设置或无效时返回-1
	 */
	public int getLocationSpan() {
		// A missing, empty or non-numeric value makes Integer.valueOf throw, leaving -1, which
		// setLocationSpanService treats as a request to stop.
		String span = getPublicSharedPreference(this, "location_span");
		int locationSpan = -1;
		try {
			locationSpan = Integer.valueOf(span);
		} catch (Exception e) {
		}
		System.out.println("---IpApplication------getLocationSpanConfig----" + span);
		return locationSpan;
	}

	/**
	 * 按间隔（秒）重启定位，-1时停止定位
	 */
	public void setLocationSpanService(int span) {
		// Needs initLocationService to have created mLocClient first. A running client is stopped,
		// given the new option and started again; span 30 gives a 30000 ms interval. Unlike
		// initLocationService, this path also requests address data.
		System.out.println("--setspan--" + span);
		if (span == -1) {
			mLocClient.stop();
			return;
		}
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(span * 1000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(false);
		if (mLocClient.isStarted()) {
			mLocClient.stop();
		}
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	public void setLocationSpan(int span) {
		// Persists the span in "shared_public", where getLocationSpan reads it, then restarts the
		// main service through MainReceivers.
		setPublicSharedPreference(this, "location_span", "" + span);
		System.out.println("---IpApplication------setlocationspan----");
		MainReceivers.restartMainservice(this);
	}

	/**
	 * 设置连接hooService
	 */
	private void connectToHooService(Context context) {
		// Marks this process as not the main one, then binds by action inside the fixed package
		// with BIND_AUTO_CREATE, so the service is created if needed. The binder is wrapped as
		// HooAidlInterface and stored in HooAppFunctionUtil.hooBinder, and it is set back to null
		// when the connection drops.
		HooAppFunctionUtil.isMainProcess = false;
		Intent intent = new Intent();
		intent.setPackage("com.talrolia.intelligenceportal_jiangning");
		intent.setAction("com.android.hoge.action.HooService");
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				HooAppFunctionUtil.hooBinder = HooAidlInterface.Stub.asInterface(service);
			}
			@Override
			public void onServiceDisconnected(ComponentName name) {
				HooAppFunctionUtil.hooBinder = null;
			}
		};
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	private static WeakReference<Activity> sTopActivityWeakRef;

	/**
	 * 获取最上层的Activity Ref(只是Activity，不包含AlertDialog，Toast等非Activity组件）
	 */
	public static Activity getTopActivity() {
		// Returns null when nothing has been resumed yet, when the activity was destroyed or
		// collected, or when it is finishing.
		if (sTopActivityWeakRef != null) {
			Activity activity = sTopActivityWeakRef.get();
			if (activity != null && !activity.isFinishing()) {
				return activity;
			}
		}
		return null;
	}


}
