/*
 * Stores and reads chat message rows in the person table through PersonSQLiteOpenHelper, opening
 * the database on each call and closing it before returning.
 */
package com.jalvania.exam.ui.expert.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class PersonDao {
	private PersonSQLiteOpenHelper mOpenHelper;

	public PersonDao(Context context) {
		mOpenHelper = new PersonSQLiteOpenHelper(context);
	}
	/**
	 * The bound arguments follow the column order userid, fromid, type, date, contents, so the
	 * Person getters must stay in that order.
	 */
	public void insert(Person person) {

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL(
					"insert into person(userid, fromid,type,date,contents) values(?, ?, ?, ?, ?);",
					new Object[] { person.getUserid(), person.getFromid(), person.getType(), person.getDate(),
							person.getContents() });

			db.close();
		}
	}
	/**
	 * Selects rows by fromid, whatever the parameter is called, and reads columns by index in
	 * select order. Returns null, not an empty list, when nothing matches or the database is not
	 * open.
	 */
	public List<Person> queryAll1(String fromname) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(
					"select userid, fromid,type,date,contents from person where fromid = ?;",
					new String[] { fromname });
			if (cursor != null && cursor.getCount() > 0) {
				List<Person> list = new ArrayList<Person>();
				while (cursor.moveToNext()) {
					String userid = cursor.getString(0);
					String fromid = cursor.getString(1);
					int type = cursor.getInt(2);
					String date = cursor.getString(3);
					String contents = cursor.getString(4);
					Person productBean = new Person(userid, fromid, type, date,
							contents);
					list.add(productBean);
				}
				cursor.close();
				db.close();
				return list;
			} else {
				if (cursor != null) {
					cursor.close();
				}
				db.close();
				return null;
			}
		}
		return null;
	}
	/**
	 * Removes every row whose userid matches, across all senders.
	 */
	public void deleteAll(String userid) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL("delete from person where userid = ?;", new Object[] { userid });
			db.close();
		}
	}
}
