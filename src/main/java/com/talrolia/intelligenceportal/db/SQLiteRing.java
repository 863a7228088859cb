/*
 * A single shared helper, built from the application context, stores RingTime records. toValues
 * and querySql map the same five fields in both directions, with remindFlagNew stored in the
 * column remindFlag. updateSql works as an upsert keyed on taskId, insertSql always adds a new
 * row, and deleteSql removes every row with the given ID.
 */
package com.talrolia.intelligenceportal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrolia.intelligenceportal.model.my.calendar.RingTime;

import java.util.ArrayList;
import java.util.List;

/**
 * 日程提醒的本地库：每个日程(taskId)一行，保存内容、提醒时间(JSON)、提醒标记和创建时间，
 * 闹钟由此重新设置
 */
public class SQLiteRing extends SQLiteOpenHelper {

	private static final String DB_NAME = "ring.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "ring";

	/**
	 * Created lazily on first use; the application context keeps it from holding on to an
	 * activity.
	 */
	private static SQLiteRing instance;

	public static synchronized SQLiteRing getInstance(Context context) {
		if (instance == null) {
			instance = new SQLiteRing(context.getApplicationContext());
		}
		return instance;
	}

	private SQLiteRing(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, taskId TEXT, "
				+ "taskContent TEXT, remindTime TEXT, remindFlag TEXT, createTime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change drops every stored reminder before the table is recreated.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	private ContentValues toValues(RingTime entity) {
		ContentValues values = new ContentValues();
		values.put("taskId", entity.getTaskId());
		values.put("taskContent", entity.getTaskContent());
		values.put("remindTime", entity.getRemindTime());
		values.put("remindFlag", entity.getRemindFlagNew());
		values.put("createTime", entity.getCreateTime());
		return values;
	}

	public void insertSql(RingTime entity) {
		// taskId has no unique constraint, so calling this for an existing task adds a duplicate
		// row; updateSql avoids that.
		getWritableDatabase().insert(TABLE, null, toValues(entity));
	}

	public void updateSql(RingTime entity) {
		SQLiteDatabase db = getWritableDatabase();
		// Updates every row with this taskId and inserts one only when none matched. Example: the
		// first save of a task updates 0 rows and inserts a row; a second save updates that row.
		int rows = db.update(TABLE, toValues(entity), "taskId = ?", new String[] { entity.getTaskId() });
		if (rows == 0) {
			db.insert(TABLE, null, toValues(entity));
		}
	}

	public void deleteSql(String taskId) {
		// Removes all rows for the ID, duplicates included.
		getWritableDatabase().delete(TABLE, "taskId = ?", new String[] { taskId });
	}

	public List<RingTime> querySql() {
		List<RingTime> list = new ArrayList<RingTime>();
		// Rows come back ordered by _id, which is insertion order; an empty table yields an empty
		// list.
		Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				RingTime ringTime = new RingTime();
				ringTime.setTaskId(cursor.getString(cursor.getColumnIndexOrThrow("taskId")));
				ringTime.setTaskContent(cursor.getString(cursor.getColumnIndexOrThrow("taskContent")));
				ringTime.setRemindTime(cursor.getString(cursor.getColumnIndexOrThrow("remindTime")));
				ringTime.setRemindFlagNew(cursor.getString(cursor.getColumnIndexOrThrow("remindFlag")));
				ringTime.setCreateTime(cursor.getString(cursor.getColumnIndexOrThrow("createTime")));
				list.add(ringTime);
			}
		} finally {
			// The cursor is closed in finally, so a missing column, which makes
			// getColumnIndexOrThrow throw, does not leak it.
			cursor.close();
		}
		return list;
	}
}
