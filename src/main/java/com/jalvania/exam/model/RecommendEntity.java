/*
 * Holds one recommended item as plain data, written and read through paired setters and getters
 * that do no conversion or checking. Every field is a String except isCollect, so counts such as
 * looknum must be parsed before numeric use, and a field never set reads as null.
 */
package com.jalvania.exam.model;

public class RecommendEntity {

	private String aid;
	private String looknum;
	private String title;
	private String subtitle;
	private String titleimg;
	private String type;
	private String uid;
	private String usertype;
	private String topictypeid;
	private String create_time;
	/**
	 * The only int here, so an unset flag reads 0, which cannot be told apart from an explicit 0.
	 */
	private  int isCollect;
	private String classname;
	/**
	 * infoUrl and shareurl are independent fields; setting one leaves the other as it was.
	 */
	private String infoUrl;
	private String shareurl;
	public void setLooknum(String looknum) {
		this.looknum = looknum;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public void setTitleimg(String titleimg) {
		this.titleimg = titleimg;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}
	public void setTopictypeid(String topictypeid) {
		this.topictypeid = topictypeid;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	/**
	 * Stores the int directly; no range check, so any value such as 2 or -1 is kept as is.
	 */
	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}
	public void setInfoUrl(String infoUrl) {
		this.infoUrl = infoUrl;
	}
	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}
	
	public String getLooknum() {
		return looknum;
	}
	public String getAid() {
		return aid;
	}
	public String getTitle() {
		return title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public String getTitleimg() {
		return titleimg;
	}
	public String getType() {
		return type;
	}
	public String getUid() {
		return uid;
	}
	public String getUsertype() {
		return usertype;
	}
	public String getTopictypeid() {
		return topictypeid;
	}
	public String getCreate_time() {
		return create_time;
	}
	public int getIsCollect() {
		return isCollect;
	}

	public String getClassname() {
		return classname;
	}
	public String getInfoUrl() {
		return infoUrl;
	}
	public String getShareurl() {
		return shareurl;
	}
	
	
}
