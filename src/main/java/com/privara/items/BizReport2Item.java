/*
 * Holds a report read from JSON: setPropertys copies six string fields through setters that ignore
 * null values. The mcs list is filled only through setMcs, which builds one McsItem per array
 * element, and is read back through getMsc. The list stays null until setMcs runs. recycle resets
 * the strings to empty and the list to null.
 */
package com.privara.items;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class BizReport2Item {
	private String id = "";
	private String created = "";
	private String bh_count = "";
	private String note = "";
	private String home_note = "";
	private String suggest = "";
	private ArrayList<McsItem> mcs = null;

	public void setId(String id) {
		if (id != null) {
			this.id = id;
		}
	}

	public String getId() {
		return id;
	}

	public void setCreated(String created) {
		if (created != null) {
			this.created = created;
		}
	}

	public String getCreated() {
		return created;
	}

	public void setBhCount(String bh_count) {
		if (bh_count != null) {
			this.bh_count = bh_count;
		}
	}

	public String getBhCount() {
		return bh_count;
	}

	public void setNote(String note) {
		if (note != null) {
			this.note = note;
		}
	}

	public String getNote() {
		return note;
	}

	public void setSuggest(String suggest) {
		if (suggest != null) {
			this.suggest = suggest;
		}
	}

	public String getSuggest() {
		return suggest;
	}

	public void setHomeNote(String home_note) {
		if (home_note != null) {
			this.home_note = home_note;
		}
	}

	public String getHomeNote() {
		return home_note;
	}

	@SuppressWarnings("unchecked")
	public void setMcs(JSONArray jsonArray) {
		// Each call replaces the previous list instead of appending. The array must be non-null,
		// because its size() drives the loop.
		mcs = new ArrayList<McsItem>();
		JSONObject jsonObj = new JSONObject();
		for (int i = 0; i < jsonArray.size(); i++) {
			McsItem opItem = new McsItem();
			jsonObj = (JSONObject) jsonArray.get(i);
			opItem.setPropertys(jsonObj);
			mcs.add(opItem);
		}
	}

	public ArrayList<McsItem> getMsc() {
		return mcs;
	}

	public void recycle() {
		id = "";
		created = "";
		bh_count = "";
		note = "";
		home_note = "";
		suggest = "";
		mcs = null;
	}

	/**
	 * A key missing from obj keeps whatever value the field already held. On a reused item, call
	 * recycle first so values from two reports are not mixed.
	 */
	public void setPropertys(JSONObject obj) {
		if (obj != null) {
			setId((String) obj.get("id"));
			setCreated((String) obj.get("created"));
			setBhCount((String) obj.get("bh_count"));
			setNote((String) obj.get("note"));
			setSuggest((String) obj.get("suggest"));
			setHomeNote((String) obj.get("home_note"));
		}
	}
}
