/*
 * Turns push payloads (JSON strings) into either a posted notification or an immediate screen
 * launch. receiveMsg posts a notification whose tap opens a web page screen for type "3" or the
 * message detail screen for any other type. receiveNotificationMsg handles a message that is being
 * opened now: types "3" and "0" are routed by whether a main or login screen is alive, and other
 * types go straight to the detail screen. getJson expands a compact payload with one-letter keys
 * into the full-key form these handlers read. checkSameUserLogin compares a user id with the one
 * last stored under "last_login_userid" and resets unread state when it differs.
 */
package com.talrolia.intelligenceportal.utils.xmpp;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.message.PushMsgActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.utils.MD5;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_extends.LeaderLoginPreActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

import org.json.JSONObject;

public class PushMsgManager {
	private static PushMsgManager pushMsgManager;
	/**
	 * Values of the payload's "messageType": "0" opens a module, "3" opens a web page, and any
	 * other value, including "1" and "2", takes the plain message path.
	 */
	public static final String MSGTYPE_SWITCHFUNCTION = "0";
	public static final String MSGTYPE_NOTICE = "1";
	public static final String MSGTYPE_SHCEDULE = "2";
	public static final String MSGTYPE_WEBINFO = "3";
	
	/**
	 * Raised before each post in receiveMsg, so the first notification gets id 1. It is both the
	 * notification id and the PendingIntent request code, and it lives on the singleton, so ids
	 * keep rising for the life of the process.
	 */
	private int notificationId = 0;
	
	/**
	 * Created lazily on the first call and shared afterwards.
	 */
	public static PushMsgManager getInstance() {
		if (pushMsgManager == null) {
			pushMsgManager = new PushMsgManager();
		}
		return pushMsgManager;
	}


