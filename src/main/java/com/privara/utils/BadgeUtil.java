package com.privara.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * The unread-message count on the app's launcher icon. The count is kept in the preference
 * "badgeNewCount" (boyPreferences, the one the message screens show) and announced to the
 * launcher with the badge broadcast launchers listen for.
 */
public class BadgeUtil {

	private static final String TAG = "BadgeUtil";
	private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

	public static void setBadgeCount(Context context, int count) {
		if (context == null) {
			return;
		}
		if (count < 0) {
			count = 0;
		}
		MyUtil.putIntPreferences(context, "badgeNewCount", count);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		ComponentName launcher = launch == null ? null : launch.getComponent();
		if (launcher == null) {
			Log.w(TAG, "no launcher activity to show the badge " + count + " on");
			return;
		}
		Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", launcher.getPackageName());
		intent.putExtra("badge_count_class_name", launcher.getClassName());
		context.sendBroadcast(intent);
	}

	public static void resetBadgeCount(Context context) {
		setBadgeCount(context, 0);
	}
}
