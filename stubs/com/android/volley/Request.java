/*
 * Stand-in for com.android.volley.Request of the modified Volley the app was built with (not served
 * by any registry). Only what the app and its own request classes use: method, url, tag, body,
 * headers, content type, timeout, cancel, and the parse/deliver hooks a subclass implements.
 * RequestQueue runs it over HttpURLConnection; retries are not made.
 */
package com.android.volley;

import java.util.Collections;
import java.util.Map;

public abstract class Request<T> {

	public interface Method {
		int GET = 0;
		int POST = 1;
	}

	private final int mMethod;
	private final String mUrl;
	private final Response.ErrorListener mErrorListener;
	private Object mTag;
	private volatile boolean mCanceled;
	private DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(2500, 1, 1f);

	public Request(int method, String url, Response.ErrorListener listener) {
		mMethod = method;
		mUrl = url;
		mErrorListener = listener;
	}

	public int getMethod() {
		return mMethod;
	}

	public String getUrl() {
		return mUrl;
	}

	public Request<?> setTag(Object tag) {
		mTag = tag;
		return this;
	}

	public Object getTag() {
		return mTag;
	}

	public Request<?> setRetryPolicy(DefaultRetryPolicy retryPolicy) {
		mRetryPolicy = retryPolicy;
		return this;
	}

	public DefaultRetryPolicy getRetryPolicy() {
		return mRetryPolicy;
	}

	public void cancel() {
		mCanceled = true;
	}

	public boolean isCanceled() {
		return mCanceled;
	}

	/** Extra request headers. */
	public Map<String, String> getHeaders() {
		return Collections.emptyMap();
	}

	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	/** The POST body, or null for none. */
	public byte[] getBody() {
		return null;
	}

	/** Called off the main thread with the body of a 2xx reply, decoded by its charset (UTF-8 if none). */
	protected abstract Response<T> parseNetworkResponse(String response);

	/** Called on the main thread with the parsed result. */
	protected abstract void deliverResponse(T response);

	/** Called on the main thread on a network error, a non-2xx status or a parse failure. */
	public void deliverError(VolleyError error) {
		if (mErrorListener != null) {
			mErrorListener.onErrorResponse(mTag, error);
		}
	}
}
