/*
 * Parses feedback data from JSON into three scalar strings and a list of TodayBehaviourItem.
 * setPropertys converts left_day_num, left_hour and count with MyUtil.getStrFromObj instead of
 * casting them to String. It then hands the "bhs" array to setBhs, which parses each element with
 * TodayBehaviourItem.setPropertys. recycle clears the scalars to empty and the list to null.
 */
package com.privara.items;

import com.privara.utils.MyUtil;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class FeedbackBehaviourItem {
	private String left_day_num = "";
	private String left_hour = "";
	private String count = "";
	private ArrayList<TodayBehaviourItem> bhs = null;

	public void setLeftDayNum(String left_day_num) {
		if (left_day_num != null) {
			this.left_day_num = left_day_num;
		}
	}

	public String getLeftDayNum() {
		return left_day_num;
	}

	public void setLeftHour(String left_hour) {
		if (left_hour != null) {
			this.left_hour = left_hour;
		}
	}

	public String getLeftHour() {
		return left_hour;
	}

	public void setCount(String count) {
		if (count != null) {
			this.count = count;
		}
	}

	public String getCount() {
		return count;
	}

	@SuppressWarnings("unchecked")
	public void setBhs(JSONArray jsonArray) {
		// Each call replaces any earlier list. A null array is not accepted, because the loop
		// reads its size().
		bhs = new ArrayList<TodayBehaviourItem>();
		JSONObject jsonObj = new JSONObject();
		for (int i = 0; i < jsonArray.size(); i++) {
			TodayBehaviourItem opItem = new TodayBehaviourItem();
			jsonObj = (JSONObject) jsonArray.get(i);
			opItem.setPropertys(jsonObj);
			bhs.add(opItem);
		}
	}

	public ArrayList<TodayBehaviourItem> getBhs() {
		return bhs;
	}

	public void recycle() {
		left_day_num = "";
		left_hour = "";
		count = "";
		bhs = null;
	}

	public void setPropertys(JSONObject obj) {
		if (obj != null) {
			setLeftDayNum(MyUtil.getStrFromObj(obj.get("left_day_num")));
			setLeftHour(MyUtil.getStrFromObj(obj.get("left_hour")));
			setCount(MyUtil.getStrFromObj(obj.get("count")));
			setBhs((JSONArray) obj.get("bhs"));
		}
	}
}
