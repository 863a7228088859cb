/*
 * Holds only the schema. onCreate makes the six tables, each with an autoincrement ID, and
 * onUpgrade re-runs the same statements. All reads and writes happen in callers with their own
 * SQL.
 */
package com.talrolia.intelligenceportal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the hospital booking's base data (hospitals, departments, department types,
 * their versions) and of the cached replies, as ReservationDataService reads and writes them.
 */
public class ReservationDataHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "reservation.db";
	private static final int DB_VERSION = 1;

	public ReservationDataHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Most columns are TEXT; only HOSSEQUE here, and DEPSEQUE and DEPTYPEORDER below, are
		// INTEGER, so they sort numerically.
		db.execSQL("CREATE TABLE IF NOT EXISTS T_ZNMH_HOSPITAL (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " HOSCODE TEXT, HOSNAME TEXT, HOSTYPE TEXT, HOSTRAFFIC TEXT, HOSFLAG TEXT,"
				+ " FORCEPAY TEXT, FETCHTIME TEXT, IMGURL TEXT, SUPPLYTIME TEXT, STOPTIME TEXT,"
				+ " RESCYCLE TEXT, CANCELTIME TEXT, LONGITUDE TEXT, LATITUDE TEXT, HOSSEQUE INTEGER,"
				+ " ISSEG TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS T_ZNMH_HOSPITAL_DEPART (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " HOSCODE TEXT, HOSNAME TEXT, HOSFLAG TEXT, DEPID TEXT, DEPNAME TEXT, ISZJ TEXT,"
				+ " ISZK TEXT, DEPTYPE TEXT, DEPTYPENAME TEXT, DEPSEQUE INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS T_ZNMH_HOS_DEPART_TYPE (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " CREATETIME TEXT, UPATETIME TEXT, CREATE_USER TEXT, UPDATE_USER TEXT,"
				+ " DELFLAG TEXT, DEPTYPE TEXT, DEPTYPENAME TEXT, DEPTYPEORDER INTEGER)");
		// Links a hospital code to a department ID and a department type.
		db.execSQL("CREATE TABLE IF NOT EXISTS T_ZNMH_HOSPITAL_DEPART_INFO (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " HOSCODE TEXT, DEPID TEXT, DEPTYPE TEXT)");
		// Holds one row per table name, with its server and local version strings.
		db.execSQL("CREATE TABLE IF NOT EXISTS T_ZNMH_RESERVATION_TBLVERSION (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " TABLENAME TEXT, TABLEVERSION TEXT, LOCALVERSION TEXT, CHECKTIME TEXT, UPDATETIME TEXT)");
		// The reply cache: a key, the reply text and an integer time.
		db.execSQL("CREATE TABLE IF NOT EXISTS CACHE (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " key TEXT, result TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every statement is CREATE TABLE IF NOT EXISTS, so an upgrade adds only the tables that
		// are missing. Existing tables keep their old columns and rows, which means a changed
		// column list would not reach existing installs.
		onCreate(db);
	}
}
