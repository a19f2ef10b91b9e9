package com.privara.jpush;

/**
 * Helpers for the text that arrives with a push.
 */
public class JPushUtil {

	/** True when the text is null, blank or the word "null". */
	public static boolean isEmpty(String s) {
		if (s == null) {
			return true;
		}
		String t = s.trim();
		return t.length() == 0 || "null".equalsIgnoreCase(t);
	}
}
