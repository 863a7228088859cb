/*
 * Handles JPush broadcasts by their action. It keeps the registration id in IpApplication and only
 * logs custom messages, rich-push callbacks and connection changes. For notifications it parses
 * the extras JSON: "p" is the type and "d" is a nested JSON string whose "u" names the target
 * user. A push is accepted when "u" is empty or matches the current user. When opened, an accepted
 * push goes to IntentUtil.openJPushActivity and may be recorded in MySP, while a push for another
 * user is removed by its notification id.
 */
package com.talrolia.intelligenceportal.activity.jpushmsg;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.utils.MySP;
import com.talrolia.intelligenceportal_demo.NewMainActivity;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-Example";

	@Override
	public void onReceive(final Context context, Intent intent) {
		// Every exception ends here unreported; for example, a broadcast without extras gives a
		// null bundle, printBundle throws, and nothing else runs.
		try {
			Bundle bundle = intent.getExtras();
			Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
				// Stored in a static field so that other code can read the id after this
				// broadcast.
				IpApplication.registerId = regId;
				Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
				
			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
				// getInt returns 0 when the id extra is absent.
				int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

				try {
					String content = bundle.getString(JPushInterface.EXTRA_EXTRA);
					if (content != null) {
						System.out.println("--actionReceived-----" + content);
						JSONObject object = new JSONObject(content);
						String pushType = object.optString("p");
						String data = object.optString("d");
						// "d" carries JSON encoded as a string. If it is missing, optString gives
						// "", new JSONObject("") throws a JSONException, and the catch below ends
						// the handling.
						JSONObject dataObject = new JSONObject(data);
						String module_key = dataObject.optString("k");
						String userId = dataObject.optString("u");
						// An empty "u" means the push is for any user; otherwise it must equal
						// getUserId_2 exactly.
						if (("".equals(userId) || IpApplication.getInstance().getUserId_2().equals(userId))) {


							if (isExsitMianActivity(NewMainActivity.class, context)) {
								String url = dataObject.optString("h");
								if ("4".equals(pushType)) {
								}
							}
						} else {
							// A notification meant for a different user is cleared right after it
							// arrives.
							JPushInterface.clearNotificationById(context, notifactionId);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");

				try {
					String content = bundle.getString(JPushInterface.EXTRA_EXTRA);
					int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
					String msg_id = bundle.getString(JPushInterface.EXTRA_MSG_ID);
					if (content != null) {
						System.out.println("--actionReceived-----" + content);
						JSONObject object = new JSONObject(content);
						String pushType = object.optString("p");
						String data = object.optString("d");
						JSONObject dataObject = new JSONObject(data);
						String module_key = dataObject.optString("k");
						String userId = dataObject.optString("u");
						// The same user filter as on receipt, so a push is opened only for its own
						// user or for everyone.
						if ("".equals(userId) || IpApplication.getInstance().getUserId_2().equals(userId)) {
							IntentUtil.getInstance().openJPushActivity(context, pushType, dataObject);
							// Only when the login flag is 3 are the read mark, module key and
							// message id saved; MySP.init is called again for each put.
							if (IpApplication.getInstance().getLoginUserFlag() == 3) {
								MySP.init(context).put("hasReadMsg", true);
								MySP.init(context).put("moudleKey", module_key);
								MySP.init(context).put("msg_id", msg_id);
							}
						} else {
							// For another user, the id goes to removeLocalNotification and no
							// screen opens.
							JPushInterface.removeLocalNotification(context, notifactionId);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

			} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
				Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
			} else {
				Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Creates a channel with the given id, name and importance; NotificationChannel exists only
	 * from API 26, so a caller must check the SDK level first.
	 */
	private void createNotificationChannel(NotificationManager notificationManager, Context context, String id,
			String name, int importance) {
		NotificationChannel channel = new NotificationChannel(id, name, importance);
		notificationManager.createNotificationChannel(channel);
	}

	/**
	 * Builds one "key/value" line per extra. The notification id is read as an int and the
	 * connection flag as a boolean, because getString would yield null for those types. The extras
	 * JSON expands to one line per top-level key, so {"p":"1","d":"x"} gives two lines, "[p - 1]"
	 * and "[d - x]". Empty extras are logged and skipped, and malformed JSON logs an error but
	 * keeps the other lines.
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
					Logger.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Logger.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * The same running-task check as in IntentUtil: the component must be the base activity of one
	 * of up to 10 recent tasks.
	 */
	private boolean isExsitMianActivity(Class<?> cls, Context context) {
		ComponentName comp = new Intent(context, cls).resolveActivity(context.getPackageManager());
		if (comp != null) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> appTask = am.getRunningTasks(10);
			for (ActivityManager.RunningTaskInfo task : appTask) {
				if (task.baseActivity.equals(comp)) {
					return true;
				}
			}
		}
		return false;
	}

}
