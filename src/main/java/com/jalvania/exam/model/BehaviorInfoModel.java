/*
 * Holds one behavior entry's ids and text fields; parseBehaviorInfo fills a given instance from a
 * JSONObject and lets any failure reach the caller.
 */
package com.jalvania.exam.model;

import org.json.JSONObject;

public class BehaviorInfoModel {
	private String bhid; //行为ID
	private String mcid; //大类 1为后天
	private String title; //标题
	private String subtitle; //副标题
	private String content; //行为页面内容链接,即展示内容的URL
	private String solve; //针对内容或建议
	private String create_time; //数据创建时间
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
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSolve() {
		return solve;
	}
	public void setSolve(String solve) {
		this.solve = solve;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	/**
	 * Reads keys in a fixed order with no has() checks, so a missing or unreadable key throws
	 * JSONException out of this method, and fields set before it stay set. If solve is absent,
	 * bhid, content, create_time and mcid are already copied while subtitle and title keep their
	 * old values.
	 */
	public void parseBehaviorInfo(BehaviorInfoModel model,
			JSONObject mJsonObject) throws Exception {
		model.setBhid(mJsonObject.getString("bhid"));
		model.setContent(mJsonObject.getString("content"));
		model.setCreate_time(mJsonObject.getString("create_time"));
		model.setMcid(mJsonObject.getString("mcid"));
		model.setSolve(mJsonObject.getString("solve"));
		model.setSubtitle(mJsonObject.getString("subtitle"));
		model.setTitle(mJsonObject.getString("title"));
	}
}
