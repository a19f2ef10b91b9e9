/*
 * Holds one article or question entry for a list as plain String fields plus one int collect flag,
 * and can go through Java serialization. parseJson copies values from a JSONObject into a target
 * instance key by key through the setters, skipping absent keys, so a target can be filled across
 * several calls without losing earlier values. The getters and setters do no checks and have no
 * side effects. toString prints almost every field for logging, with String values in single
 * quotes.
 */
package com.jalvania.exam.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable is declared with no writeObject or readObject hooks, so default Java serialization
 * covers all fields, which are Strings and one int.
 */
public class ArticleListEntity implements Serializable{
	private String aid;		//文献或问答题ID
	private String uid;		//用户ID
	private String uname;		//用户名
	private String usertype;	//用户属性：知名教授、知名专家、保育行业名人、普通用户
	private String title;		//标题
	private String subtitle;	//副标题
	private String titleimg;	//标题图片
	private String content;	//内容
	private String applyage;	//适宜年龄
	private String create_time;	//创建时间
	/**
	 * Kept as text, so type checks must compare strings such as "1" rather than ints.
	 */
	private String type;		//类型：1、文章 2、问答
	private String topictypeid;//	主题ID
	/**
	 * The counts from looknum through collectnum stay as the server's text and are never turned
	 * into numbers in this class, so arithmetic or sorting needs parsing by the caller; compared
	 * as strings, "12" sorts after "100".
	 */
	private String looknum;	//浏览次数
	private String thumbnum;	//点赞次数
	private String replynum;	//回答次数
	/**
	 * parseJson never fills collectnum, so it stays null unless setCollectnum is called, yet
	 * toString still prints it.
	 */
	private String collectnum;	//收藏(回复)次数
	private String status;	//文章状态(1:已发布 2:未发布)/问答(1:已回复 2:未回复)
	private String avatar;	//用户头像
	/**
	 * idfavor and idcollection are the only two fields toString leaves out, so they never show in
	 * logged output.
	 */
	private String idfavor;	//点赞ID
	private String idcollection;//	收藏ID
	/**
	 * A new instance starts at 0 here and null in every String field; parseJson changes isCollect
	 * only when the key holds a whole number written as text.
	 */
	private int isCollect;		//收藏状态(1:已收藏 0:未收藏)
	private String classname;	//分类
	private String infoUrl;	//文章页面
	private String level;			//用户等级
	private String mcid	;		//			专家回复的大类ID(手机)
	private String bhid	; 		//			专家回复的小类ID(手机)	
	private String solve;       //         专家解析（手机）
	private String shareurl;	//分享URL
	public String getIdfavor() {
		return idfavor;
	}
	public void setIdfavor(String idfavor) {
		this.idfavor = idfavor;
	}
	public String getIdcollection() {
		return idcollection;
	}
	public void setIdcollection(String idcollection) {
		this.idcollection = idcollection;
	}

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
	/**
	 * Takes any int with no range check, so values other than 0 and 1 are stored and returned as
	 * given.
	 */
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
	 * Fills the model passed in, not this. A key is copied only if it is present, so absent keys
	 * leave the model's earlier values in place. getString also accepts numbers and returns their
	 * text. collectnum, idfavor and idcollection are never read here; they change only through
	 * their setters. If a JSONException occurs, every field set before it stays set and all later
	 * keys are skipped.
	 */
	public void parseJson(ArticleListEntity mSearchResultModel,
			JSONObject mObject) {
		try {
			if(mObject.has("aid"))
			{
				mSearchResultModel.setAid(mObject.getString("aid"));
			}
			if(mObject.has("uid"))
			{
				mSearchResultModel.setUid(mObject.getString("uid"));
			}
			if(mObject.has("title"))
			{
				mSearchResultModel.setTitle(mObject.getString("title"));
			}
			if(mObject.has("subtitle"))
			{
				mSearchResultModel.setSubtitle(mObject.getString("subtitle"));
			}
			if(mObject.has("titleimg"))
			{
				mSearchResultModel.setTitleimg(mObject.getString("titleimg"));
			}
			if(mObject.has("content"))
			{
				mSearchResultModel.setContent(mObject.getString("content"));
			}
			if(mObject.has("applyage"))
			{
				mSearchResultModel.setApplyage(mObject.getString("applyage"));
			}
			if(mObject.has("create_time"))
			{
				mSearchResultModel.setCreate_time(mObject.getString("create_time"));
			}
			if(mObject.has("type"))
			{
				mSearchResultModel.setType(mObject.getString("type"));
			}
			if(mObject.has("topictypeid"))
			{
				mSearchResultModel.setTopictypeid(mObject.getString("topictypeid"));
			}
			if(mObject.has("looknum"))
			{
				mSearchResultModel.setLooknum(mObject.getString("looknum"));
			}
			if(mObject.has("thumbnum"))
			{
				mSearchResultModel.setThumbnum(mObject.getString("thumbnum"));
			}
			// Both replaynum and replynum feed the same field, and replynum is checked second; for
			// {"replaynum":"3","replynum":"5"} the field ends as "5", and with only replaynum
			// present it is "3".
			if(mObject.has("replaynum"))
			{
				mSearchResultModel.setReplynum(mObject.getString("replaynum"));
			}
			if(mObject.has("replynum"))
			{
				mSearchResultModel.setReplynum(mObject.getString("replynum"));
			}
			if(mObject.has("status"))
			{
				mSearchResultModel.setStatus(mObject.getString("status"));
			}
			if(mObject.has("usertype"))
			{
				mSearchResultModel.setUsertype(mObject.getString("usertype"));
			}
			if(mObject.has("avatar"))
			{
				mSearchResultModel.setAvatar(mObject.getString("avatar"));
			}
			if(mObject.has("uname"))
			{
				mSearchResultModel.setUname(mObject.getString("uname"));
			}
			// isCollect arrives as text and goes through Integer.parseInt. A non-numeric value
			// such as "" throws NumberFormatException. isCollect then keeps its old value and the
			// remaining keys from infoUrl through solve are still read.
			if(mObject.has("isCollect"))
			{
				try {
					// parseInt does not trim or accept decimals: "1" sets 1 and "-1" sets -1,
					// while " 1" or "1.0" throw and leave the old value.
					mSearchResultModel.setIsCollect(Integer.parseInt(mObject.getString("isCollect")));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			if(mObject.has("infoUrl"))
			{
				mSearchResultModel.setInfoUrl(mObject.getString("infoUrl"));
			}
			if(mObject.has("level"))
			{
				mSearchResultModel.setLevel(mObject.getString("level"));
			}
			if(mObject.has("classname"))
			{
				mSearchResultModel.setClassname(mObject.getString("classname"));
			}
			if(mObject.has("shareurl"))
			{
				mSearchResultModel.setShareurl(mObject.getString("shareurl"));
			}
			if(mObject.has("bhid"))
			{
				mSearchResultModel.setBhid(mObject.getString("bhid"));
			}
			if(mObject.has("mcid"))
			{
				mSearchResultModel.setMcid(mObject.getString("mcid"));
			}
			if (mObject.has("solve"))
			{
				mSearchResultModel.setSolve(mObject.getString("solve"));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			// The exception is printed and not rethrown, so the caller sees a normal return and
			// has to inspect the fields to tell how far the copy got.
			e.printStackTrace();
		}
	}
	/**
	 * Built by concatenation, so a null String field prints inside quotes and reads like the text
	 * null, for example aid='null', while isCollect prints bare, for example isCollect=0.
	 */
	@Override
	public String toString() {
		return "ArticleListEntity{" +
				"aid='" + aid + '\'' +
				", uid='" + uid + '\'' +
				", uname='" + uname + '\'' +
				", usertype='" + usertype + '\'' +
				", title='" + title + '\'' +
				", subtitle='" + subtitle + '\'' +
				", titleimg='" + titleimg + '\'' +
				", content='" + content + '\'' +
				", applyage='" + applyage + '\'' +
				", create_time='" + create_time + '\'' +
				", type='" + type + '\'' +
				", topictypeid='" + topictypeid + '\'' +
				", looknum='" + looknum + '\'' +
				", thumbnum='" + thumbnum + '\'' +
				", replynum='" + replynum + '\'' +
				", collectnum='" + collectnum + '\'' +
				", status='" + status + '\'' +
				", isCollect=" + isCollect +
				", avatar='" + avatar + '\'' +
				", classname='" + classname + '\'' +
				", infoUrl='" + infoUrl + '\'' +
				", level='" + level + '\'' +
				", shareurl='" + shareurl + '\'' +
				", bhid='" + bhid + '\'' +
				", mcid='" + mcid + '\'' +
				", solve='" + solve + '\'' +
				'}';
	}
}
