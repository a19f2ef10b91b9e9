package com.jalvania.exam.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvania.exam.model.BehaviourItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The behaviour cart kept on the device: the behaviours a user picked (one row per user and
 * behaviour, with the day it was picked) until they are submitted.
 */
public class BehaviorService {
	private static BehaviorService instance;
	private final SQLiteOpenHelper helper;

	private BehaviorService(Context context) {
		helper = new SQLiteOpenHelper(context, "behavior.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table behavior(uid text, bhid text, mcid text, title text, score text, day text, primary key(uid, bhid))");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static synchronized BehaviorService getInstance(Context context) {
		if (instance == null) {
			instance = new BehaviorService(context.getApplicationContext());
		}
		return instance;
	}

	public int findAllBehaviorCounts(String uid) {
		Cursor cursor = helper.getReadableDatabase().rawQuery("select count(*) from behavior where uid = ?", new String[]{uid});
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Puts item in uid's cart, picked on day.
	 *
	 * @return false when it is there already
	 */
	public boolean insertBehavior(BehaviourItem item, String uid, String day) {
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("bhid", item.getBhid());
		values.put("mcid", item.getMcid());
		values.put("title", item.getTitle());
		values.put("score", item.getScore());
		values.put("day", day);
		return helper.getWritableDatabase().insertWithOnConflict("behavior", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
	}

	/** uid's cart in the order the behaviours were picked. */
	public List<BehaviourItem> findAllBehaviorItems(String uid) {
		ArrayList<BehaviourItem> list = new ArrayList<>();
		Cursor cursor = helper.getReadableDatabase().rawQuery("select bhid, mcid, title, score from behavior where uid = ? order by rowid", new String[]{uid});
		try {
			while (cursor.moveToNext()) {
				BehaviourItem item = new BehaviourItem();
				item.setBhid(cursor.getString(0));
				item.setMcid(cursor.getString(1));
				item.setTitle(cursor.getString(2));
				item.setScore(cursor.getString(3));
				list.add(item);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Empties uid's cart. */
	public void deleteBehaviors(String uid) {
		helper.getWritableDatabase().delete("behavior", "uid = ?", new String[]{uid});
	}

	/** Takes the behaviour out of the cart. */
	public void deleteBehavior(BehaviourItem item) {
		helper.getWritableDatabase().delete("behavior", "bhid = ?", new String[]{item.getBhid()});
	}
}
