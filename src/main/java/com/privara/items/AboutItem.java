/*
 * Holds an about entry read from a json-simple object: setPropertys copies the "ab_id" and "note"
 * strings through setters that ignore null, and recycle resets both to empty strings so the object
 * can be reused.
 */
package com.privara.items;

import org.json.simple.JSONObject;

public class AboutItem {
	private String ab_id = "";
	private String note = "";

	public void setAbId(String ab_id) {
		if (ab_id != null) {
			this.ab_id = ab_id;
		}
	}

	public String getAbId() {
		return ab_id;
	}

	public void setNote(String note) {
		if (note != null) {
			this.note = note;
		}
	}

	public String getNote() {
		return note;
	}

	public void recycle() {
		ab_id = "";
		note = "";
	}

	public void setPropertys(JSONObject obj) {
		if (obj != null) {
			setAbId((String) obj.get("ab_id"));
			setNote((String) obj.get("note"));
		}
	}
}
