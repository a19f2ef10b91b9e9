package com.jalvania.exam.model;

import org.json.JSONObject;

/**
 * One article channel of gettype: {id, name}. MainTopicActivity fills it with parseModel; the
 * name is the tab title and the id is sent as typeid.
 */
public class ArticleTypeListEntity {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void parseModel(ArticleTypeListEntity model, JSONObject mObject) {
		model.id = mObject.optString("id");
		model.name = mObject.optString("name");
	}
}
