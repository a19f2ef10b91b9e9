package com.jalvania.exam;

/**
 * App-wide values shared between screens.
 */
public class CommonValues {

	/**
	 * The part of the app the user last entered: 0 = none (reset when a screen returns or a login
	 * finishes), 1 = tests and reviews (MainFindActivity, MainreviewActivity, MainFirstActivity's
	 * psychology entry), 2 = expert consultation (expert lists, quick consultation, search results).
	 */
	public static int login_state = 0;
}
