package com.jalvania.exam.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Turns a JSON reply into a model object with Gson (fields matched by name).
 */
public class JsonUtil {

	private static final Gson GSON = new Gson();

	/** The model filled from the JSON text, or null when the text is empty or not valid JSON. */
	public static <T> T parseJsonToBean(String json, Class<T> cls) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			return GSON.fromJson(json, cls);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
