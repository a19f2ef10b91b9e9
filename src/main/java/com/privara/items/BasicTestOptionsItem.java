/*
 * Holds one option of a test, filled by setPropertys from the "t_id", "note", "sort" and "to_id"
 * strings of a JSON object. Each setter skips null, so a missing key keeps its prior value until
 * recycle resets every field to an empty string.
 */
package com.privara.items;

import org.json.simple.JSONObject;

public class BasicTestOptionsItem {
	private String to_id = "";
	private String t_id = "";
	private String note = "";
	private String sort = "";

	public void setTId(String t_id) {
		if (t_id != null) {
			this.t_id = t_id;
		}
	}

	public String getTId() {
		return t_id;
	}

	public void setNote(String note) {
		if (note != null) {
			this.note = note;
		}
	}

	public String getNote() {
		return note;
	}

	public void setSort(String sort) {
		if (sort != null) {
			this.sort = sort;
		}
	}

	public String getSort() {
		return sort;
	}

	public void setToId(String to_id) {
		if (to_id != null) {
			this.to_id = to_id;
		}
	}

	public String getToId() {
		return to_id;
	}

	public void recycle() {
		t_id = "";
		note = "";
		sort = "";
		to_id = "";
	}

	public void setPropertys(JSONObject obj) {
		if (obj != null) {
			setTId((String) obj.get("t_id"));
			setNote((String) obj.get("note"));
			setSort((String) obj.get("sort"));
			setToId((String) obj.get("to_id"));
		}
	}
}
