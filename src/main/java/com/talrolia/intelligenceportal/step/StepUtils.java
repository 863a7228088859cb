/*
 * Answers two step-counting questions as strings: whether the device has a step-counter sensor,
 * and the past six days' counts read back from DBManager.
 */
package com.talrolia.intelligenceportal.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.talrolia.intelligenceportal.step.stepdb.DBManager;

/**
 * 计步信息：是否有计步传感器，以及前 6 天的步数
 */
public class StepUtils {

	/**
	 * @return 有计步传感器时为 "1"，否则为 "0"
	 */
	public static String isExistSensor(Context context) {
		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null) {
			return "1";
		}
		return "0";
	}

	/**
	 * @return 今天之前 6 天(由近到远)的步数，以逗号分隔，没有记录的一天为 0
	 */
	public static String getPre6Steps(Context context) {
		DBManager dbManager = new DBManager(context);
		StringBuilder builder = new StringBuilder();
		for (int i = 1; i <= 6; i++) {
			int step = dbManager.queryStepDaysAgo(i);
			// The comma goes before every entry but the first; a day with no row (-1) is written
			// as 0, so yesterday 3000 and nothing earlier gives "3000,0,0,0,0,0".
			if (i > 1) {
				builder.append(",");
			}
			builder.append(step < 0 ? 0 : step);
		}
		return builder.toString();
	}
}
