/*
 * Holds a find category parsed from JSON, along with its FindItem entries kept in order of their
 * sort value. setPropertys copies eight strings. When a "find_list" object is present, it passes
 * that object's "data" array to setOptions, which parses each element into a FindItem and sorts
 * the list with myComparator. Without "find_list" the options list keeps its prior value, which is
 * null for a new or recycled item.
 */
package com.privara.items;

import com.privara.utils.MyUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class FindClassItem {
	private String fc_id = "";
	private String fc_type = "";
	private String name = "";
	private String note = "";
	private String txt = "";
	private String sort = "";
	private String dis = "";
	private String pic_url = "";
	private ArrayList<FindItem> options = null;

	public void setFcId(String fc_id) {
		if (fc_id != null) {
			this.fc_id = fc_id;
		}
	}

	public String getFcId() {
		return fc_id;
	}

	public void setFcType(String fc_type) {
		if (fc_type != null) {
			this.fc_type = fc_type;
		}
	}

	public String getFcType() {
		return fc_type;
	}

	public void setName(String name) {
		if (name != null) {
			this.name = name;
		}
	}

	public String getName() {
		return name;
	}

	public void setNote(String note) {
		if (note != null) {
			this.note = note;
		}
	}

	public String getNote() {
		return note;
	}

	public void setTxt(String txt) {
		if (txt != null) {
			this.txt = txt;
		}
	}

	public String getTxt() {
		return txt;
	}

	public void setSort(String sort) {
		if (sort != null) {
			this.sort = sort;
		}
	}

	public String getSort() {
		return sort;
	}

	public void setDis(String dis) {
		if (dis != null) {
			this.dis = dis;
		}
	}

	public String getDis() {
		return dis;
	}

	public void setPicUrl(String pic_url) {
		if (pic_url != null) {
			this.pic_url = pic_url;
		}
	}

	public String getPicUrl() {
		return pic_url;
	}

	@SuppressWarnings("unchecked")
	public void setOptions(JSONArray jsonArray) {
		// Each call discards the previous list and rebuilds it from jsonArray.
		options = new ArrayList<FindItem>();
		JSONObject jsonObj = new JSONObject();
		for (int i = 0; i < jsonArray.size(); i++) {
			FindItem opItem = new FindItem();
			jsonObj = (JSONObject) jsonArray.get(i);
			opItem.setPropertys(jsonObj);
			options.add(opItem);
		}
		
	    // Collections.sort is stable, so items whose sort values compare equal keep the order they
	    // had in the JSON array.
	    Collections.sort(options, myComparator);
	}

	// Orders items ascending by their numeric sort value
	final Comparator<FindItem> myComparator = new Comparator<FindItem>() {
		private final Collator collator = Collator.getInstance();

		@Override
		public int compare(FindItem object1, FindItem object2) {
			// Each side is converted with MyUtil.getIntFromString and the results are compared as
			// ints, not as strings. If those calls return 2 and 10, the item that returned 2 sorts
			// first; equal ints give 0.
			return (MyUtil.getIntFromString(object1.getSort()) >MyUtil.getIntFromString(object2.getSort())) ? 1
					: (MyUtil.getIntFromString(object1.getSort()) <MyUtil.getIntFromString(object2.getSort())) ? -1 : 0;
		}
	};

	public ArrayList<FindItem> getOptions() {
		return options;
	}

	public void recycle() {
		fc_id = "";
		fc_type = "";
		name = "";
		note = "";
		txt = "";
		sort = "";
		dis = "";
		pic_url = "";
		options = null;
	}

	public void setPropertys(JSONObject obj) {
		if (obj != null) {
			setFcId((String) obj.get("fc_id"));
			setFcType((String) obj.get("fc_type"));
			setName((String) obj.get("name"));
			setNote((String) obj.get("note"));
			setTxt((String) obj.get("txt"));
			setSort((String) obj.get("sort"));
			setDis((String) obj.get("dis"));
			setPicUrl((String) obj.get("pic_url"));

			// The entries are nested at find_list.data, so the inner object is unwrapped before
			// its array is parsed.
			if (obj.get("find_list") != null) {
				JSONObject sub_obj = (JSONObject) obj.get("find_list");
				setOptions((JSONArray) sub_obj.get("data"));
			}
		}
	}
}
