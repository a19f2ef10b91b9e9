/*
 * Holds one behavior's ids, title and score as text; parseBehaviourItem fills an instance from a
 * JSONObject.
 */
package com.jalvania.exam.model;

import org.json.JSONException;
import org.json.JSONObject;

public class BehaviourItem{
	
	private String bhid;// 行为ID   主键
	private String mcid;// 大类ID
	private String title;
	private String score;
	
	public String getBhid() {
		return bhid;
	}
	public void setBhid(String bhid) {
		this.bhid = bhid;
	}
	public String getMcid() {
		return mcid;
	}
	public void setMcid(String mcid) {
		this.mcid = mcid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	/**
	 * Copies bhid, mcid, score and title in that order; a missing key prints a stack trace and
	 * stops, leaving later fields unset, and nothing is thrown, which is why BehaviourHotItem's
	 * loops still add a partly filled item.
	 */
	public void parseBehaviourItem(BehaviourItem item, JSONObject mJsonObject) {
		try {
			item.setBhid(mJsonObject.getString("bhid"));
			item.setMcid(mJsonObject.getString("mcid"));
			item.setScore(mJsonObject.getString("score"));
			item.setTitle(mJsonObject.getString("title"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
