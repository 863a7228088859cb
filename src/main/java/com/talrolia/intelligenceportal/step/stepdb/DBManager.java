/*
 * Each public method opens the shared StepDBHelper database and reads or writes the step table by
 * date text from today() or a Calendar offset; addSteps inserts a new row for today and updateStep
 * rewrites today's rows, so a day's row must exist before updates have any effect.
 */
package com.talrolia.intelligenceportal.step.stepdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 计步的本地库：每天一行(日期 yyyy-MM-dd、来源类型、步数)
 */
public class DBManager {

	private static final String TABLE = "step";
	/**
	 * Dates use the device's default time zone, and this format is also the stored key, so rows
	 * match only by exact yyyy-MM-dd text.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private final StepDBHelper helper;

	public DBManager(Context context) {
		helper = StepDBHelper.getInstance(context);
	}

	private String today() {
		return dateFormat.format(new Date());
	}

	/**
	 * @return 某天(yyyy-MM-dd)的步数，没有记录时返回 -1
	 */
	public int queryStep(String date) {
		Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[] { "steps" },
				"date = ?", new String[] { date }, null, null, null);
		try {
			// If a date has several rows, which addSteps can create since it inserts without
			// checking, only the first one returned counts.
			if (cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
			return -1;
		} finally {
			cursor.close();
		}
	}

	/**
	 * @return 今天的步数，没有记录时返回 -1
	 */
	public int queryTodayStep() {
		return queryStep(today());
	}

	/**
	 * @return 今天当前的步数，没有记录时返回 -1
	 */
	public int queryCurTodayStep() {
		return queryTodayStep();
	}

	/**
	 * @return 今天之前第 daysAgo 天的步数，没有记录时返回 -1
	 */
	public int queryStepDaysAgo(int daysAgo) {
		Calendar calendar = Calendar.getInstance();
		// Adding negative days lets Calendar cross month and year ends; daysAgo 1 is yesterday and
		// 0 would be today.
		calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
		return queryStep(dateFormat.format(calendar.getTime()));
	}

	public void addSteps(String type, int steps) {
		ContentValues values = new ContentValues();
		values.put("date", today());
		values.put("type", type);
		values.put("steps", steps);
		helper.getWritableDatabase().insert(TABLE, null, values);
	}

	public void updateStep(String type, int steps) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("steps", steps);
		// Changes every row dated today and does nothing when there is none.
		helper.getWritableDatabase().update(TABLE, values, "date = ?", new String[] { today() });
	}

	private static class StepDBHelper extends SQLiteOpenHelper {
		private static StepDBHelper instance;

		static synchronized StepDBHelper getInstance(Context context) {
			if (instance == null) {
				// Held with the application context and created once, so all DBManager instances
				// share one helper.
				instance = new StepDBHelper(context.getApplicationContext());
			}
			return instance;
		}

		private StepDBHelper(Context context) {
			super(context, "step.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, type TEXT, steps INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops the table, losing all stored steps.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}
}
