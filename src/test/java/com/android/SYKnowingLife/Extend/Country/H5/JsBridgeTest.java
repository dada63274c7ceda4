/*
 * Tests the JavaScript bridges that the H5 page can call: navigator title, payment, share, map,
 * SMS, phone, footprint and share with score. Each call goes through H5TestBase.js exactly as page
 * script would. The test then checks the intent started, the URL loaded back into the page, the
 * share recorded in ShareAction.SENT, or the request posted to the server. All calls act on the
 * same opened page, in order.
 */
package com.android.SYKnowingLife.Extend.Country.H5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.android.EvlaTix.cnxw.wxapi.WXPayEntryActivity;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.ui.RecommendMapActivity;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryDetailsActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The H5 page's JavaScript bridges. */
public class JsBridgeTest extends H5TestBase {

	@Test
	public void bridgesReachTheirNativeParts() {
		startHome();
		open(tapModule(2));

		// The title given to NavigatorInit must show up as a TextView anywhere in the window.
		js("Navigator", "NavigatorInit", "{\"title\":\"全民健身\",\"rightContent\":\"分享\"}");
		assertTrue(text(page.getWindow().getDecorView(), "全民健身"));

		// Payment: the stand-in answers unpaid and the page's callback is told so.
		js("PingPlusPlus", "setCharge", "{\"id\":\"ch_1\"}", "payBack");
		ShadowActivity.IntentForResult pay = shadowOf(page).getNextStartedActivityForResult();
		// The payment screen is addressed by a class name built from the app's package name plus
		// ".wxapi.WXPayEntryActivity".
		assertEquals(page.getPackageName() + ".wxapi.WXPayEntryActivity", pay.intent.getComponent().getClassName());
		Activity payment = Robolectric.buildActivity(WXPayEntryActivity.class, pay.intent).setup().get();
		// The payment activity's own result code and data are passed back to the page. Its answer
		// is "cancel", which the page receives through payBack.
		shadowOf(page).receiveResult(pay.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		assertTrue(lastUrl(), lastUrl().startsWith("javascript:payBack({\"result\":\"cancel\""));

		js("Share", "setShareUrl", "share_wx", "标题", "内容", "http://h5.gamma.example/s", "");
		// ShareAction.SENT records every share sent, so the newest share is its last entry.
		ShareAction sent = ShareAction.SENT.get(ShareAction.SENT.size() - 1);
		assertEquals(SHARE_MEDIA.WEIXIN, sent.platform);
		assertEquals("内容", sent.text);
		assertEquals("http://h5.gamma.example/s", sent.targetUrl);
		// After a share through this bridge, the isComeNotice preference is stored as 0.
		assertEquals(0, SharedPreferencesUtil.getIntValueByKey("isComeNotice", -1));

		js("Map", "GetMapParameter", "120.1", "30.2");
		Intent it = nextStarted();
		assertEquals(RecommendMapActivity.class.getName(), it.getComponent().getClassName());
		// The map bridge joins its two arguments with a comma: "120.1" and "30.2" become
		// "120.1,30.2".
		assertEquals("120.1,30.2", it.getStringExtra("posXY"));

		js("XX", "OpeanShortSingal", "你好", "10086");
		it = nextStarted();
		// The SMS bridge builds a smsto: URI from the number and puts the message in sms_body.
		assertEquals("smsto:10086", it.getDataString());
		assertEquals("你好", it.getStringExtra("sms_body"));
		js("PhoneHelp", "PhoneCall", "10010");
		assertEquals("tel:10010", nextStarted().getDataString());

		js("Country", "setFootprint", "f1", "u1");
		it = nextStarted();
		assertEquals(SceneryDetailsActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("f1", it.getStringExtra("id"));

		// Share with score: a score post and the share popup.
		js("ShowUrl", "ToShare", "http://h5.gamma.example/s");
		assertEquals(1, server.posts("PostSysUpdateUserScore").size());
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
	}

	/**
	 * Depth-first search for a TextView whose whole text equals s; partial matches do not count.
	 */
	private static boolean text(android.view.View v, String s) {
		if (v instanceof android.widget.TextView && s.equals(((android.widget.TextView) v).getText().toString())) {
			return true;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				if (text(((android.view.ViewGroup) v).getChildAt(i), s)) {
					return true;
				}
			}
		}
		return false;
	}
}
