/*
 * Drives order payment, starting from an unpaid order's pay broadcast. The host shows a pay popup,
 * and confirming it posts the order to Order/PostHvPayment. The returned charge starts
 * WXPayEntryActivity for a result, and that result decides the toast, whether the charge is
 * confirmed with the server, and whether Pay.Success is broadcast. WXPayEntryActivity.payResult is
 * a static that the tests set to choose the payment answer. It outlives each test, so unpaidAgain
 * resets it. pay must follow every confirm click that starts a payment, because it takes the next
 * activity started for a result.
 */
package com.android.SYKnowingLife.Extend.Country.buyCommodity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.EvlaTix.cnxw.wxapi.WXPayEntryActivity;
import com.android.SYKnowingLife.AppTestBase;
import com.android.SYKnowingLife.Extend.Country.CountryIndustry.ui.IndustryMainActivity;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.ui.PayPopupWindow;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class PayUtilsTest extends AppTestBase {

	@After
	public void unpaidAgain() {
		// Without this reset, a later test would start with the last answer set here.
		WXPayEntryActivity.payResult = "cancel";
	}

	/** Runs the payment activity the app started and hands its answer back, as the system does. */
	private static void pay(IndustryMainActivity host) {
		// If the confirm click started nothing, this returns null and the next line throws
		// NullPointerException.
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(WXPayEntryActivity.class.getName(), started.intent.getComponent().getClassName());
		// The charge passed to the payment screen must carry the charge id ch_001 that the tests
		// expect back from the order post.
		assertTrue(started.intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("ch_001"));
		// Only create() is run; the result code and result intent are read right after it.
		WXPayEntryActivity payment = Robolectric.buildActivity(WXPayEntryActivity.class, started.intent).create().get();
		// Hands the result back as the system would after the payment screen finishes, which calls
		// the host's onActivityResult.
		shadowOf(host).receiveResult(started.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
	}

	private static IndustryMainActivity openProducts() {
		return Robolectric.buildActivity(IndustryMainActivity.class).setup().get();
	}

	/** An unpaid order's pay button sends this broadcast; the host shows the pay popup. */
	private static PayPopupWindow payPopup(IndustryMainActivity host) {
		// The extras describe an order: id o1, number NO1, price 12.5 as a float, and type 0.
		LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("i.singlepay").putExtra("orderId", "o1")
				.putExtra("orderNo", "NO1").putExtra("price", 12.5f).putExtra("type", 0));
		// Local broadcasts are delivered through the main looper, so the looper is idled before
		// looking for the popup.
		shadowOf(Looper.getMainLooper()).idle();
		// The cast fails if the latest popup is some other kind.
		return (PayPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void payAnOrderUnpaidThenPaid() {
		serveResource("recommend/recommend.json");
		login("1001");
		IndustryMainActivity host = openProducts();
		settle();
		final List<String> sent = new ArrayList<String>();
		// Records each Pay.Success broadcast, so the test can check that exactly one is sent, and
		// only after a paid answer.
		LocalBroadcastManager.getInstance(host).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				sent.add(intent.getAction());
			}
		}, new IntentFilter("Pay.Success"));

		PayPopupWindow popup = payPopup(host);
		View content = popup.getContentView();
		// The float 12.5 is shown with two decimals after the currency sign.
		assertEquals("¥12.50", ((TextView) content.findViewById(R.id.pp_price)).getText().toString());
		assertEquals(View.GONE, content.findViewById(R.id.selectpayway_rl_wx).getVisibility());

		// Chooses the other payment option; its order post carries FPayType 5.
		content.findViewById(R.id.selectpayway_rl_yl).performClick();
		content.findViewById(R.id.selectpayway_btn).performClick();
		settle();
		String order = server.posts("Order/PostHvPayment").get(0);
		// The message argument prints the whole body when the check fails. FOID carries the order
		// number NO1, not the order id o1.
		assertTrue(order, order.contains("\"FOID\":\"NO1\"") && order.contains("\"FPayType\":5") && order.contains("\"CCode\":\"CNXW\""));
		pay(host);
		settle();
		// A cancel answer gives only a toast: no confirm post and no broadcast.
		assertEquals("本次交易支付被取消", ShadowToast.getTextOfLatestToast());
		assertTrue(server.posts("Order/PostHvPaymentResultcConfirmed").isEmpty());
		assertTrue(sent.isEmpty());

		// The confirm button of the same popup is clicked again, so the popup is still usable
		// after a cancelled payment.
		WXPayEntryActivity.payResult = "success";
		content.findViewById(R.id.selectpayway_btn).performClick();
		settle();
		pay(host);
		settle();
		// A success answer posts the charge id once for confirmation, shows the completion toast,
		// broadcasts Pay.Success and closes the popup.
		assertEquals("[{\"result\":{\"id\":\"ch_001\"}}]", server.posts("Order/PostHvPaymentResultcConfirmed").toString());
		assertEquals("支付完成", ShadowToast.getTextOfLatestToast());
		assertEquals("[Pay.Success]", sent.toString());
		assertFalse(popup.isShowing());
	}

	@Test
	public void failedChargesAndPaymentAnswersAreToldToTheUser() {
		serveResource("recommend/recommend.json");
		login("1001");
		IndustryMainActivity host = openProducts();
		settle();
		View confirm = payPopup(host).getContentView().findViewById(R.id.selectpayway_btn);
		// Each pair is a payment answer and the toast it gives; the answer "unknown" is toasted as
		// it stands.
		String[][] answers = { { "fail", "支付失败，请重试" }, { "invalid", "未安装支付插件" }, { "unknown", "unknown" } };
		for (String[] answer : answers) {
			WXPayEntryActivity.payResult = answer[0];
			confirm.performClick();
			settle();
			pay(host);
			settle();
			assertEquals(answer[1], ShadowToast.getTextOfLatestToast());
		}
		// None of these three answers posts a confirmation.
		assertTrue(server.posts("Order/PostHvPaymentResultcConfirmed").isEmpty());

		// A paid charge without an id cannot be confirmed.
		server.put("Order/PostHvPayment", "{\"Content\":{\"no\":\"ch_001\"},\"Success\":true,\"Msg\":\"\",\"Zip\":false}");
		WXPayEntryActivity.payResult = "success";
		confirm.performClick();
		settle();
		pay(host);
		settle();
		// A success answer whose charge has no id ends with the contact-support toast instead of
		// the completion one.
		assertEquals("订单确认异常,请联系客服人员查询订单状态.", ShadowToast.getTextOfLatestToast());

		// The server refuses the order: its message is shown and no payment starts.
		server.put("Order/PostHvPayment", "{\"Content\":null,\"Success\":false,\"Msg\":\"订单已关闭\",\"Zip\":false}");
		confirm.performClick();
		settle();
		assertEquals("订单已关闭", ShadowToast.getTextOfLatestToast());
		// Nothing was started for a result, so the payment screen never opened.
		assertEquals(null, shadowOf(host).getNextStartedActivityForResult());
	}
}