	// 接受推送消息
	public void receiveMsg(Context context,String text) throws Exception {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(R.drawable.icon);
		builder.setTicker(context.getString(R.string.jn_app_name));
		builder.setWhen(System.currentTimeMillis());
		Notification notification = builder.getNotification();
		// Assigned rather than OR-ed, so the notification carries only auto-cancel and is removed
		// from the shade when tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// Advanced before parsing, so a payload that fails to parse still uses up an id.
		notificationId++; 
		
		Intent intent;
		// Malformed text throws here, and the exception leaves receiveMsg before anything is
		// posted.
		JSONObject json = new JSONObject(text);

		// optString yields "" for a missing key, so a payload without "messageType" takes the else
		// branch below.
		String messagetype = json.optString("messageType");
		String title = json.optString("title");
		String content = json.optString("content");
		String moduleId = json.optString("moduleId");
		String mullename = json.optString("moduleName");
		String userid = json.optString("userId");
		String createtime = json.optString("createTime");
		String sendtime = json.optString("sendTime");
		String remidflg = json.optString("remindFlag");
		String html_title = json.optString("htmlTitle");
		String html_url = json.optString("htmlUrl");
        
		// The web screen gets both the message-style extras and the "title"/"url"/"ismsg" extras
		// it reads when opening a page.
		if (MSGTYPE_WEBINFO.equals(messagetype)) { // webview
			intent = new Intent(context.getApplicationContext(),
					MoudleWebActivity.class);
			intent.putExtra("msg_type", messagetype);
			intent.putExtra("module_id", moduleId);
			intent.putExtra("msg_content", content);
			intent.putExtra("html_title", html_title);
			intent.putExtra("html_url", html_url);
			
			//for open web
			intent.putExtra("title", html_title);
			intent.putExtra("url", html_url);
			intent.putExtra("ismsg", true);
			
			
		} else {
			// Any type other than "3" opens the message detail screen, with the title and creation
			// time taken from the payload.
			intent = new Intent(context.getApplicationContext(),
					PushMsgActivity.class);
			intent.putExtra("msg_type", messagetype);
			intent.putExtra("module_id", moduleId);
			intent.putExtra("msg_content", content);
			intent.putExtra("msg_title", title);
			intent.putExtra("msg_createtime", createtime);
		}
		// FLAG_UPDATE_CURRENT only rewrites the extras of a matching PendingIntent. Because the
		// request code differs per message, earlier notifications keep their own message data.
		// The notification was built above, so the tap's intent is set on it directly.
		PendingIntent pintent = PendingIntent.getActivity(
				context.getApplicationContext(), notificationId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = pintent;
		// Both settings are read as strings, and only an explicit "0" turns an effect off. Any
		// other value, including null, leaves vibration and sound on.
		String isVibrate = (String) SettingSharedPreferUtil.getParam(
				context.getApplicationContext(), "String", "isvibrate");
		String soundFlg = (String) SettingSharedPreferUtil.getParam(
				context.getApplicationContext(), "String", "is_ring");

		if (!"0".equals(isVibrate)) {
			notification.defaults |= Notification.DEFAULT_VIBRATE; // 震动
		}
		if (!"0".equals(soundFlg)) {
			notification.defaults |= Notification.DEFAULT_SOUND;// 声音
		}
		// Same id as the request code, so each message gets its own notification instead of
		// replacing the previous one.
		nm.notify(notificationId, notification);
	}

	/**
	 * Expands the one-letter keys into the full keys the handlers read. Missing keys become "".
	 * Malformed or null shortJson is swallowed, leaving an empty or partly filled object.
	 */
	public static JSONObject getJson(String shortJson, String content) {
		// Built fresh on every call; keys put before a failure stay in the returned object.
		JSONObject json = new JSONObject();
		try {
			JSONObject jo = new JSONObject(shortJson);
			// 将简写字段名映射为完整字段名
			json.put("messageType", jo.optString("a"));
			json.put("title", jo.optString("b"));
			json.put("createTime", jo.optString("c"));
			json.put("htmlTitle", jo.optString("d"));
			json.put("htmlUrl", jo.optString("e"));// 有 WebView 需要跳转的地址
			json.put("moduleId", jo.optString("f"));
			json.put("tabId", jo.optString("g"));
			json.put("userId", jo.optString("u"));
			// This key keeps its full name in both the short and the expanded form.
			json.put("msgId", jo.optString("msgId"));
			json.put("msgUserType", jo.optString("t"));
			// A non-empty content argument wins over shortJson's "content" and an empty one falls
			// back to it. A null argument leaves no content key at all.
			if (!"".equals(content))
				json.put("content", content);
			else
				json.put("content", jo.optString("content"));
		} catch (Exception e) {

		}

		return json;
	}

	// 接收通知栏消息及跳转处理
	@SuppressWarnings("deprecation")
	public void receiveNotificationMsg(Context context, String text)
			throws Exception {
		Intent intent;
		// Unlike getJson, malformed text is not swallowed here: the exception propagates to the
		// caller.
		JSONObject json = new JSONObject(text);

		String messagetype = json.optString("messageType");
		String title = json.optString("title");
		String content = json.optString("content");
		String moduleId = json.optString("moduleId");
		String mullename = json.optString("moduleName");
		String userid = json.optString("userId");
		String createtime = json.optString("createTime");
		String sendtime = json.optString("sendTime");
		String remidflg = json.optString("remindFlag");
		String html_title = json.optString("htmlTitle");
		String html_url = json.optString("htmlUrl");
		String tabid = json.optString("tabId");
		String msgid = json.optString("msgId");
		String usertype = json.optString("msgUserType");

		System.out.println("------>>>---------"+text);
		/**
		 * messageType
		 * 0 跳转功能
		 * 3 H5消息
		 * 其他 系统通知
		 */
		if (MSGTYPE_WEBINFO.equals(messagetype)) { // webview
			
			//用户类型匹配时 才显示
			if(!shouldOpenMsg(usertype, userid))
				return;
			
			
			// Finds the newest live main or login screen; nowActivity is later used as the context
			// that opens the target.
			Activity nowActivity = null;
			boolean ismain = false;
			// Walks the activity list from newest to oldest and stops at the first NewMainActivity
			// (ismain true) or LoginActivity (ismain false) that is not finishing. If index 0 is
			// reached without such a stop, nowActivity is reset to null. For example, with
			// [LoginActivity, X], X is skipped, LoginActivity stops the walk, and nowActivity is
			// the login screen. An empty list leaves nowActivity null.
			for (int i = IpApplication.getInstance().getActivityList().size() - 1; i >= 0; i--) {
				nowActivity = (Activity) IpApplication.getInstance().getActivityList()
						.get(i);

				if (nowActivity instanceof NewMainActivity) {
					if (!nowActivity.isFinishing()) {
						ismain = true;
						break;
					}
				} else if (nowActivity instanceof LoginActivity) {
					if (!nowActivity.isFinishing()) {
						ismain = false;
						break;
					}
				}

				// 未找到主界面或登录界面
				if (i == 0) {
					nowActivity = null;
				}
			}

			ActivityManager am = (ActivityManager) IpApplication
					.getInstance().getSystemService(Context.ACTIVITY_SERVICE);

			// Then checks the top activity of each running task. A task topped by LoginActivity
			// ends the scan, and one topped by NewMainActivity sets ismain to true even if the
			// walk above did not.
			List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(Integer.MAX_VALUE);
			for (int i = 0; i < list.size(); i++) {
				List<ActivityManager.RunningTaskInfo> temp = am
						.getRunningTasks(Integer.MAX_VALUE);
				ComponentName cn = temp.get(i).topActivity;
				System.out.println("---cn----"+cn.getClassName());
				if (cn.getClassName().equals(LoginActivity.class.getName())) {
					break;
				} else if (cn.getClassName().equals(
						NewMainActivity.class.getName())) {
					ismain = true;
					break;
				}
			}

			// There are three outcomes. If the main screen is live, it is brought forward on the
			// payload's tab and the page is opened over it. If only a login screen was found, it
			// is brought forward and the others are closed. If nothing was found,
			// LeaderLoginPreActivity starts and the raw payload is kept.
			if (ismain) {
				intent = new Intent(context, NewMainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				intent.putExtra("tabid", tabid);
				context.startActivity(intent);

				// Started from the found activity's context, after the main screen has been
				// brought forward.
				openHtmlMsg(nowActivity, text);

			} else if (nowActivity != null) {
				intent = new Intent(context, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				context.startActivity(intent);
				// Every tracked activity except the login instance is closed.
				IpApplication.getInstance().killOtherActivities(
						LoginActivity.getInstance());
			} else {
				intent = new Intent(context.getApplicationContext(),
						LeaderLoginPreActivity.class);
				intent.putExtra("module_id", moduleId);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				context.startActivity(intent);
				// Stores the whole payload under "html_msg". checkSameUserLogin clears that key
				// when a different user logs in.
				DataDictionary.newInstance(context).saveDataDictionaryUser(
						"html_msg", text);
			}

		} else if (MSGTYPE_SWITCHFUNCTION.equals(messagetype)) {// 跳转功能
			//用户类型匹配时 才显示
			if(!shouldOpenMsg(usertype, userid))
				return;
			
			// Same screen detection as the web branch. The difference is that the main-screen path
			// hands the module id to SwitchFunctionManager, and the fallback path stores nothing.
			Activity nowActivity = null;

			boolean ismain = false;
			for (int i = IpApplication.getInstance().getActivityList().size() - 1; i >= 0; i--) {
				nowActivity = (Activity) IpApplication.getInstance().getActivityList()
						.get(i);

				if (nowActivity instanceof NewMainActivity) {
					if (!nowActivity.isFinishing()) {
						ismain = true;
						break;
					}
				} else if (nowActivity instanceof LoginActivity) {
					if (!nowActivity.isFinishing()) {
						ismain = false;
						break;
					}
				}

				// 未找到主界面或登录界面
				if (i == 0) {
					nowActivity = null;
				}
			}

			ActivityManager am = (ActivityManager) IpApplication
					.getInstance().getSystemService(Context.ACTIVITY_SERVICE);

			List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(Integer.MAX_VALUE);
			for (int i = 0; i < list.size(); i++) {
				List<ActivityManager.RunningTaskInfo> temp = am
						.getRunningTasks(Integer.MAX_VALUE);
				ComponentName cn = temp.get(i).topActivity;
				System.out.println("---cn----"+cn.getClassName());
				if (cn.getClassName().equals(LoginActivity.class.getName())) {
					break;
				} else if (cn.getClassName().equals(
						NewMainActivity.class.getName())) {
					ismain = true;
					break;
				}
			}

			if (ismain) {
				intent = new Intent(context, NewMainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				intent.putExtra("tabid", tabid);
				context.startActivity(intent);
				// nowActivity is cast to BaseActivity and used as the launching context.
				SwitchFunctionManager.getInstance().switchFunctionFromMsg(
						(BaseActivity) nowActivity, moduleId);
			} else if (nowActivity != null) {
				intent = new Intent(context, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				context.startActivity(intent);
				IpApplication.getInstance().killOtherActivities(
						LoginActivity.getInstance());
			} else {
				intent = new Intent(context.getApplicationContext(),
						LeaderLoginPreActivity.class);
				intent.putExtra("module_id", moduleId);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				context.startActivity(intent);
			}

		} else { // 系统通知
			// Other types skip the user-type check and open the detail screen at once.
			// FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
			intent = new Intent(context.getApplicationContext(),
					PushMsgActivity.class);
			intent.putExtra("msg_type", messagetype);
			intent.putExtra("module_id", moduleId);
			intent.putExtra("msg_content", content);
			intent.putExtra("msg_title", title);
			intent.putExtra("msg_createtime", createtime);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		
		// Runs after every path except the two early returns taken when shouldOpenMsg rejects a
		// message.
		IpApplication.getInstance().updateBadge();
	}
	
	// 验证用户是否改变
	public void checkSameUserLogin(Context context, String userid) {

		// The comparison must come before the store below; saving first would make every check
		// report the same user.
		if (!isSameUserLogined(context, userid)) {
			IpApplication.getInstance().clearUnreadCount();
			JPushInterface.clearAllNotifications(context);
			System.out.println("----userlogin---diff--");
			DataDictionary.newInstance(context)
					.saveDataDictionary("html_msg", "");
		} else {
			System.out.println("----userlogin---same--");
		}

		// Always recorded, whether or not the user changed.
		DataDictionary.newInstance(context).saveDataDictionary(
				"last_login_userid", userid);

	}
	
	/**
	 * Type "0" needs real-name state "2". Type "1" needs state "0" and also needs userid to equal
	 * the MD5 of getUserId_2(). Type "2", and any other value, is always shown. For example, type
	 * "1" with state "2" returns false.
	 */
	private boolean shouldOpenMsg(String usertype,String userid){
		if("0".equals(usertype)){//未认证用户
			if(!"2".equals(IpApplication.getInstance().getRealNameState())){
				return false;
			}
		}else if("1".equals(usertype)){//认证用户
			if("0".equals(IpApplication.getInstance().getRealNameState())){
				if(MD5.getMD5(IpApplication.getInstance().getUserId_2()).equals(userid)){
					
				}else{
					return false;
				}
			}else{
				return false;
			}
		}else if("2".equals(usertype)){//认证用户+未认证用户
		}
		
		return true;
	}

	/**
	 * Any failure, including parsing, is printed and swallowed. The module id goes in the "key"
	 * extra here, whereas receiveMsg puts it in "module_id".
	 */
	public void openHtmlMsg(Context context, String text) {
		JSONObject json = null;
		try {
			json = new JSONObject(text);
			String htmltitle = json.optString("htmlTitle");
			String htmlUrl = json.optString("htmlUrl");
			String moduleKey = json.optString("moduleId");
			Intent intent = new Intent(context.getApplicationContext(),
					MoudleWebActivity.class);
			intent.putExtra("title", htmltitle);
			intent.putExtra("url", htmlUrl);
			intent.putExtra("key", moduleKey);
			intent.putExtra("ismsg", true);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean isSameUserLogined(Context context, String UserId) {
		String lastUserId = DataDictionary.newInstance(context).getDataDictionary("last_login_userid");
		// A null UserId throws here, while a missing stored id simply gives false.
		if (UserId.equals(lastUserId)) {
			return true;
		}
		return false;
	}
}
