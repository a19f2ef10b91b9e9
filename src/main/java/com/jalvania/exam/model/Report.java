/*
 * Holds one entry of a test report together with a list of ReportHas entries attached to it, all
 * through plain getters and setters that store values unchanged. Scores and avg_i are Strings,
 * while current_i and pre_i are ints, so mixing them in a calculation needs a parse on the String
 * side.
 */
package com.jalvania.exam.model;

import java.util.List;

public class Report {
	private String brid;// id
	private String mid;
	private String lastweek_score;
	private String score;
	private String name;
	private String avg_i;
	/**
	 * Ints, so both read 0 until set; a real 0 and an unset value look the same.
	 */
	private int current_i;
	private int pre_i;
	private String note;
	private String suggest;
	/**
	 * Null until setmReportHas is called; the accessor names keep the field's m prefix after get
	 * and set.
	 */
	private List<ReportHas> mReportHas;

	public String getBrid() {
		return brid;
	}

	public void setBrid(String brid) {
		this.brid = brid;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getLastweek_score() {
		return lastweek_score;
	}

	public void setLastweek_score(String lastweek_score) {
		this.lastweek_score = lastweek_score;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvg_i() {
		return avg_i;
	}

	public void setAvg_i(String avg_i) {
		this.avg_i = avg_i;
	}

	public int getCurrent_i() {
		return current_i;
	}

	public void setCurrent_i(int current_i) {
		this.current_i = current_i;
	}

	public int getPre_i() {
		return pre_i;
	}

	public void setPre_i(int pre_i) {
		this.pre_i = pre_i;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getSuggest() {
		return suggest;
	}

	public void setSuggest(String suggest) {
		this.suggest = suggest;
	}

	public List<ReportHas> getmReportHas() {
		return mReportHas;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through getmReportHas.
	 */
	public void setmReportHas(List<ReportHas> mReportHas) {
		this.mReportHas = mReportHas;
	}

}
