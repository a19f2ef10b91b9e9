/*
 * Reads and updates tb_behaviour rows, keyed by bh_id and b_id, through the adapter held in
 * global.dbAdp. SQL text is built by concatenation, with quotes doubled by escapeSql. Queries go
 * through myExecQuery and writes through myExecRawQuery, and both do nothing when no adapter
 * exists. Rows carry a sel_status flag and a per-day sel_count with send_date: setSelStatus
 * inserts a row or marks it selected, getTbBehaviourData lists selected rows, addCountSend raises
 * counts and clears selection, and checkSevenSend reports counts above six. Each method that reads
 * a cursor closes it before returning.
 */
package com.privara.utils;

import android.database.Cursor;

import com.privara.items.BehaviourItem;

import java.util.ArrayList;

public class DBController {

	public MyGlobal global = null;

	public DBController(MyGlobal global) {
		this.global = global;
	}

	// 转义单引号，避免拼接的SQL出错或被注入
	private static String escapeSql(String value) {
		// For example, O'Brien becomes O''Brien. A null value turns into the text "null" through
		// String.valueOf.
		return String.valueOf(value).replace("'", "''");
	}

	public Cursor myExecQuery(String strQuery) {
		Cursor mCursor = null;
		// Null either when no adapter is set or when the adapter's query threw.
		if (global.dbAdp != null) {
			mCursor = global.dbAdp.execQuery(strQuery);
		}
		return mCursor;
	}

	public boolean myExecRawQuery(String strQuery) {
		if (global.dbAdp != null) {
			return global.dbAdp.execRawQuery(strQuery);
		}
		return false;
	}

	// 删除缓存的表格数据
	public void clearTable(String tblName) {
		String strSql = "delete from " + tblName;
		myExecRawQuery(strSql);
	}

	// 检测tb_behaviour中是否存在该bh_id和该b_id的记录
	public boolean checkTbBehaviourData(String bh_id, String b_id) {
		String strSql = "select * from tb_behaviour where bh_id='" + escapeSql(bh_id) + "' and b_id" + "='" + escapeSql(b_id) + "'";
		Cursor mCursor = myExecQuery(strSql);
		// True when at least one row matches the pair.
		if (mCursor != null && mCursor.getCount() != 0) {
			if (mCursor != null) {
				mCursor.close();
			}
			return true;
		} else {
			if (mCursor != null) {
				mCursor.close();
			}
			return false;
		}
	}

	// 检测当天被选中大于六次的反应点不再显示
	public boolean checkSevenSend(String selectedStr, String b_id, String today) {
		String strSql = "select * from tb_behaviour where b_id='" + escapeSql(b_id) + "' and bh_id='"
				+ escapeSql(selectedStr) + "' and send_date = '" + escapeSql(today) + "'";
		Cursor mCursor = myExecQuery(strSql);
		if (mCursor != null && mCursor.getCount() > 0) {
			while (mCursor.moveToNext()) {
				int cn = mCursor.getInt(mCursor.getColumnIndex("sel_count"));
				// Only a sel_count of 7 or more on a row for today returns true.
				if (cn > 6) {
					if (mCursor != null) {
						mCursor.close();
					}
					return true;
				}
			}
		}
		if (mCursor != null) {
			mCursor.close();
		}
		return false;
	}

	// 选中的反应点总数 加1
	public boolean addCountSend(String selectedStr, String b_id, String today) {
		// selectedStr is a comma-separated list of bh_id values, so "3,5" runs two read-and-update
		// rounds.
		String[] strArr = selectedStr.split(",");
		Cursor mCursor = null;
		for (int i = 0; i < strArr.length; i++) {
			int cn = 0;
			String strSql = "select * from tb_behaviour where b_id='" + escapeSql(b_id) + "' and bh_id='"
					+ escapeSql(strArr[i].toString()) + "' and send_date = '" + escapeSql(today) + "'";
			mCursor = myExecQuery(strSql);
			if (mCursor != null && mCursor.getCount() > 0) {
				while (mCursor.moveToNext()) {
					// When several rows match, the last row's count is kept.
					cn = mCursor.getInt(mCursor.getColumnIndex("sel_count"));
				}
			}
			if (mCursor != null) {
				mCursor.close();
			}
			// The lookup is limited to today, so a row last sent on another day reads as 0 and
			// restarts at 1. A row with count 4 sent today becomes 5.
			cn = cn + 1;
			// The update matches by bh_id and b_id only, so it also rewrites send_date to today
			// and deselects the row.
			strSql = "update tb_behaviour set sel_status = 0,sel_count = " + Integer.toString(cn)
					+ ", send_date = '" + escapeSql(today) + "' where bh_id='" + escapeSql(strArr[i].toString())
					+ "' and b_id" + "='" + escapeSql(b_id) + "'";
			myExecRawQuery(strSql);
		}
		if (mCursor != null) {
			mCursor.close();
		}
		// Returns false in every case.
		return false;
	}

