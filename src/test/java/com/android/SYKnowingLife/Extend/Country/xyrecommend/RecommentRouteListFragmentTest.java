/*
 * The test covers the route tab of the tour screen, which holds one list page per status, and each
 * page requests its own list at startup. On the 所有 page it checks paging. A pull up fetches page 2
 * and appends it. A further pull after that toasts and sends no request. A pull down reloads page
 * 1. Clicking a row opens the route detail with the route's id.
 */
package com.android.SYKnowingLife.Extend.Country.xyrecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.ui.CountryTravelDetailActivity;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.ui.RecommentMainActiviy1;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.ui.RecommentRouteFragment;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.ui.RecommentRouteListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecommentRouteListFragmentTest extends RecommendTestBase {

	@Test
	public void routesByStatusArePagedAndRefreshed() {
		serveResource("recommend/recommend.json");
		RecommentMainActiviy1 activity = Robolectric.buildActivity(RecommentMainActiviy1.class,
				new Intent().putExtra("AreaId", "a1")).setup().get();
		settle();

		List<String> tabs = new ArrayList<String>();
		for (TextView tab : findAll(activity.findViewById(R.id.ci_fl), TextView.class)) {
			tabs.add(tab.getText().toString());
		}
		assertTrue(tabs.toString(), tabs.containsAll(Arrays.asList("所有", "预告", "进行中", "历史")));
		// One page per status: 所有 9, 预告 0, 进行中 1, 历史 2.
		List<String> types = new ArrayList<String>();
		for (String body : server.posts("Tourism/GetTourismList")) {
			// Each body is reduced to the digits after "type":. A body without that key stays
			// whole and matches none of the expected values.
			types.add(body.replaceAll(".*\"type\":(\\d+).*", "$1"));
		}
		// containsAll ignores both order and extra entries, so the pages may request in any order.
		assertTrue(types.toString(), types.containsAll(Arrays.asList("9", "0", "1", "2")));

		PullToRefreshListView list = allPage(activity);
		assertEquals(10, rows(list));
		pullUp(list);
		settle();
		// Page 1 gives 10 rows and page 2 adds 2, for 12 in all.
		assertEquals(12, rows(list));
		List<String> posts = server.posts("Tourism/GetTourismList");
		String last = posts.get(posts.size() - 1);
		assertTrue(last, last.contains("\"page\":2"));

		int sent = server.posts("Tourism/GetTourismList").size();
		pullUp(list);
		settle();
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		// The unchanged count shows that the third pull sent no request.
		assertEquals(sent, server.posts("Tourism/GetTourismList").size());

		pullDown(list);
		settle();
		// A pull down restarts from page 1 and drops the appended rows, going from 12 back to 10.
		assertEquals(10, rows(list));

		// The first data row sits after the header views, so its child index equals the header
		// count.
		list.getRefreshableView().getChildAt(list.getRefreshableView().getHeaderViewsCount()).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(CountryTravelDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("r1", detail.getStringExtra("id"));
	}

	/**
	 * The status pages are nested inside the route fragment, so its child fragment manager is
	 * searched.
	 */
	private static PullToRefreshListView allPage(RecommentMainActiviy1 activity) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof RecommentRouteFragment) {
				for (Fragment page : f.getChildFragmentManager().getFragments()) {
					// The fragmentTag argument 0 picks out the 所有 page among the status pages.
					if (page instanceof RecommentRouteListFragment && page.getArguments().getInt("fragmentTag") == 0) {
						return (PullToRefreshListView) page.getView().findViewById(R.id.app_base_layout_listview);
					}
				}
			}
		}
		throw new AssertionError("no 所有 page");
	}
}
