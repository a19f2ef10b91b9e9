/*
 * Holds one behavior entry parsed from JSON, plus a selectedFlag that the JSON does not supply.
 * setPropertys copies nine string fields through setters that ignore null, then clears the
 * selection flag, so refilling an item always leaves it deselected. recycle resets every string to
 * empty and the flag to false. Call recycle before reusing an item, because a key missing from the
 * new JSON otherwise keeps the old value.
 */
package com.privara.items;

import org.json.simple.JSONObject;

public class BehaviourItem {
	private String bh_id = "";
	private String mc_id = "";
	private String name = "";
	private String bh_score = "";
	private String note = "";
	private String solve = "";
	private String sort = "";
	private String bh_key = "";
	private String color = "";
	private String c = "";
	/**
	 * Not read from JSON. setSelectedFlag sets it, and both setPropertys and recycle reset it to
	 * false.
	 */
	private boolean selectedFlag = false;

	public void setBhId(String bh_id) {
		if (bh_id != null) {
			this.bh_id = bh_id;
		}
	}

	public String getBhId() {
		return bh_id;
	}

	public void setMcId(String mc_id) {
		if (mc_id != null) {
			this.mc_id = mc_id;
		}
	}

	public String getMcId() {
		return mc_id;
	}

	public void setName(String name) {
		if (name != null) {
			this.name = name;
		}
	}

	public String getName() {
		return name;
	}

	public void setBhScore(String bh_score) {
		if (bh_score != null) {
			this.bh_score = bh_score;
		}
	}

	public String getBhScore() {
		return bh_score;
	}

	public void setNote(String note) {
		if (note != null) {
			this.note = note;
		}
	}

	public String getNote() {
		return note;
	}

	public void setSolve(String solve) {
		if (solve != null) {
			this.solve = solve;
		}
	}

	public String getSolve() {
		return solve;
	}

	public void setSort(String sort) {
		if (sort != null) {
			this.sort = sort;
		}
	}

	public String getSort() {
		return sort;
	}

	public void setBhKey(String bh_key) {
		if (bh_key != null) {
			this.bh_key = bh_key;
		}
	}

	public String getBhKey() {
		return bh_key;
	}

	/**
	 * The Boolean argument is unboxed into the primitive field.
	 */
	public void setSelectedFlag(Boolean selectedFlag) {
		this.selectedFlag = selectedFlag;
	}

	public boolean getSelectedFlag() {
		return selectedFlag;
	}

	public void setColor(String color) {
		if (color != null) {
			this.color = color;
		}
	}

	public String getColor() {
		return color;
	}

	public void setC(String c) {
		if (c != null) {
			this.c = c;
		}
	}

	public String getC() {
		return c;
	}

	public void recycle() {
		bh_id = "";
		mc_id = "";
		name = "";
		bh_score = "";
		note = "";
		solve = "";
		sort = "";
		bh_key = "";
		color = "";
		c = "";
		selectedFlag = false;
	}

	/**
	 * Each value must be a JSON string or absent; a value of any other type fails the String cast
	 * with a ClassCastException.
	 */
	public void setPropertys(JSONObject obj) {
		if (obj != null) {
			setBhId((String) obj.get("bh_id"));
			setMcId((String) obj.get("mc_id"));
			setName((String) obj.get("name"));
			setBhScore((String) obj.get("bh_score"));
			setNote((String) obj.get("note"));
			setSolve((String) obj.get("solve"));
			setSort((String) obj.get("sort"));
			setBhKey((String) obj.get("bh_key"));
			setColor((String) obj.get("color"));
			// Selection is reset on every parse, even if this object was selected before.
			setSelectedFlag(false);
		}
	}
}
