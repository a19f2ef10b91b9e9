package com.jalvania.exam.model;

/**
 * One bookable slot of an expert's day: {time, type (0 free, else the booker's uid), week,
 * years}, plus did (day number 1-7) and id (slot index) that the booking sends as did/nid.
 */
public class ExportTimeType {
	private String time;
	private int type;
	private String week;
	private String years;
	private String did;
	private String id;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getYears() {
		return years;
	}

	public void setYears(String years) {
		this.years = years;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
