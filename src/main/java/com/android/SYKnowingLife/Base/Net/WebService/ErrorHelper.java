/*
 * Turns a network error into a Chinese user message: a server error with its status code, a
 * timeout, or else a connection failure.
 */
package com.android.SYKnowingLife.Base.Net.WebService;

import android.content.Context;

import com.android.volley.VolleyError;

import java.net.SocketTimeoutException;

public class ErrorHelper {

	public static String getMessage(VolleyError error, Context context) {
		// The status code is checked first, so a timeout that carries a code is reported as a
		// server error. A null error gives the connection message.
		if (error != null && error.getStatusCode() > 0) {
			return "服务器异常，请稍后重试(" + error.getStatusCode() + ")";
		}
		if (error != null && error.getCause() instanceof SocketTimeoutException) {
			return "网络请求超时，请稍后重试";
		}
		return "网络连接失败，请检查网络设置";
	}
}
