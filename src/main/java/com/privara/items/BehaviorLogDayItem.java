/*
 * Represents one day of a behavior log. setPropertys reads the day string from a nested object and
 * builds a BehaviorLogDetailItem for each element of the "data" array. month is set only through
 * setMonth, because setPropertys does not read it.
 */
package com.privara.items;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class BehaviorLogDayItem {
	private String month = "";
	private String day = "";
	private ArrayList<BehaviorLogDetailItem> data = null;

	public void setMonth(String month) {
		if (month != null) {
			this.month = month;
		}
	}

	public String getMonth() {
		return month;
	}

	// The day value is nested inside its own "day" object
	public void setDay(JSONObject day) {
		if (day != null) {
			// Given {"day":{"day":"12"}}, the outer lookup yields the inner object, and this line
			// reads "12" from it.
			this.day = (String) day.get("day");
		}
	}

	public String getDay() {
		return day;
	}

	@SuppressWarnings("unchecked")
	public void setData(JSONArray jsonArray) {
		data = new ArrayList<BehaviorLogDetailItem>();
		JSONObject jsonObj = new JSONObject();
		for (int i = 0; i < jsonArray.size(); i++) {
			BehaviorLogDetailItem opItem = new BehaviorLogDetailItem();
			jsonObj = (JSONObject) jsonArray.get(i);
			opItem.setPropertys(jsonObj);
			data.add(opItem);
		}
	}

	public ArrayList<BehaviorLogDetailItem> getData() {
		return data;
	}

	public void recycle() {
		day = "";
		data = null;
	}

	public void setPropertys(JSONObject obj) {
		if (obj != null) {
			setDay((JSONObject) obj.get("day"));
			setData((JSONArray) obj.get("data"));
		}
	}
}
