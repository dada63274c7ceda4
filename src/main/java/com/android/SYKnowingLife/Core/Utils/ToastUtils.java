/*
 * Shows toasts, using the application instance when no context is given, and ignores null contexts
 * and blank messages.
 */
package com.android.SYKnowingLife.Core.Utils;

import android.content.Context;
import android.widget.Toast;

import com.android.SYKnowingLife.KLApplication;

public class ToastUtils {

	public static void showMessage(String msg) {
		showMessage(KLApplication.getInstance_2(), msg);
	}

	public static void showMessage(Context context, String msg) {
		showMessage(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showMessage(Context context, String msg, int duration) {
		// An empty message shows nothing.
		if (context == null || StringUtils.isEmpty(msg)) {
			return;
		}
		// Reached only with a context and a message that has at least one non-whitespace
		// character, because StringUtils.isEmpty trims before checking.
		Toast.makeText(context, msg, duration).show();
	}
}
