package com.jalvania.exam.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values of a named preferences file. The callers use "user_info", the
 * file SharpUtils keeps the signed-in user in, so both see the same values.
 * <p>
 * The value's type follows its Java type on put (String, Integer, Boolean, Float, Long; anything
 * else is stored as its text) and the default's type on get. A value stored under another type is
 * converted to the default's type where it can be (e.g. a level saved as text and read as a
 * number); otherwise the default is returned.
 */
public class SPutils {

	public static void put(Context context, String fileName, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE).edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, value.toString());
		}
		editor.commit();
	}

	public static Object get(Context context, String fileName, String key, Object defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		Object stored = sp.getAll().get(key);
		if (stored == null || defaultValue == null) {
			return stored == null ? defaultValue : stored;
		}
		if (defaultValue.getClass().isInstance(stored)) {
			return stored;
		}
		String text = stored.toString();
		try {
			if (defaultValue instanceof String) {
				return text;
			} else if (defaultValue instanceof Integer) {
				return Integer.valueOf(text.trim());
			} else if (defaultValue instanceof Boolean) {
				if ("true".equalsIgnoreCase(text.trim()) || "false".equalsIgnoreCase(text.trim())) {
					return Boolean.valueOf(text.trim());
				}
			} else if (defaultValue instanceof Float) {
				return Float.valueOf(text.trim());
			} else if (defaultValue instanceof Long) {
				return Long.valueOf(text.trim());
			}
		} catch (NumberFormatException e) {
			// not convertible: fall back to the default
		}
		return defaultValue;
	}
}
