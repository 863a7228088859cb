/*
 * A process-wide singleton opens one helper lazily on the first call, using the application
 * context, and every method goes through db(context) to get the writable database. Positions are
 * added one at a time with a local time stamp, read back in insertion order, and cleared all at
 * once. Image addresses are inserted with a state, listed as a raw cursor, and deleted by address.
 */
package com.talrolia.intelligenceportal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrolia.intelligenceportal.model.LocationInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's small local tables: positions waiting for upload, and the queue of image addresses
 * to download.
 */
public class SQLiteUtils {

	private static final String DB_NAME = "intelligenceportal.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_LOCATION = "locationinfo";
	private static final String TABLE_URL = "imageurl";

	private static SQLiteUtils instance;
	/**
	 * Created by the first db(context) call and kept for the life of the process; the Context
	 * passed to later calls is ignored.
	 */
	private Helper helper;

	/**
	 * Both tables live in one file and share one version number.
	 */
	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_LOCATION
					+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, latitude TEXT, longitude TEXT,"
					+ " userid TEXT, moudlekey TEXT, uploadtype TEXT, time TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_URL
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, title TEXT, state INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade only re-runs the IF NOT EXISTS statements: missing tables appear, while
			// existing ones keep their columns.
			onCreate(db);
		}
	}

	public static synchronized SQLiteUtils GetInstance() {
		if (instance == null) {
			instance = new SQLiteUtils();
		}
		return instance;
	}

	/**
	 * Synchronized so that two threads racing on first use cannot create two helpers;
	 * getWritableDatabase opens or creates the file on its first call.
	 */
	private synchronized SQLiteDatabase db(Context context) {
		if (helper == null) {
			helper = new Helper(context.getApplicationContext());
		}
		return helper.getWritableDatabase();
	}

	/** Saves a position; returns its row id, or -1. */
	public long addLocation(Context context, String latitude, String longitude, String userid,
			String moudlekey, String uploadtype) {
		ContentValues values = new ContentValues();
		values.put("latitude", latitude);
		values.put("longitude", longitude);
		values.put("userid", userid);
		values.put("moudlekey", moudlekey);
		values.put("uploadtype", uploadtype);
		// The time stamp is the device clock when the row is saved, not when the position was
		// taken.
		values.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		// insert returns -1 on failure rather than throwing.
		return db(context).insert(TABLE_LOCATION, null, values);
	}

	/** All the saved positions. */
	public List<LocationInfo> queryAllLocation(Context context) {
		List<LocationInfo> result = new ArrayList<LocationInfo>();
		// Ordered by id, so the oldest saves come first.
		Cursor c = db(context).query(TABLE_LOCATION, null, null, null, null, null, "id");
		try {
			while (c.moveToNext()) {
				LocationInfo info = new LocationInfo();
				info.setId(c.getInt(c.getColumnIndex("id")));
				info.setLatitude(c.getString(c.getColumnIndex("latitude")));
				info.setLongitude(c.getString(c.getColumnIndex("longitude")));
				info.setUserid(c.getString(c.getColumnIndex("userid")));
				info.setMoudlekey(c.getString(c.getColumnIndex("moudlekey")));
				info.setUploadtype(c.getString(c.getColumnIndex("uploadtype")));
				info.setTime(c.getString(c.getColumnIndex("time")));
				result.add(info);
			}
		} finally {
			c.close();
		}
		return result;
	}

	/** Deletes the saved positions; returns how many. */
	public int clearAllLocation(Context context) {
		// A null where clause deletes every row and returns how many were removed.
		return db(context).delete(TABLE_LOCATION, null, null);
	}

	/** Queues an image address; returns its row id, or -1. */
	public long insertURL(Context context, String url, String title, int state) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("title", title);
		// The state is stored as given; nothing in this class interprets it.
		values.put("state", state);
		return db(context).insert(TABLE_URL, null, values);
	}

	/** The queued image addresses (column "url"). */
	public Cursor getAllTitles(Context context) {
		// The caller owns the returned cursor and must close it; rows come back in insertion
		// order.
		return db(context).query(TABLE_URL, null, null, null, null, null, "_id");
	}

	/** Removes an image address from the queue. */
	public int deleteURL(Context context, String url) {
		// Deletes every queued row with exactly this url, duplicates included, and returns 0 when
		// none matched.
		return db(context).delete(TABLE_URL, "url=?", new String[]{url});
	}
}
