/*
 * Builds API URLs from the base addresses in Constant and packs parallel name and value arrays
 * into a JSON object string. It also turns a result's Content into a typed object with one shared
 * Gson. Content can come in three shapes: gzip-plus-base64 text when Zip is set, plain JSON text,
 * or an already parsed tree that is first written back to JSON.
 */
package com.android.SYKnowingLife.Base.Net.WebService;

import android.util.Base64;

import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Constant;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.zip.GZIPInputStream;

public class RequestHelper {

	private static final Gson gson = new Gson();

	/** 新接口地址 */
	public static String appendNewApiUrl(String action) {
		// Example: action "list" gives the extend base followed by "/api/list"; the old form below
		// uses "/Api/" instead.
		return Constant.getServiceUrlExtend() + "/api/" + action;
	}

	/** 新信通道接口地址 */
	public static String appendNewApiUrlXX(String action) {
		return Constant.getServiceUrlXX() + "/api/" + action;
	}

	/** 旧接口地址 */
	public static String appendOldApiUrl(String method) {
		return Constant.getServiceURL() + "/Api/" + method;
	}

	/** 参数名和参数值一一对应，拼成 json 对象 */
	public static String getJsonParamByObject(String[] names, Object[] values) {
		JsonObject json = new JsonObject();
		if (names != null && values != null) {
			// Stops at the shorter array, so 3 names with 2 values give 2 properties; a repeated
			// name keeps its last value.
			for (int i = 0; i < names.length && i < values.length; i++) {
				// Gson turns a null value into JsonNull, so the name still appears with a null
				// value.
				json.add(names[i], gson.toJsonTree(values[i]));
			}
		}
		return json.toString();
	}

	/**
	 * 把结果的 Content 解析成 type 对应的对象；Zip 为 true 时 Content 是 json 文本 gzip 之后的 base64。
	 */
	public static void pharseZipResult(MciResult result, Type type) {
		Object content = result.getContent();
		// Null content stays null. A String requested from unzipped text is left as it is rather
		// than parsed as a JSON string.
		if (content == null || (type == String.class && content instanceof String && !result.getZip())) {
			return;
		}
		String json;
		if (result.getZip()) {
			json = unzip(String.valueOf(content));
		} else if (content instanceof String) {
			json = (String) content;
		} else {
			// Content already parsed into maps or lists is written back to JSON, so it can be read
			// again as type.
			json = gson.toJson(content);
		}
		result.setContent(gson.fromJson(json, type));
	}

	private static String unzip(String base64) {
		try {
			InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(base64, Base64.DEFAULT)));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			// The unzipped bytes are decoded as UTF-8.
			return out.toString("UTF-8");
		} catch (IOException e) {
			// Bad base64 already throws IllegalArgumentException from Base64.decode; gzip errors
			// are wrapped here into the same type.
			throw new IllegalArgumentException("bad zipped content", e);
		}
	}
}
