/*
 * Hands phone numbers to the system dialer and SMS composer through implicit intents; nothing is
 * dialled or sent without the user confirming.
 */
package com.android.SYKnowingLife.Core.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打电话、发短信（交给系统的拨号和短信界面）
 */
public class CallUtil {

	public static void DialPhone(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		// Without NEW_TASK, starting an activity from a non-Activity context such as the
		// application fails.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void sendMsg(String number, String msg, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		// "sms_body" pre-fills the composer text.
		intent.putExtra("sms_body", msg);
		activity.startActivity(intent);
	}

	public static void SendMsg(String number, Activity activity) {
		// Opens the composer with an empty body.
		sendMsg(number, "", activity);
	}
}
