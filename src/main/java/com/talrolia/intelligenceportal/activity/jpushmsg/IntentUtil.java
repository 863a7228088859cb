/*
 * Routes a push payload, or a stored message, to the screen its type code names. openJPushActivity
 * first checks the recent tasks for one rooted at the main or the login activity. If neither is
 * found, it restarts the app through its launch intent and forwards the type and JSON as extras.
 * Otherwise it branches on the code: module key, system text or web page. openJPushHistoryActivity
 * applies the same codes to a MsgInfo, and the class is a lazily created singleton kept in a
 * static field.
 */
package com.talrolia.intelligenceportal.activity.jpushmsg;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.family.HelpActivity;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.msg.MsgInfo;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal_demo.NewMainActivity;

import java.util.List;

import org.json.JSONObject;

public class IntentUtil {

	private static IntentUtil instance;
	/**
	 * Type codes are compared with equals against the type string, so only an exact "0" through
	 * "4" matches; MyReceiver passes the JSON field "p" here.
	 */
	private static final String Moudle_Type = "0";
	private static final String System_Type = "1";
	private static final String Html_Type = "2";
	private static final String LoginOther_Type = "3";
	private static final String VideoCall_Type = "4";
	
	public static IntentUtil getInstance() {
		if (instance == null) {
			instance = new IntentUtil();
		}
		return instance;
	}
	

	public void openJPushActivity(Context context,String type,JSONObject extraJson) {
		boolean isApp_exsit = false;
		// The app counts as running when either activity is the base of one of the recent tasks
		// that isExsitMianActivity inspects.
		isApp_exsit = isExsitMianActivity(NewMainActivity.class, context)||isExsitMianActivity(LoginActivity.class, context);
		if(!isApp_exsit)
		{
			
			PackageManager packageManager = context.getPackageManager();
			// Cold start: the type and the JSON text travel as extras, so the launched activity
			// can act on the push once the app is up.
			Intent launchIntent = packageManager.getLaunchIntentForPackage("com.talrolia.intelligenceportal_jiangning");
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK	| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			launchIntent.putExtra("notification", true);
			launchIntent.putExtra("push_type", type);
			launchIntent.putExtra("jsonContent", extraJson.toString());
			context.startActivity(launchIntent);
		}
		else
		{
			// For a module push the key comes from "k", and nothing opens when IpApplication knows
			// no module for that key.
			if (Moudle_Type.equals(type)) {
				String moudleKey = extraJson.optString("k");
				
				CityModuleEntity m = IpApplication.getInstance().getModule(moudleKey);
				if(m!=null)
				{
					// A real-name state of "0" always goes straight to switchFunctionWithVerify;
					// otherwise a module whose isNeedGuard is true opens HelpActivity with its id
					// and title instead.
					if("0".equals(IpApplication.getInstance().getRealNameState())){
						// This is given the static BaseActivity.sInstance rather than the context
						// passed in, so it relies on some BaseActivity having set that field.
						SwitchFunctionManager.getInstance().switchFunctionWithVerify(
								BaseActivity.sInstance, moudleKey, 2000);
					}
					else
					{
						if (moudleKey != null && m != null && m.isNeedGuard()) {
							Intent intent = new Intent(context, HelpActivity.class);
							
							String title = m.getVALUE();
							intent.putExtra("moduleid", m.getMODULEID());
							intent.putExtra("title", title);
							// NEW_TASK is required because the context here may be a receiver
							// context rather than an Activity, and Android refuses to start an
							// activity from such a context without it.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
							context.startActivity(intent);
						} else {
							SwitchFunctionManager.getInstance().switchFunctionWithVerify(
									BaseActivity.sInstance, moudleKey, 2000);
						}

					}
				}
			} else if (System_Type.equals(type)) {
				// JSON keys are remapped: "a" becomes extra "t", "t" becomes "ct", and "c" stays
				// "c"; these are the three names PushContentActivity reads.
				String _t = extraJson.optString("a");
				String _ct = extraJson.optString("t");
				String _c = extraJson.optString("c");
				Intent intent = new Intent(context, PushContentActivity.class);
				intent.putExtra("t", _t);
				intent.putExtra("ct", _ct);
				intent.putExtra("c", _c);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				context.startActivity(intent);
			} else if (Html_Type.equals(type)) {
				String title = extraJson.optString("a");
				String url = extraJson.optString("h");
				// optString returns "" for a missing key, so this check also covers a payload with
				// no "h"; no page opens then.
				if (url == null || url.equals("")) return;
				Intent intent = new Intent(context, MoudleWebActivity.class);
				intent.putExtra("key", "");
				intent.putExtra("title", "" + title);
				intent.putExtra("url", "" + url);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				context.startActivity(intent);
			} 
			else if (VideoCall_Type.equals(type)) {
			} 
		}
	}
	/**
	 * The same type codes applied to a saved MsgInfo. The module branch casts context to
	 * BaseActivity and waits 10000 rather than 2000. No NEW_TASK flag is added, so the caller must
	 * pass an Activity.
	 */
	public void openJPushHistoryActivity(Context context,String type,MsgInfo info) {
		if (Moudle_Type.equals(type)) {
			String moudleKey = info.getMoudleKey();
			CityModuleEntity m = IpApplication.getInstance().getModule(moudleKey);
			if(m!=null)
				SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity)context, moudleKey,10000);
		} else if (System_Type.equals(type)) {
			String _t = info.getTitle();
			String _ct = info.getPushTime();
			String _c = info.getContext();
			Intent intent = new Intent(context, PushContentActivity.class);
			intent.putExtra("t", _t);
			intent.putExtra("ct", _ct);
			intent.putExtra("c", _c);
			context.startActivity(intent);
		} else if (Html_Type.equals(type)) {
			String title = info.getTitle();
			String url = info.getUrl();
			if (url == null || url.equals("")) return;
			Intent intent = new Intent(context, MoudleWebActivity.class);
			intent.putExtra("key", "");
			intent.putExtra("title", "" + title);
			intent.putExtra("url", "" + url);
			context.startActivity(intent);
		} 
	}
	/**
	 * Resolves cls to a component of this package (null if it is not declared) and returns true if
	 * that component is the base activity of any of at most 10 tasks returned by getRunningTasks.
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
