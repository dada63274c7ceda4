/*
 * Stand-in for com.android.volley.VolleyError of the modified Volley the app was built with.
 * getStatusCode() is the HTTP status of a non-2xx reply, 0 when no reply came (the cause then
 * holds the IOException).
 */
package com.android.volley;

public class VolleyError extends Exception {

	private final int mStatusCode;

	public VolleyError(String message, Throwable cause) {
		super(message, cause);
		mStatusCode = 0;
	}

	public VolleyError(Throwable cause) {
		super(cause);
		mStatusCode = 0;
	}

	public VolleyError(String message, int statusCode) {
		super(message);
		mStatusCode = statusCode;
	}

	public int getStatusCode() {
		return mStatusCode;
	}
}
