package com.jalvania.exam.ui.expert.utils;

/**
 * One chat message of the person table: owner userid, other party fromid, type 0 = received,
 * 1 = sent, date as millis text, and the text itself.
 */
public class Person {
	private String userid;
	private String fromid;
	private int type;
	private String date;
	private String contents;

	public Person(String userid, String fromid, int type, String date, String contents) {
		this.userid = userid;
		this.fromid = fromid;
		this.type = type;
		this.date = date;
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

	public String getDate() {
		return date;
	}

	public String getContents() {
		return contents;
	}
}
