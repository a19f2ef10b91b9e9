package com.jalvania.exam.model;

import org.json.JSONObject;

/**
 * A mind category of /app/find/getfindclasslist: its name, icon and, for categories shown as a
 * web page, webUrl (empty otherwise; FindMindActivity then opens the practices).
 */
public class MindModel {
	private String name;
	private String icon_url;
	private String webUrl;

	public String getName() {
		return name;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public String getWebUrl() {
		return webUrl;
	}

	/** Fills model from one entry of the reply's data array; absent keys give "". */
	public void parseMindModel(MindModel model, JSONObject object) {
		model.name = object.optString("name");
		model.icon_url = object.optString("icon_url");
		model.webUrl = object.optString("webUrl");
	}
}
