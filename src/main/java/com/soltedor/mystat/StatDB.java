/*
 * Keeps behaviour records in one SQLite table until they are uploaded. insert stores a record's
 * JSON under its session and returns the row id. updateDuration later rewrites that row with the
 * stay time. queryPending reads the oldest rows in id order, and delete takes the id array from
 * queryPending's result. Every public method is synchronized on the helper instance, so through
 * one StatDB a read of pending rows never interleaves with an insert, update or delete.
 */
package com.soltedor.mystat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Behaviours waiting to be uploaded: one row per record (session, JSON content, stay duration).
 */
public class StatDB extends SQLiteOpenHelper {

    private static final String DB_NAME = "stat_db";
    private static final String TABLE = "behavior";
    /**
     * Page size of queryPending, passed to the query as its SQL LIMIT.
     */
    private static final int PAGE = 50;

    public StatDB(Context context) {
        // onUpgrade only re-runs onCreate, and CREATE TABLE IF NOT EXISTS does nothing when the
        // table exists, so raising this version keeps existing rows and adds no columns.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, session TEXT, content TEXT, duration INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /** Stores a record and answers its row id. */
    public synchronized String insert(String sessionId, String content) {
        ContentValues values = new ContentValues();
        values.put("session", sessionId);
        values.put("content", content);
        // SQLiteDatabase.insert answers -1 when the row cannot be stored, so the caller then gets
        // the string "-1" rather than an exception.
        return String.valueOf(getWritableDatabase().insert(TABLE, null, values));
    }

    /** Writes the stay duration (seconds) into the record's "d" part as "dbd". */
    public synchronized void updateDuration(String rowId, int seconds) {
        SQLiteDatabase db = getWritableDatabase();
        try (Cursor c = db.query(TABLE, new String[]{"content"}, "_id = ?", new String[]{rowId}, null, null, null)) {
            // An unknown row id, for example one whose row was already deleted, leaves the table
            // unchanged.
            if (!c.moveToFirst()) {
                return;
            }
            JSONObject content = new JSONObject(c.getString(0));
            JSONObject d = content.optJSONObject("d");
            if (d == null) {
                d = new JSONObject();
                content.put("d", d);
            }
            // The seconds go both into the JSON (for 30 s, {"d":{...}} becomes
            // {"d":{...,"dbd":30}}) and into the separate duration column.
            d.put("dbd", seconds);
            ContentValues values = new ContentValues();
            values.put("content", content.toString());
            values.put("duration", seconds);
            db.update(TABLE, values, "_id = ?", new String[]{rowId});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Up to 50 waiting records: {"ids": [...], "contents": [...]}. */
    public synchronized JSONObject queryPending() {
        JSONObject result = new JSONObject();
        JSONArray ids = new JSONArray();
        JSONArray contents = new JSONArray();
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"_id", "content"}, null, null,
                null, null, "_id", String.valueOf(PAGE))) {
            while (c.moveToNext()) {
                try {
                    // The content is parsed before its id is added, so a row whose JSON fails adds
                    // to neither array and ids[i] always belongs to contents[i].
                    contents.put(new JSONObject(c.getString(1)));
                    ids.put(c.getLong(0));
                } catch (JSONException e) {
                    // an unreadable row is skipped
                }
            }
            result.put("ids", ids);
            result.put("contents", contents);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public synchronized void delete(JSONArray ids) {
        SQLiteDatabase db = getWritableDatabase();
        // optLong gives 0 for a non-number entry, and AUTOINCREMENT ids start at 1, so such an
        // entry deletes nothing.
        for (int i = 0; i < ids.length(); i++) {
            db.delete(TABLE, "_id = ?", new String[]{String.valueOf(ids.optLong(i))});
        }
    }
}
