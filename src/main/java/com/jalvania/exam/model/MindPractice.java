package com.jalvania.exam.model;

import org.json.JSONObject;

/**
 * A practice class of /app/find/getpractice: id, name and grid image.
 */
public class MindPractice {
	private String mid;
	private String name;
	private String img;

	public String getMid() {
		return mid;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	/** Fills practice from one entry of the reply's data array; absent keys give "". */
	public void parseJson(MindPractice practice, JSONObject object) {
		practice.mid = object.optString("mid");
		practice.name = object.optString("name");
		practice.img = object.optString("img");
	}
}
