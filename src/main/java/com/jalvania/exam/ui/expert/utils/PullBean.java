package com.jalvania.exam.ui.expert.utils;

/**
 * One expert of the expert lists: name, id, avatar address, consult count, keywords, online state
 * ("1" on, "2" busy, "3" off), score (sore), job title (jname) and price (money, an integer). All
 * Strings, as the lists read them; also parsed by fastjson from a result's "experts".
 */
public class PullBean {
	private String name;
	private String id;
	private String avatar;
	private String consultnum;
	private String keyword;
	private String online;
	private String sore;
	private String jname;
	private String money;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getConsultnum() {
		return consultnum;
	}

	public void setConsultnum(String consultnum) {
		this.consultnum = consultnum;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getOnline() {
		return online;
	}

	public void setOnline(String online) {
		this.online = online;
	}

	public String getSore() {
		return sore;
	}

	public void setSore(String sore) {
		this.sore = sore;
	}

	public String getJname() {
		return jname;
	}

	public void setJname(String jname) {
		this.jname = jname;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
