/*
 * Wraps one shared Gson instance, used both for parsing JSON into a class or reflected type and
 * for serializing objects.
 */
package com.android.SYKnowingLife.Core.Utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {

	private static final Gson gson = new Gson();

	/**
	 * Accepts a Type, so generic targets such as a TypeToken's type can be parsed. The caller must
	 * cast the result.
	 */
	public static Object json2Any(String json, Type type) {
		return gson.fromJson(json, type);
	}

	public static <T> T json2Obj(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}
}
