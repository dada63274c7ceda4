/*
 * Wraps a POST of a JSON body with a token header and delivers the parsed result to one listener.
 * Callers build it, can set the action name and timeout, then call doRequest, which enqueues a
 * private Request subclass through the application. That subclass reads the helper's fields when
 * asked for headers, body and parsing. With cls null the raw response text is passed through as T;
 * otherwise Gson parses it, and a parse failure becomes an error response.
 */
package com.android.SYKnowingLife.Extend.User.NewApiService;

import com.android.SYKnowingLife.KLApplication;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 新接口请求：POST json，请求头带 token；cls 为空时把原始文本交给 listener，否则解析成 cls。
 * 回调的 tag 是 setActionName 设的 action 名称。
 */
public class NewApiRequestHelper<T> {

	private static final Gson gson = new Gson();
	private static final int DEFAULT_TIMEOUT = 15000;

	private final String url;
	private final String jsonBody;
	private final String token;
	private final Class<T> cls;
	private final Response.Listener<T> listener;
	private final Response.ErrorListener errorListener;
	private String actionName;
	private int timeout = DEFAULT_TIMEOUT;

	public NewApiRequestHelper(String url, String jsonBody, String token, Class<T> cls,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		this.url = url;
		this.jsonBody = jsonBody;
		this.token = token;
		this.cls = cls;
		this.listener = listener;
		this.errorListener = errorListener;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public void setTIMEOUT(int timeout) {
		this.timeout = timeout;
	}

	public void doRequest() {
		JsonRequest request = new JsonRequest();
		// The action name becomes the request tag, which deliverResponse passes to the listener.
		// Set it before doRequest, or the tag is null.
		request.setTag(actionName);
		// Zero retries with a backoff multiplier of 1 means a single attempt that fails after the
		// timeout, 15000 ms unless setTIMEOUT changed it.
		request.setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 1f));
		KLApplication.getInstance_2().addRequest(request);
	}

	private class JsonRequest extends Request<T> {

		JsonRequest() {
			super(Method.POST, url, errorListener);
		}

		@Override
		public Map<String, String> getHeaders() {
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("token", token == null ? "" : token);
			return headers;
		}

		@Override
		public String getBodyContentType() {
			return "application/json; charset=UTF-8";
		}

		@Override
		public byte[] getBody() {
			try {
				return jsonBody == null ? null : jsonBody.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Response<T> parseNetworkResponse(String response) {
			try {
				if (cls == null) {
					return Response.success((T) response);
				}
				return Response.success(gson.fromJson(response, cls));
			} catch (RuntimeException e) {
				return Response.error(new VolleyError("数据异常", e));
			}
		}

		@Override
		protected void deliverResponse(T response) {
			if (listener != null) {
				listener.onResponse(getTag(), response);
			}
		}
	}
}
