/*
 * Drives IndustryMainActivity's product, collect and order tabs, checking the login gate, the
 * order-list requests and the pay popups. orders logs in and switches to the order tab, which
 * posts Order/GetHvOrderList once for each state 0 to 2, and the list then shows three orders.
 * payOrders opens PayPopupWindow for one order, then selects two orders for a merged payment that
 * posts Order/PostHvMergePayment. The started WXPayEntryActivity is answered by building it and
 * handing its result code and intent back to the main screen.
 */
package com.android.SYKnowingLife.Extend.Country.CountryIndustry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.EvlaTix.cnxw.wxapi.WXPayEntryActivity;
import com.android.SYKnowingLife.Extend.Country.CountryIndustry.ui.IndustryMainActivity;
import com.android.SYKnowingLife.Extend.Country.Village.VillageTestBase;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.ui.PayListPopupWindow;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.ui.PayPopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The country-products home, the order lists and paying orders. */
public class IndustryTest extends VillageTestBase {

	/** Three bottom tabs; collect and orders need a login, "from" 1 opens collect. */
	@Test
	public void homeTabs() {
		IndustryMainActivity a = open(IndustryMainActivity.class, fromMenu());
		assertEquals("淘乡味", title(a));
		List<View> rows = rows(shownList(a));
		assertEquals("杨梅", text(rows.get(0), R.id.commodity_item_title));
		ListView list = shownList(a).getRefreshableView();
		// Item positions in the refreshable list count its headers, so the first product row sits
		// at getHeaderViewsCount.
		list.performItemClick(rows.get(0), list.getHeaderViewsCount(), 0);
		Intent product = started(a);
		assertEquals("CountryIndustryProductDetailActivity", startedName(product));
		assertEquals("b1", product.getStringExtra("id"));
		a.findViewById(R.id.ci_sc).performClick();
		assertEquals("LoginActivity", startedClass(a));
		a.findViewById(R.id.ci_dd).performClick();
		assertEquals("LoginActivity", startedClass(a));
		// The login-gated tabs do not switch before login, so the title stays on the home tab.
		assertEquals("淘乡味", title(a));

		login("1001");
		a.findViewById(R.id.ci_sc).performClick();
		settle();
		assertEquals("收藏", title(a));
		assertEquals("茶叶", text(rows(shownList(a)).get(0), R.id.commodity_item_title));
		a.findViewById(R.id.ci_dd).performClick();
		settle();
		assertEquals("订单", title(a));
		// from 1 opens the collect tab directly, which holds one product.
		IndustryMainActivity collect = open(IndustryMainActivity.class, new Intent().putExtra("from", 1));
		assertEquals(1, rows(shownList(collect)).size());
	}

	private IndustryMainActivity orders() {
		login("1001");
		IndustryMainActivity a = open(IndustryMainActivity.class, fromMenu());
		a.findViewById(R.id.ci_dd).performClick();
		settle();
		return a;
	}

	/** All, unpaid and paid orders; only unpaid ones can be paid. */
	@Test
	public void orderLists() {
		IndustryMainActivity a = orders();
		List<String> posts = server.posts("Order/GetHvOrderList");
		// One request per state, each with page 1 and pageSize 20.
		assertEquals(3, posts.size());
		for (int state = 0; state < 3; state++) {
			assertTrue(posts.contains("{\"state\":" + state + ",\"page\":1,\"pageSize\":20}"));
		}
		List<View> rows = rows(shownList(a));
		assertEquals(3, rows.size());
		assertEquals("NO1", text(rows.get(0), R.id.industry_order_no));
		// The amount and the paid state share one text, and the pay button is shown only on unpaid
		// orders.
		assertEquals("¥12.5 未支付", text(rows.get(0), R.id.industry_order_amount));
		assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.industry_order_pay).getVisibility());
		assertEquals("¥3.0 已支付", text(rows.get(2), R.id.industry_order_amount));
		assertEquals(View.GONE, rows.get(2).findViewById(R.id.industry_order_pay).getVisibility());
		int payListButtons = 0;
		// Every TextView found in the window with this text is counted, and two are expected.
		for (TextView tv : findAll(a.getWindow().getDecorView(), TextView.class)) {
			payListButtons += "合并支付".equals(tv.getText().toString()) ? 1 : 0;
		}
		assertEquals(2, payListButtons);
	}

	private static PopupWindow popup() {
		// Returns whichever popup opened last, so after the list popup opens, pay must be checked
		// separately to show it is still showing.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Answers the payment screen the app started, through the payment stand-in. */
	private void answerPayment(IndustryMainActivity a) {
		// Takes the pending start-for-result that the pay button made.
		ShadowActivity.IntentForResult pay = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(WXPayEntryActivity.class.getName(), pay.intent.getComponent().getClassName());
		Activity payment = Robolectric.buildActivity(WXPayEntryActivity.class, pay.intent).setup().get();
		// Building the payment activity runs its own result logic; receiveResult feeds that code
		// and intent back to a, as onActivityResult would.
		shadowOf(a).receiveResult(pay.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		settle();
	}

	/**
	 * An order's pay button opens the pay popup for it (paying one order from there is
	 * PayUtilsTest's); two orders paid together, answered unpaid.
	 */
	@Test
	public void payOrders() {
		IndustryMainActivity a = orders();
		List<View> rows = rows(shownList(a));
		rows.get(0).findViewById(R.id.industry_order_pay).performClick();
		settle();
		PopupWindow pay = popup();
		assertTrue(pay instanceof PayPopupWindow && pay.isShowing());
		assertEquals("NO1", ((TextView) pay.getContentView().findViewById(R.id.pp_orderinfo_tv)).getText().toString());
		pay.dismiss();

		// Both rows' select boxes are ticked before the merged pay, so the popup reads (2).
		rows.get(0).findViewById(R.id.industry_order_select).performClick();
		rows.get(1).findViewById(R.id.industry_order_select).performClick();
		shownText(a, "合并支付").performClick();
		settle();
		pay = popup();
		assertEquals("(2)", ((TextView) pay.getContentView().findViewById(R.id.pp_orderinfo_tv)).getText().toString());
		// Tapping the order info opens PayListPopupWindow, which lists both orders; dismissing it
		// leaves the pay popup up.
		pay.getContentView().findViewById(R.id.pp_orderinfo_ll).performClick();
		PopupWindow list = popup();
		assertTrue(list instanceof PayListPopupWindow);
		assertEquals(2, ((ListView) list.getContentView()).getAdapter().getCount());
		list.dismiss();
		assertTrue(pay.isShowing());
		pay.getContentView().findViewById(R.id.selectpayway_btn).performClick();
		settle();
		// The merged post must name both selected orders by FOID.
		String merged = lastPost("Order/PostHvMergePayment");
		assertTrue(merged.contains("\"FOID\":\"NO1\"") && merged.contains("\"FOID\":\"NO2\""));
		answerPayment(a);
		assertEquals("本次交易支付被取消", ShadowToast.getTextOfLatestToast());
	}

	private static String startedName(Intent intent) {
		// The greedy ".*\." strips everything up to the last dot, so
		// ".ui.CountryIndustryProductDetailActivity" becomes
		// "CountryIndustryProductDetailActivity".
		return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}
}
