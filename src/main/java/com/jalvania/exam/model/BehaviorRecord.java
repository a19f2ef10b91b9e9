/*
 * Holds one behavior log row as text; parseBehaviorRecord copies five keys from a JSONObject into
 * a given record and hides any JSON failure.
 */
package com.jalvania.exam.model;

import org.json.JSONException;
import org.json.JSONObject;

public class BehaviorRecord {

	private String blid;				// 记录ID
	/**
	 * parseBehaviorRecord never reads uid; only setUid sets it.
	 */
	private String uid;				// 用户ID
	private String bhid;			// 行为ID
	private String title;		 	// 标题
	private String count;			// 行为记录
	private String dateline;		// 记录时间

	/**
	 * Takes the JSON first and the target second, the reverse of parseJson and parseBehaviorInfo.
	 * A missing key ends the copy with no log, so a record lacking dateline comes back with bhid,
	 * blid and count set and title unchanged.
	 */
	public void parseBehaviorRecord(JSONObject jsonObject,
			BehaviorRecord mBehaviorRecord) {
		try {
			mBehaviorRecord.setBhid(jsonObject.getString("bhid"));
			mBehaviorRecord.setBlid(jsonObject.getString("blid"));
			mBehaviorRecord.setCount(jsonObject.getString("count"));
			mBehaviorRecord.setDateline(jsonObject.getString("dateline"));
			mBehaviorRecord.setTitle(jsonObject.getString("title"));

		} catch (JSONException e) {
			// 缺少字段时保留已解析的部分
		}
	}

	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getBlid() {
		return blid;
	}
	public void setBlid(String blid) {
		this.blid = blid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBhid() {
		return bhid;
	}
	public void setBhid(String bhid) {
		this.bhid = bhid;
	}
	public String getDateline() {
		return dateline;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
}
