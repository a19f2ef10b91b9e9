package com.jalvania.exam.utils;

import java.util.Locale;

/**
 * Formats a media position for the player's time labels.
 */
public class ProgressTextUtils {

	/** "mm:ss" for a position in milliseconds, or "h:mm:ss" from one hour on. */
	public static String getProgressText(long millis) {
		if (millis < 0) {
			millis = 0;
		}
		long totalSeconds = millis / 1000;
		long hours = totalSeconds / 3600;
		long minutes = (totalSeconds % 3600) / 60;
		long seconds = totalSeconds % 60;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}