	// 获取 tb_behaviour 当前选中的数据
	public ArrayList<BehaviourItem> getTbBehaviourData(String b_id) {
		ArrayList<BehaviourItem> newArr = new ArrayList<BehaviourItem>();
		// Only rows currently marked selected, with sel_status 1, are listed.
		String strSql = "select * from tb_behaviour where b_id='" + escapeSql(b_id) + "' and sel_status = 1";
		Cursor mCursor = myExecQuery(strSql);
		if (mCursor != null && mCursor.getCount() > 0) {
			while (mCursor.moveToNext()) {
				BehaviourItem item = new BehaviourItem();
				item.setBhId(mCursor.getString(mCursor.getColumnIndex("bh_id")));
				item.setBhKey(mCursor.getString(mCursor.getColumnIndex("bh_key")));
				item.setBhScore(mCursor.getString(mCursor.getColumnIndex("bh_score")));
				item.setMcId(mCursor.getString(mCursor.getColumnIndex("mc_id")));
				item.setName(mCursor.getString(mCursor.getColumnIndex("name")));
				item.setNote(mCursor.getString(mCursor.getColumnIndex("note")));
				item.setSolve(mCursor.getString(mCursor.getColumnIndex("solve")));
				item.setSort(mCursor.getString(mCursor.getColumnIndex("sort")));
				newArr.add(item);
			}
		}
		if (mCursor != null) {
			mCursor.close();
		}
		return newArr;
	}

	// //插入 反应点 item
	public void saveBehaviourItem(BehaviourItem item, String b_id) {
		// Does not check for an existing row with this bh_id and b_id. sel_status is not in the
		// column list, so the table default applies.
		String strSql = "insert into tb_behaviour (bh_id,b_id,mc_id,name,bh_score,note,solve,sort,bh_key) values "
				+ "('"
				+ escapeSql(item.getBhId())
				+ "','"
				+ escapeSql(b_id)
				+ "','"
				+ escapeSql(item.getMcId())
				+ "','"
				+ escapeSql(item.getName())
				+ "','"
				+ escapeSql(item.getBhScore())
				+ "','"
				+ escapeSql(item.getNote())
				+ "','"
				+ escapeSql(item.getSolve())
				+ "','"
				+ escapeSql(item.getSort()) + "','" + escapeSql(item.getBhKey()) + "')";
		myExecRawQuery(strSql);
	}

	/**
	 * Clears the selection for every row, whatever its b_id.
	 */
	public void setSelAllBehaviourItem() {
		String strSql = "update tb_behaviour set sel_status = 0";
		myExecRawQuery(strSql);
	}

	public void setSelBehaviourItem(String bh_id, String b_id) {
		String strSql = "update tb_behaviour set sel_status = 0 where bh_id='" + escapeSql(bh_id)
				+ "' and b_id" + "='" + escapeSql(b_id) + "'";
		myExecRawQuery(strSql);
	}

	public boolean setSelStatus(BehaviourItem item, String b_id) {
		String bh_id = item.getBhId();
		String strSql = "select * from tb_behaviour where bh_id='" + escapeSql(bh_id) + "' and b_id" + "='"
				+ escapeSql(b_id) + "'";
		Cursor mCursor = myExecQuery(strSql);
		if (mCursor != null) {
			// With no row for the pair, one is inserted already selected, and the result of that
			// insert is returned.
			if (mCursor.getCount() == 0) {
				strSql = "insert into tb_behaviour (bh_id,b_id,mc_id,name,bh_score,note,solve,sort,bh_key,sel_status) values "
						+ "('"
						+ escapeSql(item.getBhId())
						+ "','"
						+ escapeSql(b_id)
						+ "','"
						+ escapeSql(item.getMcId())
						+ "','"
						+ escapeSql(item.getName())
						+ "','"
						+ escapeSql(item.getBhScore())
						+ "','"
						+ escapeSql(item.getNote())
						+ "','"
						+ escapeSql(item.getSolve())
						+ "','"
						+ escapeSql(item.getSort())
						+ "','"
						+ escapeSql(item.getBhKey())
						+ "'"
						+ ",1)";
				boolean done = myExecRawQuery(strSql);
				if (mCursor != null) {
					mCursor.close();
				}
				return done;
			} else {
				if (mCursor != null && mCursor.getCount() > 0) {
					while (mCursor.moveToNext()) {
						int status = mCursor.getInt(mCursor.getColumnIndex("sel_status"));
						// 找到未选中的记录则设为选中
						if (status == 0) {
							strSql = "update tb_behaviour set sel_status = 1 where bh_id='"
									+ escapeSql(bh_id)
									+ "' and b_id"
									+ "='"
									+ escapeSql(b_id) + "'";
							boolean done = myExecRawQuery(strSql);
							if (mCursor != null) {
								mCursor.close();
							}
							return done;
						}
					}
				}
				// All matching rows were already selected, so nothing is written and false is
				// returned.
				if (mCursor != null) {
					mCursor.close();
				}
			}

		}
		// Also reached when the query returned null.
		return false;
	}
}
