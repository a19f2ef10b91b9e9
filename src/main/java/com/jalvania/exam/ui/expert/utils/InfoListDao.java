package com.jalvania.exam.ui.expert.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the conversation list in the infolist table: one row per other party (fromid), owned by
 * userid, with that party's avatar and name, the last message's time and text, and the number of
 * received messages not yet read.
 */
public class InfoListDao {
	private PersonSQLiteOpenHelper mOpenHelper;

	public InfoListDao(Context context) {
		mOpenHelper = new PersonSQLiteOpenHelper(context);
	}

	/**
	 * A row of type 1 is opened by an offline message, which counts as unread at once; a row of
	 * type 0 starts with nothing unread (the caller counts a received message with updateonlast).
	 */
	public void insert(InfoList info) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL(
					"insert into infolist(userid, fromid, type, avatar, name, time, contents, unread) values(?, ?, ?, ?, ?, ?, ?, ?);",
					new Object[] { info.getUserid(), info.getFromid(), info.getType(), info.getAvatar(), info.getName(),
							info.getTime(), info.getContents(), info.getType() == 1 ? 1 : 0 });
			db.close();
		}
	}

	/**
	 * Whether a conversation with fromid is stored.
	 */
	public boolean queryItem(String fromid) {
		boolean exists = false;
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select _id from infolist where fromid = ?;", new String[] { fromid });
			exists = cursor.moveToFirst();
			cursor.close();
			db.close();
		}
		return exists;
	}

	/**
	 * Sets the last message of the conversation with fromid, leaving the unread count as it is.
	 */
	public void updatelast(String fromid, String time, String contents) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL("update infolist set time = ?, contents = ? where fromid = ?;",
					new Object[] { time, contents, fromid });
			db.close();
		}
	}

	public void updatelast(String fromid, long time, String contents) {
		updatelast(fromid, Long.toString(time), contents);
	}

	/**
	 * Counts one more unread message from fromid.
	 */
	public void updateonlast(String fromid) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL("update infolist set unread = unread + 1 where fromid = ?;", new Object[] { fromid });
			db.close();
		}
	}

	/**
	 * An offline message from fromid: sets it as the last message and counts it as unread.
	 */
	public void updateofflast(String fromid, String time, String contents) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL("update infolist set time = ?, contents = ?, unread = unread + 1 where fromid = ?;",
					new Object[] { time, contents, fromid });
			db.close();
		}
	}

	public void updatephoto(String username, String fromid, String avatar, String name) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL("update infolist set avatar = ?, name = ? where userid = ? and fromid = ?;",
					new Object[] { avatar, name, username, fromid });
			db.close();
		}
	}

	/**
	 * Marks every message from fromid as read.
	 */
	public void updatezunread(String fromid) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL("update infolist set unread = 0 where fromid = ?;", new Object[] { fromid });
			db.close();
		}
	}

	/**
	 * The conversations of username, latest message first; null when there are none.
	 */
	public List<InfoList> queryAll(String username) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(
					"select userid, fromid, type, avatar, name, time, contents from infolist where userid = ? order by cast(time as integer) desc;",
					new String[] { username });
			List<InfoList> list = null;
			if (cursor.getCount() > 0) {
				list = new ArrayList<InfoList>();
				while (cursor.moveToNext()) {
					list.add(new InfoList(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
							cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
				}
			}
			cursor.close();
			db.close();
			return list;
		}
		return null;
	}

	/**
	 * The number of unread messages over all conversations of username, as decimal text ("0" when
	 * there are none).
	 */
	public String updatetotall(String username) {
		int total = 0;
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select sum(unread) from infolist where userid = ?;", new String[] { username });
			if (cursor.moveToFirst()) {
				total = cursor.getInt(0);
			}
			cursor.close();
			db.close();
		}
		return String.valueOf(total);
	}
}
