/*
 * Holds one video item as plain data through paired setters and getters, each storing or returning
 * its value unchanged. Every field is a String except isCollect, so play and comment counts must
 * be parsed before numeric use. Fields never set read as null, or 0 for isCollect.
 */
package com.jalvania.exam.model;

public class ShipinEntity {
	private String aid;// 视频Id
	private String title;// 视频标题
	private String uid;// 用户ID
	private String usertype;// 用户类型
	/**
	 * videourl and infoUrl are separate fields; neither setter touches the other.
	 */
	private String videourl;// 视频地址
	private String subtitle;// 视频副标题
	private String titleimg;// 视频封面
	private String topictypeid;// 主题ID
	private String looknum;// 播放数
	private String replynum;// 评论数
	/**
	 * Kept as text, so sorting or date handling needs a parse first; string order only matches
	 * time order when every value has the same length.
	 */
	private String create_time;// 时间戳
	/**
	 * No conversion is applied; the value is stored and returned exactly as given.
	 */
	private String classname;
	private String infoUrl;// 视频链接
	private String shareurl;// 分享地址
	/**
	 * The only primitive field, so an unset flag reads 0 and cannot be told apart from an explicit
	 * 0.
	 */
	private int isCollect;

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public void setTitleimg(String titleimg) {
		this.titleimg = titleimg;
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

	public void setLooknum(String looknum) {
		this.looknum = looknum;
	}

	public void setReplynum(String replynum) {
		this.replynum = replynum;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * Takes any int, with no range check.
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

	public String getAid() {
		return aid;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getVideourl() {
		return videourl;
	}

	public String getTitleimg() {
		return titleimg;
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

	public String getLooknum() {
		return looknum;
	}

	public String getReplynum() {
		return replynum;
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
