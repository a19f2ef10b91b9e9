/*
 * Wraps one SQLite database whose file name is DB_NAME. open creates the helper and a writable
 * database once, and later calls reuse them until close clears the helper. The helper's onCreate
 * and onUpgrade are empty, so tables exist only through SQL passed to execRawQuery or already
 * present in the file. Every query and write uses mDb, so open must have run first. Query methods
 * hand back a cursor that the caller must close, or null when the query threw.
 */
package com.privara.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class DBAdapter {

	/**
	 * An instance field read by DBHelper's constructor, so changing it before open selects another
	 * database file.
	 */
	public String DB_NAME = "boy.db";
	private static final int DB_VERSION = 1;
	private static final String DB_PRIMARY_KEY = "id";

	private SQLiteDatabase mDb;
	private DBHelper mDbHelper = null;
	private final Context mCtx;

	private class DBHelper extends SQLiteOpenHelper {

		public DBHelper(Context dbCtx) {
			super(dbCtx, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase sqLiteDb) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDb, int oldVersion, int newVersion) {
		}
	}

	public DBAdapter(Context ctx) {
		mCtx = ctx;
	}

	public DBAdapter open() {
		if (mDbHelper == null) {
			try {
				mDbHelper = new DBHelper(mCtx);
				// getWritableDatabase opens the file, creating it if it does not exist.
				mDb = mDbHelper.getWritableDatabase();
			} catch (Exception e) {

			}
		}
		return this;
	}

	/**
	 * mDbHelper is cleared here, so calling open after close will reopen the database.
	 */
	public void close() {
		if (mDbHelper != null) {
			mDbHelper.close();
			mDbHelper = null;
		}
	}

	// ---retrieves all the data from Table---
	public Cursor FetchAllData(String tblName) {
		Cursor mCursor = null;
		String strQuery = "SELECT * FROM " + tblName;
		try {
			// Any exception leaves mCursor null, so callers must check for null.
			mCursor = mDb.rawQuery(strQuery, null);
		} catch (SQLiteException sqlex) {
		} catch (Exception ex) {
		}
		return mCursor;
	}

	// ---retrieves required data for specific table---
	public Cursor FetchRequiredData(String tblName, String fields[]) {
		String strQuery = "";
		Cursor mCursor;

		// Appends each field followed by a comma. For example, {"a","b"} gives "a,b,".
		for (int iLoop = 0; iLoop < fields.length; iLoop++) {
			strQuery += fields[iLoop] + ",";
		}
		// Drops the trailing comma, giving "SELECT a,b FROM t". An empty array makes substring
		// throw StringIndexOutOfBoundsException.
		strQuery = strQuery.substring(0, strQuery.length() - 1);
		strQuery = "SELECT " + strQuery + " FROM " + tblName;
		mCursor = mDb.rawQuery(strQuery, null);
		return mCursor;

	}

	// ---insert a record---
	public long InsertRecord(String tblName, String fieldName, String fieldValue) {
		ContentValues cv = new ContentValues();
		cv.put(fieldName, fieldValue);
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		return mDb.insert(tblName, null, cv);
	}

	// ---deletes a record by id---
	public boolean DeleteRecord(String tblName, int rowID) {
		// True only when at least one row with that id was deleted.
		return mDb.delete(tblName, DB_PRIMARY_KEY + "=" + Integer.toString(rowID), null) > 0;
	}

	// 执行sql 查询语句
	public Cursor execQuery(String strQuery) {
		Cursor mCursor = null;
		try {
			mCursor = mDb.rawQuery(strQuery, null);
		} catch (SQLiteException sqlex) {

		} catch (Exception ex) {

		}
		return mCursor;
	}

	// 执行sql 语句; returns false when the statement failed
	public boolean execRawQuery(String strQuery) {
		try {
			mDb.execSQL(strQuery);
			return true;
		} catch (SQLiteException sqlex) {
			return false;
		} catch (Exception ex) {
			return false;
		}
	}

}
