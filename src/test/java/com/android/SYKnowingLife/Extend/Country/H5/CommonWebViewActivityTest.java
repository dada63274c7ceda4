/*
 * Tests the H5 web container activity in two modes. In plain mode it loads the page URL as given.
 * In JS-framework mode it injects the framework once the page finishes loading. Each test opens a
 * fresh activity through H5TestBase.open and then drives the captured WebView's client directly.
 * It checks what the activity loads, starts or finishes in response to title-bar taps, back
 * presses, special URLs, ordinary links and a missing PageUrl.
 */
package com.android.SYKnowingLife.Extend.Country.H5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.SYKnowingLife.Extend.Country.diary.ui.DiaryAddActivity;

import org.junit.Test;

/** The H5 container: plain and JS-framework mode, title actions, URL hooks, an empty PageUrl. */
public class CommonWebViewActivityTest extends H5TestBase {

	@Test
	public void loadsPagesAndHandlesTitleActionsAndHooks() {
		startHome();
		// Position 2 of the home grid opens the page in plain mode, so the URL is loaded as given,
		// ending in an empty token parameter.
		open(tapModule(2)); // 全民健身: plain mode
		assertEquals("http://h5.gamma.example/qmjr?token=", lastUrl());
		page.onLeftClick(); // a root page of the H5 host: the page's own back
		assertEquals("javascript:leftClickfun(0)", lastUrl());
		page.onRightClick();
		assertEquals("javascript:rightClickfun(0)", lastUrl());
		// NavigatorInit names "onMid" as midContent, so a middle tap afterwards loads it as a
		// javascript: call.
		js("Navigator", "NavigatorInit", "{\"title\":\"健身\",\"midType\":1,\"midContent\":\"onMid\"}");
		page.onMiddleClick();
		assertEquals("javascript:onMid()", lastUrl());

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://newwd");
		Intent it = nextStarted();
		assertEquals(DiaryAddActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(1, it.getIntExtra("diaryType", 0));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://back");
		assertTrue(page.isFinishing());

		// A child page goes back in its history before it closes.
		open(new Intent().putExtra("PageUrl", "http://shop.example/a").putExtra("from", 2));
		// With history available, back goes back once and leaves the page open. The second press,
		// with no history left, closes it.
		shadowOf(web).setCanGoBack(true);
		page.onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(page.isFinishing());
		shadowOf(web).setCanGoBack(false);
		page.onBackPressed();
		assertTrue(page.isFinishing());

		// JS-framework mode: the framework is injected once the page has loaded.
		open(new Intent().putExtra("PageUrl", "http://h5.gamma.example/js").putExtra("urlMode", 1));
		assertEquals("http://h5.gamma.example/js", lastUrl());
		// Injection is triggered by onPageFinished; settle lets the queued injection run before
		// the last loaded URL is read.
		shadowOf(web).getWebViewClient().onPageFinished(web, lastUrl());
		settle();
		assertEquals("javascript:injectFinish()", lastUrl());

		// An intent with no PageUrl finishes the activity during setup.
		open(new Intent());
		assertTrue(page.isFinishing());
	}

	@Test
	public void aPhoneLinkOpensTheDialerAndAnotherSiteTheBrowser() {
		open(new Intent().putExtra("PageUrl", "http://shop.example/contact"));
		// A tel: link is consumed (returns true) and handed to an ACTION_VIEW intent carrying the
		// same URI.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());

		// Links on the opened site's host or the H5 host return false, so the WebView loads them
		// itself. Any other host goes to an external ACTION_VIEW.
		assertFalse("the opened site stays", shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://shop.example/2"));
		assertFalse("the H5 pages stay", shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://h5.gamma.example/a"));
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page"));
		Intent browser = nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://other.example/page", browser.getDataString());
	}
}
