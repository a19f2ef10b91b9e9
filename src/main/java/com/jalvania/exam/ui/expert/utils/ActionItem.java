package com.jalvania.exam.ui.expert.utils;

/**
 * One entry of a popup menu: its title.
 */
public class ActionItem {

	public String mTitle;

	public ActionItem(String title) {
		this.mTitle = title;
	}
}
