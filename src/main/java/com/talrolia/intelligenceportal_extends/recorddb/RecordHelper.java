/*
 * Opens the "jnrecord.db" SQLite database and creates its two tables. One is a log record table
 * with an autoincrement id and the columns named by the constants above. The other is a
 * single-column table holding an integer log number. Callers use the column and table constants to
 * build queries, and getInstance lazily shares one helper across the process. Any change of
 * DATABASE_VERSION drops and recreates both tables, which discards all stored records.
 */
package com.talrolia.intelligenceportal_extends.recorddb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecordHelper extends SQLiteOpenHelper {
	public static final String id = "id";
	public static final String logClass = "logClass";
	public static final String timeStamp = "timeStamp";
	public static final String userId = "userId";
	public static final String longitude = "longitude";
	public static final String latitude = "latitude";
	public static final String logNumber = "logNumber";
	public static final String moduleId = "moduleId";
	public static final String moduleIdExt = "moduleIdExt";
	public static final String operator = "operator";
	public static final String description = "description";
	public static final String exceptionInfo = "exceptionInfo";

	public static final String TABLE_NAME = "jnrecordinfo";
	public static final String TABLE_NAME_NUM = "jnrecordinfonum";
	
	public static final String DATABASE_NAME = "jnrecord.db";

	/**
	 * Raising this number makes onUpgrade run on the next open, which empties both tables.
	 */
	private static final int DATABASE_VERSION = 3;
	private static RecordHelper mInstance;
	/**
	 * Most fields are varchar text, including timeStamp, coordinates and moduleId; SQLite does not
	 * enforce these declared lengths.
	 */
	String sql = "create table if not exists " + TABLE_NAME + " (" + id
			+ " integer primary key autoincrement," + logClass
			+ " integer," + timeStamp + " varchar(20)," + userId
			+ " varchar(100)," + longitude + " varchar(20)," + latitude
			+ " varchar(20)," + logNumber + " varchar(20)," + moduleId
			+ " varchar(20)," + moduleIdExt + " varchar(20)," + operator
			+ " varchar(20)," + description + " varchar(100)," + exceptionInfo
			+ " varchar(5000))";

	String SqlLogNum = "create table if not exists " + TABLE_NAME_NUM + " ("
			+ logNumber + " integer)";

	public RecordHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	/**
	 * The method is synchronized so concurrent first calls create only one helper. Only the
	 * context from the first call is kept, and contexts passed later are ignored.
	 */
	public synchronized static RecordHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new RecordHelper(context);
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// "if not exists" lets these statements run again without error, as they do after the
		// drops in onUpgrade.
		db.execSQL(sql);
		db.execSQL(SqlLogNum);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists " + TABLE_NAME);
		db.execSQL("drop table if exists " + TABLE_NAME_NUM);
		db.execSQL(sql);
		db.execSQL(SqlLogNum);
	}

}
