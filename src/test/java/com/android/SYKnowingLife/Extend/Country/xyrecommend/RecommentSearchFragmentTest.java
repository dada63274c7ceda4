/*
 * The test covers the search box inside the 乡游 tab of the tour screen, which follows the same
 * paging rules as the standalone search. A keyword loads page 1, a pull up loads page 2, and a
 * pull after the last page toasts without sending a request. Clearing the box before a reply
 * leaves the list empty. Searching again refills the list, and its first row opens the tour
 * detail.
 */
package com.android.SYKnowingLife.Extend.Country.xyrecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.music.view.SearchEditText;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.ui.RecommentAcFragment;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.ui.RecommentDetailsActivity;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.ui.RecommentMainActiviy1;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class RecommentSearchFragmentTest extends RecommendTestBase {

	private String lastPost() {
		List<String> posts = server.posts("Tour/GetHvTourList");
		return posts.get(posts.size() - 1);
	}

	@Test
	public void theTourTabSearchesByKeywordPaged() {
		serveResource("recommend/recommend.json");
		RecommentMainActiviy1 activity = Robolectric.buildActivity(RecommentMainActiviy1.class,
				new Intent().putExtra("AreaId", "a1")).setup().get();
		settle();
		activity.findViewById(R.id.ci_sc).performClick();
		settle();
		// The loop keeps the last RecommentAcFragment found. If none exists, tab stays null and
		// the next line fails.
		Fragment tab = null;
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof RecommentAcFragment) {
				tab = f;
			}
		}
		SearchEditText search = (SearchEditText) tab.getView().findViewById(R.id.ml_set);
		PullToRefreshListView list = (PullToRefreshListView) tab.getView().findViewById(R.id.app_base_layout_listview);

		search.setText("竹");
		settle();
		assertTrue(lastPost(), lastPost().startsWith("{\"type\":1,\"keyword\":\"竹\",") && lastPost().contains("\"page\":1"));
		assertEquals(10, rows(list));
		pullUp(list);
		settle();
		assertTrue(lastPost(), lastPost().contains("\"page\":2"));
		assertEquals(12, rows(list));
		int sent = server.posts("Tour/GetHvTourList").size();
		pullUp(list);
		settle();
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		// The unchanged count shows that the pull after page 2 sent nothing.
		assertEquals(sent, server.posts("Tour/GetHvTourList").size());

		search.setText("竹林");
		search.setText(""); // cleared before the reply came
		settle();
		assertEquals(0, rows(list));
		// Searching again refills the list so that there is a row to click.
		search.setText("竹");
		settle();

		// getChildAt reaches only laid-out children, so the list is scrolled to the top to bring
		// the first row back into view.
		scrollToEnd(list.getRefreshableView(), -1);
		list.getRefreshableView().getChildAt(list.getRefreshableView().getHeaderViewsCount()).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(RecommentDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("t1", detail.getStringExtra("id"));
	}
}
