package com.jalvania.exam;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live screens: the base activities add themselves in onCreate and remove themselves in
 * onDestroy, so finshAll can close every open screen when the app exits.
 */
public class ActivityCollector {

	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every registered screen that is not finishing yet and empties the list. */
	public static void finshAll() {
		List<Activity> open = new ArrayList<Activity>(activities);
		activities.clear();
		for (Activity activity : open) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
