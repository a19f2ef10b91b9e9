/*
 * Holds the top of a multi-indicator report: user name, age, creation time and several text
 * assessments, plus a list of Report entries, each of which carries its own ReportHas list, giving
 * a three-level tree. Every field is a String or a list and is set and returned unchanged.
 */
package com.jalvania.exam.model;

import java.util.List;

/**
 * 
 * ================================================================================================
 * @ll_descript: 测试分析详情model（多指标测试）
 * @ll_包名:com.jalvania.exam.model
 * ================================================================================================
 */
public class ReportDetailModel {

	private String uname;
	/**
	 * Age is text, so ordering or range checks need a parse first.
	 */
	private String age;
	private String createtime;
	// 多指标编号
	private String bh_count;
	// 常模评价
	private String appraise;
	// 专家建议
	private String zj_suggest;
	// 专家提醒
	private String zj_remind;
	/**
	 * Null until setmReports is called; the same list object passed in is the one returned.
	 */
	private List<Report> mReports;

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getBh_count() {
		return bh_count;
	}

	public void setBh_count(String bh_count) {
		this.bh_count = bh_count;
	}

	public String getAppraise() {
		return appraise;
	}

	public void setAppraise(String appraise) {
		this.appraise = appraise;
	}

	public String getZj_suggest() {
		return zj_suggest;
	}

	public void setZj_suggest(String zj_suggest) {
		this.zj_suggest = zj_suggest;
	}

	public String getZj_remind() {
		return zj_remind;
	}

	public void setZj_remind(String zj_remind) {
		this.zj_remind = zj_remind;
	}

	public List<Report> getmReports() {
		return mReports;
	}

	/**
	 * No copy is made, so adding to the passed list after this call also changes what getmReports
	 * returns.
	 */
	public void setmReports(List<Report> mReports) {
		this.mReports = mReports;
	}

}
