package com.jalvania.exam.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two lists of BehaviourItem. The constructor makes both empty, so the getters return non-null
 * lists until recycle is called.
 */
public class BehaviourHotItem {
	
	private ArrayList<BehaviourItem> goodList = null;
	private ArrayList<BehaviourItem> badList = null;
	
	public BehaviourHotItem(){
		goodList = new ArrayList<BehaviourItem>();
		badList = new ArrayList<BehaviourItem>();
	}

	/**
	 * Replaces the current list with the array's items. Only a non-object element throws here
	 * and is skipped; the loop goes on. An object with missing keys is still added, partly filled.
	 */
	public void setGoodList(JSONArray jsonArray){
		JSONObject jsonObj = new JSONObject();
		goodList = new ArrayList<BehaviourItem>();
		for (int i =0;i<jsonArray.length();i++){
			BehaviourItem opItem = new BehaviourItem();
			try {
				jsonObj = jsonArray.getJSONObject(i); 
				opItem.parseBehaviourItem(opItem, jsonObj);
				goodList.add(opItem);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Keeps the caller's list by reference.
	 */
	public void setGoodList(ArrayList<BehaviourItem> list){
		goodList = list;
	}
	public void setBadList(ArrayList<BehaviourItem> list){
		badList = list;
	}
	
	public ArrayList<BehaviourItem> getGoodList(){
		return goodList;
	}
	
	public void setBadList(JSONArray jsonArray){
		JSONObject jsonObj = new JSONObject();
		badList = new ArrayList<BehaviourItem>();

		// Unlike setGoodList, the try surrounds the whole loop. The first non-object element ends
		// parsing, and items added before it are kept.
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				BehaviourItem opItem = new BehaviourItem();
				jsonObj = jsonArray.getJSONObject(i);
				opItem.parseBehaviourItem(opItem, jsonObj);
				badList.add(opItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public ArrayList<BehaviourItem> getBadList(){
		return badList;
	}
	
	/**
	 * After this, both getters return null until a list is set again.
	 */
	public void recycle(){
		goodList = null;
		badList = null;
	}
}
