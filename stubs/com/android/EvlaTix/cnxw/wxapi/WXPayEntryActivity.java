/*
 * Stand-in for the payment SDK's activity that the app starts by ComponentName
 * (<package>.wxapi.WXPayEntryActivity, charge in extra "com.pingplusplus.android.PaymentActivity.CHARGE").
 * No payment is made: it always answers unpaid (pay_result "cancel"). Only test code may set
 * payResult to another answer.
 */
package com.android.EvlaTix.cnxw.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {
	/** For tests only. */
	public static String payResult = "cancel";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", payResult);
		data.putExtra("error_msg", "cancel".equals(payResult) ? "user_cancelled" : "");
		data.putExtra("extra_msg", "");
		setResult(RESULT_OK, data);
		finish();
	}
}
