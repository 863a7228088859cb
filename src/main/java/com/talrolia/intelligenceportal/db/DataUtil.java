package com.talrolia.intelligenceportal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.talrolia.intelligenceportal.model.family.HomeEntity;
import com.talrolia.intelligenceportal.model.my.traffic.PeccancyEntity;

import java.sql.SQLException;

/**
 * The ORMLite database that keeps the last replies of the "me" pages (bills, fund, social
 * insurance, traffic, ...) for showing them offline. A table is made the first time its class
 * is asked for.
 */
public class DataUtil {

	private static final String DB_NAME = "znmh_orm.db";
	private static final int DB_VERSION = 1;

	private static DataUtil instance;
	private DatabaseHelper helper;

	/** The helper; its getDao makes the class's table when it is missing. */
	public static class DatabaseHelper extends OrmLiteSqliteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
				int oldVersion, int newVersion) {
		}

		@Override
		public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
			TableUtils.createTableIfNotExists(getConnectionSource(), clazz);
			return super.getDao(clazz);
		}
	}

	public static synchronized DataUtil GetInstance() {
		if (instance == null) {
			instance = new DataUtil();
		}
		return instance;
	}

	public synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			helper = new DatabaseHelper(context.getApplicationContext());
		}
		return helper;
	}

	public <T> Dao<T, ?> getDao(Context context, Class<T> clazz) throws SQLException {
		return getHelper(context).getDao(clazz);
	}

	public Dao<HomeEntity, ?> getHomeDao(Context context) throws SQLException {
		return getDao(context, HomeEntity.class);
	}

	public Dao<PeccancyEntity, ?> getTrafficDao(Context context) throws SQLException {
		return getDao(context, PeccancyEntity.class);
	}

	public synchronized void close() {
		if (helper != null) {
			helper.close();
			helper = null;
		}
	}
}
