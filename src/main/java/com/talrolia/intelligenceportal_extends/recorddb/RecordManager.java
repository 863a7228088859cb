/*
 * Keeps a log of user actions in a local SQLite table. addRecord writes one row with the time,
 * user, position and the next counter value. queryRecord reads the oldest 100 rows for upload,
 * deleteRecord removes them once they are sent, and checkMax deletes the oldest rows beyond 1000.
 * All public methods are synchronized on the one shared instance, so calls through this class
 * never overlap. Each method prints and swallows its own exceptions, so a database failure loses
 * the record or leaves rows in place instead of reaching the caller.
 */
package com.talrolia.intelligenceportal_extends.recorddb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talrolia.intelligenceportal.IpApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 本地日志记录管理：写入行为日志，查询待上传的记录，上传后删除，并限制记录总数
 */
public class RecordManager {

	/** 本地最多保留的记录数 */
	private static final int MAX_RECORD = 1000;
	/** 每次上传的记录数 */
	private static final int UPLOAD_SIZE = 100;

	private static RecordManager mInstance;
	private RecordHelper helper;

	private RecordManager(Context context) {
		// Uses the application context, so the helper does not keep an activity alive.
		helper = RecordHelper.getInstance(context.getApplicationContext());
	}

	public synchronized static RecordManager getInstance(Context context) {
		// Only the first caller's context is used; later calls ignore theirs.
		if (mInstance == null) {
			mInstance = new RecordManager(context);
		}
		return mInstance;
	}

	/**
	 * 记录用户行为
	 *
	 * @param operator 行为，见 RecordDict.OperatorDict
	 * @param moduleId 模块标识，可为空
	 */
	public void addRecordJNBehavior(String operator, String moduleId) {
		// Behaviour records carry no exception text; the empty string keeps that column filled.
		addRecord(RecordDict.LosgClass_Behavior, operator, moduleId, "");
	}

	public synchronized void addRecord(int logClass, String operator, String moduleId, String exceptionInfo) {
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			IpApplication app = IpApplication.getInstance();
			ContentValues values = new ContentValues();
			values.put(RecordHelper.logClass, logClass);
			values.put(RecordHelper.timeStamp,
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
			// If there is no application instance, user and position are left empty and the insert
			// still goes ahead.
			values.put(RecordHelper.userId, app == null ? "" : app.getUserId_2());
			values.put(RecordHelper.longitude, app == null ? "" : app.getLon());
			values.put(RecordHelper.latitude, app == null ? "" : app.getLat());
			// The counter moves forward before the insert, so if the insert then fails, that
			// number is skipped and numbers can have gaps.
			values.put(RecordHelper.logNumber, String.valueOf(nextLogNumber(db)));
			values.put(RecordHelper.moduleId, moduleId == null ? "" : moduleId);
			values.put(RecordHelper.operator, operator == null ? "" : operator);
			values.put(RecordHelper.exceptionInfo, exceptionInfo == null ? "" : exceptionInfo);
			db.insert(RecordHelper.TABLE_NAME, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 日志序号，保存在 RecordHelper.TABLE_NAME_NUM 中，每条记录加一 */
	private int nextLogNumber(SQLiteDatabase db) {
		// The counter table holds one row. The first call inserts 1; later calls read the stored
		// value and update all rows to the next one. For example, a stored 41 becomes 42, and 42
		// is returned.
		int number = 0;
		Cursor cursor = db.query(RecordHelper.TABLE_NAME_NUM, new String[] { RecordHelper.logNumber },
				null, null, null, null, null);
		boolean exists = cursor.moveToFirst();
		if (exists) {
			number = cursor.getInt(0);
		}
		cursor.close();
		number++;
		ContentValues values = new ContentValues();
		values.put(RecordHelper.logNumber, number);
		if (exists) {
			db.update(RecordHelper.TABLE_NAME_NUM, values, null, null);
		} else {
			db.insert(RecordHelper.TABLE_NAME_NUM, null, values);
		}
		return number;
	}

	/**
	 * 查询最早的一批待上传记录
	 */
	public synchronized List<RecordEntity> queryRecord() {
		List<RecordEntity> list = new ArrayList<RecordEntity>();
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			// Reads oldest first by id, at most UPLOAD_SIZE rows. As long as each sent batch is
			// deleted, repeated uploads work through the backlog 100 rows at a time.
			Cursor cursor = db.query(RecordHelper.TABLE_NAME, null, null, null, null, null,
					RecordHelper.id + " asc", String.valueOf(UPLOAD_SIZE));
			while (cursor.moveToNext()) {
				RecordEntity entity = new RecordEntity();
				// Each column index is looked up by name. A missing column gives -1, the read
				// throws, and the method returns only the rows built so far.
				entity.setId(cursor.getInt(cursor.getColumnIndex(RecordHelper.id)));
				entity.setLogClass(cursor.getInt(cursor.getColumnIndex(RecordHelper.logClass)));
				entity.setTimeStamp(cursor.getString(cursor.getColumnIndex(RecordHelper.timeStamp)));
				entity.setUserId(cursor.getString(cursor.getColumnIndex(RecordHelper.userId)));
				entity.setLongitude(cursor.getString(cursor.getColumnIndex(RecordHelper.longitude)));
				entity.setLatitude(cursor.getString(cursor.getColumnIndex(RecordHelper.latitude)));
				entity.setLogNumber(cursor.getString(cursor.getColumnIndex(RecordHelper.logNumber)));
				entity.setModuleId(cursor.getString(cursor.getColumnIndex(RecordHelper.moduleId)));
				entity.setModuleIdExt(cursor.getString(cursor.getColumnIndex(RecordHelper.moduleIdExt)));
				entity.setOperator(cursor.getString(cursor.getColumnIndex(RecordHelper.operator)));
				entity.setDescription(cursor.getString(cursor.getColumnIndex(RecordHelper.description)));
				entity.setExceptionInfo(cursor.getString(cursor.getColumnIndex(RecordHelper.exceptionInfo)));
				list.add(entity);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 删除已上传的记录
	 */
	public synchronized void deleteRecord(List<RecordEntity> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// One transaction covers the whole batch. If an exception comes before
			// setTransactionSuccessful, endTransaction rolls back and all the rows stay for the
			// next upload.
			db.beginTransaction();
			try {
				for (RecordEntity entity : list) {
					db.delete(RecordHelper.TABLE_NAME, RecordHelper.id + "=?",
							new String[] { String.valueOf(entity.getId()) });
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记录数超过上限时删除最早的记录
	 */
	public synchronized void checkMax() {
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			Cursor cursor = db.rawQuery("select count(*) from " + RecordHelper.TABLE_NAME, null);
			// An empty result counts as 0.
			int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
			cursor.close();
			if (count > MAX_RECORD) {
				// Deletes the count - MAX_RECORD rows with the lowest ids. For example, with 1030
				// rows it removes the 30 oldest and leaves 1000.
				db.execSQL("delete from " + RecordHelper.TABLE_NAME + " where " + RecordHelper.id
						+ " in (select " + RecordHelper.id + " from " + RecordHelper.TABLE_NAME
						+ " order by " + RecordHelper.id + " asc limit ?)",
						new Object[] { count - MAX_RECORD });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
