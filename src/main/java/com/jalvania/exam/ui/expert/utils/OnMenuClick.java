/*
 * Callback for popup menu clicks, carrying a click count.
 */
package com.jalvania.exam.ui.expert.utils;

public interface OnMenuClick {

	public void onPopupMenuClick(int clickCount);
}
