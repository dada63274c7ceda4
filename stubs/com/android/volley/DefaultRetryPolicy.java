/*
 * Stand-in for com.android.volley.DefaultRetryPolicy: carries the timeout a request is made with
 * (NewApiRequestHelper.setTIMEOUT). The retry count and backoff are ignored: no retry is made.
 */
package com.android.volley;

public class DefaultRetryPolicy {

	private final int mTimeoutMs;

	public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
		mTimeoutMs = initialTimeoutMs;
	}

	public int getCurrentTimeout() {
		return mTimeoutMs;
	}
}
