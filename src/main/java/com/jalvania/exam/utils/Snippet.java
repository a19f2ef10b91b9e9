/*
 * Reads a boolean from the private "boyPreferences" file, giving false when context is null or
 * name is absent.
 */
package com.jalvania.exam.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Snippet {

	public static boolean getBooleanPreferences(Context context, String name) {
		boolean testState = false;
		if (context != null) {
			SharedPreferences mySharedPreferences = context.getSharedPreferences("boyPreferences", Context.MODE_PRIVATE);
			if (mySharedPreferences != null) {
				testState = mySharedPreferences.getBoolean(name, false);
			}

		}
		return testState;
	}
}
