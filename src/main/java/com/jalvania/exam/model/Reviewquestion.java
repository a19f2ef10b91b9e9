/*
 * Holds one submitted question with its id, title, category id, submit time and a selection index
 * that starts at -1.
 */
package com.jalvania.exam.model;

public class Reviewquestion {
	// 问题主键ID
	private int mid;
	// 问题标题
	private String question;
	// 问题分类ID
	private int qid;
	// 提交时间
	private String dateline;

	/**
	 * Starts at -1 instead of Java's default 0, so a new object reports -1 until setSelection is
	 * called.
	 */
	private int selection = -1;

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public int getSelection() {
		return selection;
	}

	public void setSelection(int selection) {
		this.selection = selection;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setQid(int qid) {
		this.qid = qid;
	}

	public int getMid() {
		return mid;
	}

	public String getQuestion() {
		return question;
	}

	public int getQid() {
		return qid;
	}

}
