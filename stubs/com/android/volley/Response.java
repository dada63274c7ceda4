/*
 * Stand-in for com.android.volley.Response of the modified Volley the app was built with: its
 * listeners also receive the request's tag.
 */
package com.android.volley;

public class Response<T> {

	public interface Listener<T> {
		void onResponse(Object tag, T response);
	}

	public interface ErrorListener {
		void onErrorResponse(Object tag, VolleyError error);
	}

	public static <T> Response<T> success(T result) {
		return new Response<T>(result, null);
	}

	public static <T> Response<T> error(VolleyError error) {
		return new Response<T>(null, error);
	}

	public final T result;
	public final VolleyError error;

	private Response(T result, VolleyError error) {
		this.result = result;
		this.error = error;
	}

	public boolean isSuccess() {
		return error == null;
	}
}
