/*
 * Fills two BehaviourItem lists from a JSON object, one from "goodList" and one from "badList".
 * Both lists are built by the same loop, which calls setPropertys on each element. A list stays
 * null when its key is absent, so callers of the getters must allow for null.
 */
package com.privara.items;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class BehaviourHotItem {
	private ArrayList<BehaviourItem> goodList = null;
	private ArrayList<BehaviourItem> badList = null;
	
	@SuppressWarnings("unchecked")
	public void setGoodList(JSONArray jsonArray) {
		this.goodList = new ArrayList<BehaviourItem>();
		JSONObject jsonObj = new JSONObject();
		for (int i = 0; i < jsonArray.size(); i++) {
			BehaviourItem opItem = new BehaviourItem();
			jsonObj = (JSONObject) jsonArray.get(i);
			opItem.setPropertys(jsonObj);
			this.goodList.add(opItem);
		}
	}
	public ArrayList<BehaviourItem> getGoodList() {
		return goodList;
	}
	
	@SuppressWarnings("unchecked")
	public void setBadList(JSONArray jsonArray) {
		this.badList = new ArrayList<BehaviourItem>();
		JSONObject jsonObj = new JSONObject();
		for (int i = 0; i < jsonArray.size(); i++) {
			BehaviourItem opItem = new BehaviourItem();
			jsonObj = (JSONObject) jsonArray.get(i);
			opItem.setPropertys(jsonObj);
			this.badList.add(opItem);
		}
	}
	public ArrayList<BehaviourItem> getBadList() {
		return badList;
	}

	public void recycle() {
		goodList = null;
		badList = null;
	}

	public void setPropertys(JSONObject obj) {
		if (obj != null) {
			// This check keeps a missing key away from the setters, whose loops call size() on the
			// array.
			if (obj.get("goodList") != null) {
				setGoodList((JSONArray) obj.get("goodList"));
			}
			if (obj.get("badList") != null) {
				setBadList((JSONArray) obj.get("badList"));
			}
		}
	}
}
