/*
 * Schedules wake-up reminders from the stored ring records. setAlarm reads every RingTime and
 * parses its remind-time JSON. It keeps each entry whose remindisremind flag is not "0" and that
 * CheckRule.checkNow accepts, cancels earlier alarms, then passes each kept time to openAlarm.
 * Each alarm is a broadcast to CallAlarm carrying the task content, with request codes counted up
 * from 32. The AlarmManager and the latest PendingIntent sit in static ConstRegister fields, and
 * the static nextId marks how far the used codes reach.
 */
package com.talrolia.intelligenceportal.utils.alarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.db.SQLiteRing;
import com.talrolia.intelligenceportal.model.my.calendar.RingTime;
import com.talrolia.intelligenceportal.utils.CheckRule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Alarm {
	private final Activity mActivity;
	Calendar mCalendar;
	/**
	 * formatter1 reads the stored minute-precision value and formatter rewrites it with seconds,
	 * so 08:30 becomes 08:30:00.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/** 已设置过的最大请求码+1，closeAlarm 逐个取消 32 起的每个闹钟 */
	private static int nextId = 32;

	public Alarm(Activity activity) {
		this.mActivity = activity;
		mCalendar = Calendar.getInstance();
	}

	public void setAlarm() {
		List<String> arrayList = new ArrayList<String>();
		// 存放提醒时间
		List<String> arrRemindData = new ArrayList<String>();
		// 存放DB数据
		List<RingTime> querySql = SQLiteRing.getInstance(mActivity).querySql();
		String data = null;
		JSONArray temparray = null;
		JSONObject jobj = null;
		JSONObject job = null;
		for (int i = 0, size = querySql.size(); i < size; i++) {
			data = querySql.get(i).getRemindTime();
			String userName = querySql.get(i).getTaskContent();
			try {
				// 存取提醒时间
				jobj = new JSONObject(data);
				// 临时存取JsonArray
				temparray = jobj.optJSONArray("temparray");
				for (int j = 0; j < temparray.length(); j++) {
					job = temparray.optJSONObject(j);
					String isRemind = job.optString("remindisremind");
					// Only the exact string "0" skips an entry; a missing flag reads as an empty
					// string and is scheduled.
					if (!"0".equals(isRemind)) {
						String remindData = formatter.format(formatter1
								.parse(job.optString("reminddata")));
						if (CheckRule.checkNow(remindData)) {
							// Time and task content are joined by a comma; the time part holds no
							// comma, so the first one separates them.
							arrayList.add(remindData + "," + userName);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		ConstRegister.mAlarmManager = (AlarmManager) mActivity
				.getSystemService(Context.ALARM_SERVICE);
		// 先取消上次设置的闹钟，已删除或已关闭的提醒不再响
		closeAlarm();
		for (int i = 0; i < arrayList.size(); i++) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				// The limit of 2 keeps any commas inside the content intact.
				String[] time = arrayList.get(i).split(",", 2);
				if (time.length == 2) {
					// Parsing with the minute pattern stops after the minutes and ignores the
					// trailing seconds.
					Date d = sdf.parse(time[0]);
					// Codes follow list order, so the third kept reminder gets 34.
					openAlarm(32 + i, time[1], d.getTime());
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	public void openAlarm(int id, String content, long timeInMillis) {
		Intent mIntent = new Intent();
		mIntent.putExtra("_id", id);
		mIntent.putExtra("content", content);
		mIntent.setClass(mActivity, CallAlarm.class);
		ConstRegister.pi = PendingIntent.getBroadcast(mActivity, id, mIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		ConstRegister.mAlarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis,
				ConstRegister.pi);
		// nextId only grows, so closeAlarm probes every code used since the process started.
		nextId = Math.max(nextId, id + 1);

	}

	public void closeAlarm() {
		// pi is set only by openAlarm, so nothing is cancelled until an alarm has been set in this
		// process.
		if (ConstRegister.mAlarmManager != null && ConstRegister.pi != null) {
			for (int id = 32; id < nextId; id++) {
				// FLAG_NO_CREATE returns null when no matching PendingIntent exists, and matching
				// ignores extras, so a bare intent to CallAlarm finds the one built with content.
				PendingIntent pi = PendingIntent.getBroadcast(mActivity, id,
						new Intent(mActivity, CallAlarm.class),
						PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
				if (pi != null) {
					ConstRegister.mAlarmManager.cancel(pi);
				}
			}
		}
	}
}
