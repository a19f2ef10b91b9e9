/*
 * Builds a test entry and its option list from a JSON object. setPropertys copies three string
 * fields, then passes the "options" array to setOptions, which turns each element into a
 * BasicTestOptionsItem through that item's own setPropertys. The setters ignore null, so a key
 * missing from the JSON leaves the earlier value in place; recycle clears every field and sets
 * options back to null.
 */
package com.privara.items;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class BasicTestItem {
	private String t_id = "";
	private String note = "";
	private String sort = "";
	private ArrayList<BasicTestOptionsItem> options = null;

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

	@SuppressWarnings("unchecked")
	public void setOptions(JSONArray jsonArray) {
		// Each call replaces any earlier list instead of appending. jsonArray must be non-null,
		// because the loop calls size() on it.
		options = new ArrayList<BasicTestOptionsItem>();
		JSONObject jsonObj = new JSONObject();
		for (int i = 0; i < jsonArray.size(); i++) {
			BasicTestOptionsItem opItem = new BasicTestOptionsItem();
			jsonObj = (JSONObject) jsonArray.get(i);
			opItem.setPropertys(jsonObj);
			options.add(opItem);
		}
	}

	public ArrayList<BasicTestOptionsItem> getOptions() {
		return options;
	}

	public void recycle() {
		t_id = "";
		note = "";
		sort = "";
		options = null;
	}

	public void setPropertys(JSONObject obj) {
		if (obj != null) {
			setTId((String) obj.get("t_id"));
			setNote((String) obj.get("note"));
			setSort((String) obj.get("sort"));
			setOptions((JSONArray) obj.get("options"));
		}
	}
}
