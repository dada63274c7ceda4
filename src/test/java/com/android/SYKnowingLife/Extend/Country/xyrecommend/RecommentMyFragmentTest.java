/*
 * The test checks the collect tab. After login, the tab loads collected tours with type 2 from
 * page 1. When a RecommentMy.refresh local broadcast arrives, it reloads, and the new rows replace
 * the old ones rather than being added to them.
 */
package com.android.SYKnowingLife.Extend.Country.xyrecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.ui.RecommentCollectFragment;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.ui.RecommentMainActiviy1;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RecommentMyFragmentTest extends RecommendTestBase {

	@Test
	public void collectedToursReloadOnTheRefreshBroadcast() {
		serveResource("recommend/recommend.json");
		login("1001");
		RecommentMainActiviy1 activity = Robolectric.buildActivity(RecommentMainActiviy1.class,
				new Intent().putExtra("AreaId", "a1")).setup().get();
		settle();
		activity.findViewById(R.id.ci_dd).performClick();
		settle();
		assertEquals("收藏", title(activity).getText().toString());
		String body = server.posts("Tour/GetHvTourList").get(0);
		assertTrue(body, body.startsWith("{\"type\":2,") && body.contains("\"page\":1"));
		// The same list view is checked after the broadcast, so the reload must refill this view
		// rather than a new one.
		PullToRefreshListView list = collectList(activity);
		assertEquals(10, rows(list));

		// The tour detail page sends this after a follow or unfollow.
		server.put("Tour/GetHvTourList", "{\"Content\":[{\"Id\":\"t9\",\"FTitle\":\"新关注\"}],\"Success\":true,\"Msg\":\"1\",\"Zip\":false}");
		LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("RecommentMy.refresh"));
		settle();
		// There is exactly one extra request: the first load plus the reload triggered by the
		// broadcast.
		assertEquals(2, server.posts("Tour/GetHvTourList").size());
		// The one-item reply replaces the ten earlier rows, giving 1 rather than 11.
		assertEquals(1, rows(list));
	}

	/**
	 * This returns the list of the first collect fragment found, and that fragment's view must
	 * already exist.
	 */
	private static PullToRefreshListView collectList(RecommentMainActiviy1 activity) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof RecommentCollectFragment) {
				return (PullToRefreshListView) f.getView().findViewById(R.id.app_base_layout_listview);
			}
		}
		throw new AssertionError("收藏 not shown");
	}
}
