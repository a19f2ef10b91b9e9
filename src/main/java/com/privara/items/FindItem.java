/*
 * Holds one find entry, including its name, picture, video and icon URLs, text and post date,
 * copied from a JSON object by setPropertys. All ten fields are strings that start empty. Each
 * setter ignores null, so a key absent from the JSON leaves its field unchanged. recycle resets
 * every field to empty so the object can be refilled without stale values. FindClassItem creates
 * these objects while parsing its options and orders them by the sort string.
 */
package com.privara.items;

import org.json.simple.JSONObject;

public class FindItem {
	private String f_id = "";
	private String fc_id = "";
	private String name = "";
	private String pic_url = "";
	private String video_url ="";
	private String sort ="";
	private String icon_url = "";
	private String txt = "";
	private String note = "";
	private String post_date ="";

	public void setFId(String f_id) {
		if (f_id != null) {
			this.f_id = f_id;
		}
	}

	public String getFId() {
		return f_id;
	}
	
	public void setFcId(String fc_id) {
		if (fc_id != null) {
			this.fc_id = fc_id;
		}
	}

	public String getFcId() {
		return fc_id;
	}
	
	public void setName(String name) {
		if (name != null) {
			this.name = name;
		}
	}

	public String getName() {
		return name;
	}
	
	public void setPicUrl(String pic_url) {
		if (pic_url != null) {
			this.pic_url = pic_url;
		}
	}
	
	public String getPicUrl() {
		return pic_url;
	}
	
	public void setVideoUrl(String video_url) {
		if (video_url != null) {
			this.video_url = video_url;
		}
	}
	
	public String getVideoUrl() {
		return video_url;
	}
	
	/**
	 * FindClassItem's comparator compares this string as a number through MyUtil.getIntFromString,
	 * not alphabetically.
	 */
	public void setSort(String sort) {
		if (sort != null) {
			this.sort = sort;
		}
	}
	
	public String getSort() {
		return sort;
	}
	
	public void setIconUrl(String icon_url) {
		if (icon_url != null) {
			this.icon_url = icon_url;
		}
	}
	
	public String getIconUrl() {
		return icon_url;
	}
	
	public void setTxt(String txt) {
		if (txt != null) {
			this.txt = txt;
		}
	}
	
	public String getTxt() {
		return txt;
	}
	
	public void setNote(String note) {
		if (note != null) {
			this.note = note;
		}
	}
	
	public String getNote() {
		return note;
	}
	
	public void setPostDate(String post_date) {
		if (post_date != null) {
			this.post_date = post_date;
		}
	}
	
	public String getPostDate() {
		return post_date;
	}

	public void recycle() {
		f_id = "";
		fc_id = "";
		name ="";
		pic_url = "";
		video_url = "";
		sort = "";
		icon_url = "";
		txt = "";
		note = "";
		post_date ="";
	}

	/**
	 * Every value must be a JSON string or absent; a value of any other JSON type fails the String
	 * cast with a ClassCastException.
	 */
	public void setPropertys(JSONObject obj) {
		if (obj != null) {
			setFId((String) obj.get("f_id"));
			setFcId((String) obj.get("fc_id"));
			setName((String) obj.get("name"));
			setPicUrl((String) obj.get("pic_url"));
			setVideoUrl((String) obj.get("video_url"));
			setSort((String) obj.get("sort"));
			setIconUrl((String) obj.get("icon_url"));
			setTxt((String) obj.get("txt"));
			setNote((String) obj.get("note"));
			setPostDate((String) obj.get("post_date"));
		}
	}
}
