package com.jalvania.exam.ui.expert.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local chat database: table person (messages, see PersonDao) and table infolist
 * (conversations with their last message and unread count, see InfoListDao).
 */
public class PersonSQLiteOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "person.db";
	private static final int DB_VERSION = 1;

	public PersonSQLiteOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table person(_id integer primary key autoincrement, userid text, fromid text, type integer, date text, contents text);");
		db.execSQL("create table infolist(_id integer primary key autoincrement, userid text, fromid text, type integer, avatar text, name text, time text, contents text, unread integer default 0);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
