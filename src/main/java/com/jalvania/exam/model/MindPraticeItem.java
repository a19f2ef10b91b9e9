package com.jalvania.exam.model;

import org.json.JSONObject;

/**
 * A practice of one class, from /app/find/getpracticelist: title, summary, image and the page
 * it opens (infoUrl).
 */
public class MindPraticeItem {
	private String title;
	private String summary;
	private String img;
	private String infoUrl;

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getImg() {
		return img;
	}

	public String getInfoUrl() {
		return infoUrl;
	}

	/** Fills item from one entry of the reply's data array; absent keys give "". */
	public void parseMindPracticeItem(MindPraticeItem item, JSONObject object) {
		item.title = object.optString("title");
		item.summary = object.optString("summary");
		item.img = object.optString("img");
		item.infoUrl = object.optString("infoUrl");
	}
}
