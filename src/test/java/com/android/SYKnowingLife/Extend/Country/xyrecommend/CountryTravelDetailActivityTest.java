/*
 * The test covers the route detail page. The page loads a local HTML template into a WebView and,
 * once the page reports finished, pushes the route data in through a javascript: URL. The first
 * test drives the four bottom bar buttons in turn: comments, collect, share and sign-up. The
 * second test serves a route with FState 2 and no login. In that case collect leads to login
 * without posting, and sign-up is refused with a toast. Both tests must serve their responses
 * before calling open().
 */
package com.android.SYKnowingLife.Extend.Country.xyrecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallRemarkListActivity;
import com.android.SYKnowingLife.Extend.Country.scenery.view.SharePopupWindiw;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.ui.ApplyActivity;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.ui.CountryTravelDetailActivity;
import com.android.SYKnowingLife.Extend.User.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CountryTravelDetailActivityTest extends RecommendTestBase {

	/** Opens the route as its list row does, and lets the page finish loading. */
	private CountryTravelDetailActivity open() {
		CountryTravelDetailActivity activity = Robolectric.buildActivity(CountryTravelDetailActivity.class,
				new Intent().putExtra("id", "r1")).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.wb);
		assertEquals("file:///android_asset/xfxc/TourLine.html", shadowOf(web).getLastLoadedUrl());
		// Robolectric runs no page script and fires no WebViewClient callbacks itself, so
		// onPageFinished is called by hand to start the data injection.
		shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/xfxc/TourLine.html");
		settle();
		return activity;
	}

	@Test
	public void commentCollectShareAndSignUp() {
		serveResource("recommend/recommend.json");
		login("1001");
		CountryTravelDetailActivity activity = open();
		String page = shadowOf((WebView) activity.findViewById(R.id.wb)).getLastLoadedUrl();
		assertTrue(page, page.startsWith("javascript:InitPage({") && page.contains("古村一日游"));
		// Only a substring of the first body sent to that path is checked, and it is the logged-in
		// user's phone number.
		assertTrue(server.posts("Public/GetSiteInfoByPhone").get(0).contains("13800000000"));

		activity.findViewById(R.id.bar_1).performClick();
		Intent remark = shadowOf(activity).getNextStartedActivity();
		assertEquals(CulturalHallRemarkListActivity.class.getName(), remark.getComponent().getClassName());
		assertEquals("r1", remark.getStringExtra("projectID"));
		// The comment list learns which caller opened it through isFromScenery, and this page
		// sends 2.
		assertEquals(2, remark.getIntExtra("isFromScenery", 0));

		activity.findViewById(R.id.bar_2).performClick();
		settle();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		String collect = server.posts("Tourism/PostHvTourismAttention").get(0);
		// Each field is checked as a separate substring, so key order in the body does not matter.
		assertTrue(collect, collect.contains("\"uid\":\"1001\"") && collect.contains("\"id\":\"r1\"") && collect.contains("\"type\":\"0\""));

		activity.findViewById(R.id.bar_3).performClick();
		// Share shows a popup rather than starting an activity, so the latest popup window is
		// inspected.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SharePopupWindiw);

		activity.findViewById(R.id.bar_4).performClick();
		Intent apply = shadowOf(activity).getNextStartedActivity();
		assertEquals(ApplyActivity.class.getName(), apply.getComponent().getClassName());
		assertEquals("r1", apply.getStringExtra("id"));
		// The intent carried only id, so sid and siteName must come from the site lookup that the
		// page made after loading.
		assertEquals("s1", apply.getStringExtra("sid"));
		assertEquals("青山村站", apply.getStringExtra("siteName"));
	}

	@Test
	public void collectNeedsLoginAndClosedRoutesTakeNoSignUp() {
		serveResource("recommend/recommend.json");
		// Only the route info reply is replaced, so every other path still answers from the served
		// resource.
		server.put("Tourism/GetTourismInfo", "{\"Content\":{\"Id\":\"r1\",\"FTitle\":\"古村一日游\",\"FState\":2},"
				+ "\"Success\":true,\"Msg\":\"\",\"Zip\":false}");
		CountryTravelDetailActivity activity = open();
		activity.findViewById(R.id.bar_2).performClick();
		assertEquals(LoginActivity.class.getName(), startedClass(activity));
		assertTrue(server.posts("Tourism/PostHvTourismAttention").isEmpty());

		activity.findViewById(R.id.bar_4).performClick();
		assertEquals("抱歉~此线路暂时不能报名！", ShadowToast.getTextOfLatestToast());
		// The login intent was already taken off the queue by startedClass, so an empty queue
		// shows that sign-up started nothing.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
