package com.jalvania.exam.utils;

/**
 * Text checks for form input and reply fields.
 */
public class StringUtils {

	/** True when the text holds at least one character. */
	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}

	/**
	 * True when the text holds something other than blanks or the word "null" (what a missing
	 * JSON value turns into when read as text).
	 */
	public static boolean isNotStringEmpty(String str) {
		return str != null && str.trim().length() > 0 && !"null".equalsIgnoreCase(str.trim());
	}

	/** True when the text is one or more of the digits 0-9 and nothing else. */
	public static boolean isNumeric(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}
}
