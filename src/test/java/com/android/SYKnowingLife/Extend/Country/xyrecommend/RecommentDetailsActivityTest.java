/*
 * The test covers the tour detail page, a WebView article with a bottom bar for follow, share and
 * comments, plus JavaScript bridges for images, phone and map. The first test makes the tour info
 * request fail, so sharing has no article to work with. The second test follows the tour and
 * checks that a local refresh broadcast goes out. It then calls each bridge as page script would
 * and inspects the intent each one starts.
 */
package com.android.SYKnowingLife.Extend.Country.xyrecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.LocalBean.NoticeImage;
import com.android.SYKnowingLife.Base.Views.ImageViewsActivity;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallRemarkListActivity;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.ui.RecommendMapActivity;
import com.android.SYKnowingLife.Extend.Country.scenery.view.SharePopupWindiw;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.ui.RecommentDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class RecommentDetailsActivityTest extends RecommendTestBase {

	/** The page calls a bridge the way its JavaScript does. */
	private static void js(WebView web, String bridge, String method, String arg) throws Exception {
		// This fetches the object registered with addJavascriptInterface under that name.
		// Robolectric keeps the object but never calls it.
		Object target = shadowOf(web).getJavascriptInterface(bridge);
		java.lang.reflect.Method m = target.getClass().getMethod(method, String.class);
		// Reflection refuses to call a public method declared in a non-public class, such as an
		// anonymous or private inner bridge, unless it is made accessible.
		m.setAccessible(true);
		// Any exception thrown inside the bridge arrives wrapped in InvocationTargetException and
		// fails the test.
		m.invoke(target, arg);
	}

	@Test
	public void sharingBeforeTheTourHasLoadedIsTold() {
		serveResource("recommend/recommend.json");
		// A reply with Success false and an empty Msg leaves the page with no tour loaded.
		server.put("Tour/GetHvTourListInfo", "{\"Success\":false,\"Msg\":\"\"}");
		login("1001");
		RecommentDetailsActivity activity = Robolectric.buildActivity(RecommentDetailsActivity.class,
				new Intent().putExtra("id", "t1")).setup().get();
		settle();
		activity.findViewById(R.id.business_detail_item_details_fx).performClick();
		assertEquals("未能获取文章信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void followShareCommentsImagesPhoneAndMap() throws Exception {
		serveResource("recommend/recommend.json");
		login("1001");
		final List<String> refreshed = new ArrayList<String>();
		// The receiver is registered before the activity starts, so it is already listening when
		// the follow sends its broadcast.
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshed.add(intent.getAction());
			}
		}, new IntentFilter("RecommentMy.refresh"));
		// As a row of the tour list opens it.
		RecommentDetailsActivity activity = Robolectric.buildActivity(RecommentDetailsActivity.class,
				new Intent().putExtra("id", "t1")).setup().get();
		settle();
		WebView web = (WebView) activity.findViewById(R.id.business_detail_webview);
		assertEquals("file:///android_asset/xfxc/TourScan.html", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/xfxc/TourScan.html");
		// The page reacts to the finished template by loading a javascript: URL that sets the font
		// size.
		assertEquals("javascript:setFontSize(18)", shadowOf(web).getLastLoadedUrl());

		activity.findViewById(R.id.commodity_detail_item_details_attention).performClick();
		settle();
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		// The names come from BecomeRichWebParam.paraPostHvAttention; the values are {id, 0 = not followed yet}.
		String follow = server.posts("tour/PostHvAttention").get(0);
		assertTrue(follow, follow.contains(":\"t1\"") && follow.contains(":0"));
		// Exactly one refresh broadcast follows a successful follow.
		assertEquals("[RecommentMy.refresh]", refreshed.toString());

		activity.findViewById(R.id.business_detail_item_details_fx).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SharePopupWindiw);

		activity.findViewById(R.id.business_detail_item_details_pl).performClick();
		Intent remark = shadowOf(activity).getNextStartedActivity();
		assertEquals(CulturalHallRemarkListActivity.class.getName(), remark.getComponent().getClassName());
		assertEquals("t1", remark.getStringExtra("projectID"));
		// Opening the comments stores a value under "hvRecommendLastTime" plus the tour id. Only
		// the fact that the value is non-empty is checked.
		assertTrue(SharedPreferencesUtil.getStringValueByKey("hvRecommendLastTimet1", "").length() > 0);

		js(web, "seeimg", "clickAndroid", "http://img.example/b.jpg");
		Intent images = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageViewsActivity.class.getName(), images.getComponent().getClassName());
		// The clicked URL is the second of the page's two images, so the zero-based position is 1.
		assertEquals(1, images.getIntExtra("position", -1));
		List<NoticeImage> list = images.getParcelableArrayListExtra("images");
		assertEquals(2, list.size());

		js(web, "tel", "getTel", "13900000000");
		// Only the end of the data URI is checked, so the dial intent's scheme is left unchecked.
		assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().endsWith("13900000000"));

		js(web, "showmap", "ClickToMap", "120.1,30.2");
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(RecommendMapActivity.class.getName(), map.getComponent().getClassName());
		// The bridge passes its argument through unchanged as posXY.
		assertEquals("120.1,30.2", map.getStringExtra("posXY"));
	}
}
