/*
 * Writes error and debug messages to the Android log, using a fixed default tag for one-argument
 * errors.
 */
package com.android.SYKnowingLife.Core.Utils;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "KnowingLife";

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		// String.valueOf turns a null message into the text "null" before it is logged.
		Log.e(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
