package com.jalvania.exam.ui.expert.utils;

/**
 * One conversation of the infolist table: owner userid, other party fromid, type (1 = opened by an
 * offline message), the other party's avatar and name, and the time (millis text) and text of the
 * last message.
 */
public class InfoList {
	private String userid;
	private String fromid;
	private int type;
	private String avatar;
	private String name;
	private String time;
	private String contents;

	public InfoList(String userid, String fromid, int type, String avatar, String name, String time, String contents) {
		this.userid = userid;
		this.fromid = fromid;
		this.type = type;
		this.avatar = avatar;
		this.name = name;
		this.time = time;
		this.contents = contents;
	}

	public String getUserid() {
		return userid;
	}

	public String getFromid() {
		return fromid;
	}

	public int getType() {
		return type;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getContents() {
		return contents;
	}
}
