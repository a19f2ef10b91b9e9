/*
 * Holds a report summary with "created", "rep_id" and "note" strings copied from a JSON object. A
 * null value leaves its field unchanged, so an item reused without recycle keeps earlier values
 * for absent keys.
 */
package com.privara.items;

import org.json.simple.JSONObject;

public class BizReportItem {
	private String created = "";
	private String rep_id = "";
	private String note = "";

	public void setCreated(String created) {
		if (created != null) {
			this.created = created;
		}
	}

	public String getCreated() {
		return created;
	}

	public void setRepId(String rep_id) {
		if (rep_id != null) {
			this.rep_id = rep_id;
		}
	}

	public String getRepId() {
		return rep_id;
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
		created = "";
		rep_id = "";
		note = "";
	}

	public void setPropertys(JSONObject obj) {
		if (obj != null) {
			setCreated((String) obj.get("created"));
			setRepId((String) obj.get("rep_id"));
			setNote((String) obj.get("note"));
		}
	}
}
