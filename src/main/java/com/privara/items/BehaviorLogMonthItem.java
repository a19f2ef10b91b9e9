/*
 * Represents one month of a behavior log. setPropertys reads "month" and passes the "data" array
 * to setData, which builds one BehaviorLogDayItem per element. Each day item then builds its own
 * detail items, which gives a month, day and detail tree.
 */
package com.privara.items;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class BehaviorLogMonthItem {
	private String month = "";
	private ArrayList<BehaviorLogDayItem> data = null;

	public void setMonth(String month) {
		if (month != null) {
			this.month = month;
		}
	}

	public String getMonth() {
		return month;
	}

	@SuppressWarnings("unchecked")
	public void setData(JSONArray jsonArray) {
		// The array must be non-null, because its size() drives the loop.
		data = new ArrayList<BehaviorLogDayItem>();
		JSONObject jsonObj = new JSONObject();
		for (int i = 0; i < jsonArray.size(); i++) {
			BehaviorLogDayItem opItem = new BehaviorLogDayItem();
			jsonObj = (JSONObject) jsonArray.get(i);
			opItem.setPropertys(jsonObj);
			data.add(opItem);
		}
	}

	public ArrayList<BehaviorLogDayItem> getData() {
		return data;
	}

	public void recycle() {
		month = "";
		data = null;
	}

	public void setPropertys(JSONObject obj) {
		if (obj != null) {
			setMonth((String) obj.get("month"));
			setData((JSONArray) obj.get("data"));
		}
	}
}
