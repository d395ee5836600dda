/*
 * A process-wide SQLiteOpenHelper for the database file sos_offer.db at schema version 1. onCreate
 * makes offer_tab, whose column names must match OfferDBColums. The CRUD methods take a table name
 * and forward to SQLiteDatabase. Each of them first fetches a readable or writable handle into
 * mDB, so no open step is needed before use.
 */
package com.dm.hz.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

public final class DBHelper extends SQLiteOpenHelper {

	static final String DB_NAME = "sos_offer.db";

	static final int DB_VERSION = 1;
	/**
	 * Holds the handle fetched by the most recent query or write method; each method reassigns it
	 * before use.
	 */
	private SQLiteDatabase mDB = null;

	public static final String OFFER_TABLE_NAME = "offer_tab";

	private static DBHelper sHelper = null;

	/**
	 * Lazily builds the singleton under the class lock. Only the first caller's context is used;
	 * later contexts are ignored.
	 */
	public static synchronized DBHelper getDBHelper(Context context) {
		if (sHelper == null) {
			sHelper = new DBHelper(context);
		}
		return sHelper;
	}

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS offer_tab (_offer_id int PRIMARY KEY,_offer_name VARCHAR,_offer_pkg VARCHAR,_offer_background VARCHAR,_offer_brief_desc VARCHAR,_offer_button_text VARCHAR,_offer_desc VARCHAR,_offer_done int,_offer_life_cycle long,_offer_logo VARCHAR,_offer_point double,_offer_screenshot VARCHAR,_offer_size VARCHAR,_offer_task_desc VARCHAR,_offer_tasks VARCHAR,_offer_time_fragment int,_offer_text_color VARCHAR,_offer_time_get long,_offer_add_time long,_offer_time_interval int,_offer_tr VARCHAR,_offer_type int,_offer_url VARCHAR,_offer_ver int)");
	}

	/**
	 * With only version 1 defined, this body has no upgrade steps to run.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Overriding with an empty body replaces SQLiteOpenHelper's default, which throws when the
	 * stored version is newer than DB_VERSION.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	/**
	 * Passes null groupBy and having to the builder. The caller owns the returned Cursor and must
	 * close it.
	 */
	public Cursor query(String table, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(table);
		mDB = getReadableDatabase();
		return qb.query(mDB, projection, selection, selectionArgs, null,
				null, sortOrder);
	}

	public boolean insert(String table, ContentValues values) {
		mDB = getWritableDatabase();
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, so a value above 0 means
		// a row was added.
		return mDB.insert(table, null, values) > 0;
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		mDB = getWritableDatabase();
		return mDB.delete(table, whereClause, whereArgs);
	}

	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		mDB = getWritableDatabase();
		return mDB.update(table, values, whereClause, whereArgs);
	}

	/**
	 * The caller must close the returned cursor.
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		mDB = getReadableDatabase();
		return mDB.rawQuery(sql, selectionArgs);
	}

}
