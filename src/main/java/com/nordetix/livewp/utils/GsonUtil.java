/*
 * Converts to and from JSON through one shared Gson; the caller must cast the result of
 * jsonToBean.
 */
package com.nordetix.livewp.utils;

import com.google.gson.Gson;

public class GsonUtil {
	private static final Gson gson = new Gson();

	public static String objectToJson(Object o) {
		return gson.toJson(o);
	}

	/**
	 * Returns null for an empty string.
	 */
	public static Object jsonToBean(String json, Class<?> cls) {
		return gson.fromJson(json, cls);
	}
}
