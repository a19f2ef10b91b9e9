/*
 * Holds one search result and can fill a model from an org.json object through parseJson. Values
 * are copied key by key, each only when the key is present, so absent keys leave earlier values in
 * place. Every field is a String apart from isCollect, which is parsed from text. The class is
 * Serializable, so an instance can be passed in serialized form, with a fixed version id.
 */
package com.jalvania.exam.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultModel implements Serializable {
	/**
	 * Fixed at 1L, so serialized instances are matched to this class by that id rather than by a
	 * value computed from its members.
	 */
	private static final long serialVersionUID = 1L;
	private String aid;
	private String classname;
	private String create_time;
	private String collectnum;
	private String applyage;
	private String replynum;
	private String uid;
	private String shareurl;
	private String avatar;
	private String status;
	private String uname;
	private String type;
	private String title;
	private String thumbnum;
	private String subtitle;
	private String topictypeid;
	private String content;
	/**
	 * Filled only through setIsCollect or parseJson; it reads 0 when neither has run.
	 */
	private int isCollect;
	private String usertype;
	private String looknum;
	private String titleimg;
	private String infoUrl;
	private String level;

	/**
	 * bhid, mcid and solve are only filled by their setters or by parseJson from keys of the same
	 * names.
	 */
	private String bhid;
	private String mcid;
	private String solve;

	public String getBhid() {
		return bhid;
	}

	public void setBhid(String bhid) {
		this.bhid = bhid;
	}

	public String getMcid() {
		return mcid;
	}

	public void setMcid(String mcid) {
		this.mcid = mcid;
	}

	public String getSolve() {
		return solve;
	}

	public void setSolve(String solve) {
		this.solve = solve;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {

		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {

		this.uname = uname;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {

		this.usertype = usertype;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getTitleimg() {
		return titleimg;
	}

	public void setTitleimg(String titleimg) {
		this.titleimg = titleimg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getApplyage() {
		return applyage;
	}

	public void setApplyage(String applyage) {
		this.applyage = applyage;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTopictypeid() {
		return topictypeid;
	}

	public void setTopictypeid(String topictypeid) {
		this.topictypeid = topictypeid;
	}

	public String getLooknum() {
		return looknum;
	}

	public void setLooknum(String looknum) {
		this.looknum = looknum;
	}

	public String getThumbnum() {
		return thumbnum;
	}

	public void setThumbnum(String thumbnum) {
		this.thumbnum = thumbnum;
	}

	public String getReplynum() {
		return replynum;
	}

	public void setReplynum(String replynum) {
		this.replynum = replynum;
	}

	public String getCollectnum() {
		return collectnum;
	}

	public void setCollectnum(String collectnum) {
		this.collectnum = collectnum;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getInfoUrl() {
		return infoUrl;
	}

	public void setInfoUrl(String infoUrl) {
		this.infoUrl = infoUrl;
	}

	/**
	 * Writes into the mSearchResultModel argument, not into this, so x.parseJson(y, obj) fills y
	 * and leaves x unchanged unless x and y are the same object. A null mObject throws
	 * NullPointerException from has, which neither catch handles.
	 */
	public void parseJson(SearchResultModel mSearchResultModel, JSONObject mObject) {
		try {
			// has is checked before each getString so a missing key is skipped instead of raising
			// JSONException and ending the parse early.
			if (mObject.has("aid")) {
				mSearchResultModel.setAid(mObject.getString("aid"));
			}
			if (mObject.has("uid")) {
				mSearchResultModel.setUid(mObject.getString("uid"));
			}
			if (mObject.has("title")) {
				mSearchResultModel.setTitle(mObject.getString("title"));
			}
			if (mObject.has("subtitle")) {
				mSearchResultModel.setSubtitle(mObject.getString("subtitle"));
			}
			if (mObject.has("titleimg")) {
				mSearchResultModel.setTitleimg(mObject.getString("titleimg"));
			}
			if (mObject.has("content")) {
				mSearchResultModel.setContent(mObject.getString("content"));
			}
			if (mObject.has("applyage")) {
				mSearchResultModel.setApplyage(mObject.getString("applyage"));
			}
			if (mObject.has("create_time")) {
				mSearchResultModel.setCreate_time(mObject.getString("create_time"));
			}
			if (mObject.has("type")) {
				mSearchResultModel.setType(mObject.getString("type"));
			}
			if (mObject.has("topictypeid")) {
				mSearchResultModel.setTopictypeid(mObject.getString("topictypeid"));
			}
			if (mObject.has("looknum")) {
				mSearchResultModel.setLooknum(mObject.getString("looknum"));
			}
			if (mObject.has("thumbnum")) {
				mSearchResultModel.setThumbnum(mObject.getString("thumbnum"));
			}
			// Both replaynum and replynum feed replynum; replynum is read second, so with
			// {"replaynum":"3","replynum":"5"} the result is "5".
			if (mObject.has("replaynum")) {
				mSearchResultModel.setReplynum(mObject.getString("replaynum"));
			}
			if (mObject.has("replynum")) {
				mSearchResultModel.setReplynum(mObject.getString("replynum"));
			}
			if (mObject.has("status")) {
				mSearchResultModel.setStatus(mObject.getString("status"));
			}
			if (mObject.has("usertype")) {
				mSearchResultModel.setUsertype(mObject.getString("usertype"));
			}

			if (mObject.has("avatar")) {
				mSearchResultModel.setAvatar(mObject.getString("avatar"));
			}
			if (mObject.has("uname")) {
				mSearchResultModel.setUname(mObject.getString("uname"));
			}
			// isCollect is read as text and then parsed, so "1" gives 1, while "" or "yes" throws
			// NumberFormatException; isCollect then keeps its old value and infoUrl, level,
			// classname, shareurl, bhid, mcid and solve are still read.
			if (mObject.has("isCollect")) {
				try {
					mSearchResultModel.setIsCollect(Integer.parseInt(mObject.getString("isCollect")));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			// Reached even when isCollect failed to parse, because that failure is caught inside
			// its own block.
			if (mObject.has("infoUrl")) {
				mSearchResultModel.setInfoUrl(mObject.getString("infoUrl"));
			}

			if (mObject.has("level")) {
				mSearchResultModel.setLevel(mObject.getString("level"));
			}
			if (mObject.has("classname")) {
				mSearchResultModel.setClassname(mObject.getString("classname"));
			}
			if (mObject.has("shareurl")) {
				mSearchResultModel.setShareurl(mObject.getString("shareurl"));
			}
			if (mObject.has("bhid")) {
				mSearchResultModel.setBhid(mObject.getString("bhid"));
			}
			if (mObject.has("mcid")) {
				mSearchResultModel.setMcid(mObject.getString("mcid"));
			}
			if (mObject.has("solve")) {
				mSearchResultModel.setSolve(mObject.getString("solve"));
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
