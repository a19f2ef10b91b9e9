/*
 * Holds one logged behavior entry with "bh_id" and "name" strings copied from a JSON object. Null
 * values are ignored, and recycle resets both fields to empty strings.
 */
package com.privara.items;

import org.json.simple.JSONObject;

public class BehaviorLogDetailItem {
	private String bh_id = "";
	private String name ="";

	public void setBhId(String bh_id) {
		if (bh_id != null) {
			this.bh_id = bh_id;
		}
	}

	public String getBhId() {
		return bh_id;
	}
	
	public void setName(String name) {
		if (name != null) {
			this.name = name;
		}
	}

	public String getName() {
		return name;
	}

	public void recycle() {
		bh_id = "";
		name ="";
	}

	public void setPropertys(JSONObject obj) {
		if (obj != null) {
			setBhId((String) obj.get("bh_id"));
			setName((String) obj.get("name"));
		}
	}
}
