/*
 * Holds one community post's display data as plain fields with setters and getters only; nothing
 * here parses JSON or checks values, so whoever builds an instance must call each setter it needs.
 */
package com.jalvania.exam.model;

/**
 * All fifteen fields share name and type with fields in ArticleListEntity, so an entry can be
 * built from one by copying those values; unlike that class, this one is not Serializable and has
 * no toString, so logging prints the default identity form.
 */
public class CommunityEntity {
	private String aid;
	private String content; //内容
	private String uid;		//用户Id
	private String uname;
	private String usertype;//用户类型
	private String topictypeid;//	主题ID
	/**
	 * Counts stay as text, as in ArticleListEntity, and are never parsed here.
	 */
	private String looknum;	//浏览次数
	private String replynum;	//回答次数
	private String create_time;	//创建时间
	/**
	 * Starts at 0 while every String field starts as null, so an unset entity reads as 0 here
	 * rather than null.
	 */
	private int isCollect;		//收藏状态
	private String level;	//等级
	private String shareurl; //分享链接
	private String avatar ;//头像地址
	private String classname;//分类
	private String infoUrl;	 //文章页面

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setContent(String content) {
		this.content = content;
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

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setUname(String uname) {
		this.uname = uname;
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

	public String getContent() {
		return content;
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

	public String getLevel() {
		return level;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getUname() {
		return uname;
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
