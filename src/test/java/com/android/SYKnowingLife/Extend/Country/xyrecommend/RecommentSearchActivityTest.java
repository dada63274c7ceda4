/*
 * The test covers the standalone tour search, which queries as the text changes. A prompt shows
 * while the box is empty. A keyword loads page 1, a pull up loads page 2, and a new keyword starts
 * again at page 1. If the box is cleared before a reply arrives, the list must end up empty, so
 * the late reply is not shown.
 */
package com.android.SYKnowingLife.Extend.Country.xyrecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.ui.RecommentSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class RecommentSearchActivityTest extends RecommendTestBase {

	/**
	 * This returns the body of the most recent tour list request and throws if none was sent.
	 */
	private String lastPost() {
		List<String> posts = server.posts("Tour/GetHvTourList");
		return posts.get(posts.size() - 1);
	}

	@Test
	public void searchesByKeywordPagedAndANewKeywordStartsAgain() {
		serveResource("recommend/recommend.json");
		RecommentSearchActivity activity = Robolectric.buildActivity(RecommentSearchActivity.class).setup().get();
		EditText search = (EditText) activity.findViewById(R.id.media_search_find_et);
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.media_search_listview);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.media_search_prompt).getVisibility());

		search.setText("竹");
		settle();
		// A search request starts with type 1 followed by the keyword.
		assertTrue(lastPost(), lastPost().startsWith("{\"type\":1,\"keyword\":\"竹\",") && lastPost().contains("\"page\":1"));
		assertEquals(View.GONE, activity.findViewById(R.id.media_search_prompt).getVisibility());
		assertEquals(10, rows(list));
		pullUp(list);
		settle();
		assertTrue(lastPost(), lastPost().contains("\"page\":2"));
		assertEquals(12, rows(list));

		search.setText("竹林");
		settle();
		assertTrue(lastPost(), lastPost().contains("\"keyword\":\"竹林\"") && lastPost().contains("\"page\":1"));
		// The list is back to 10 rows because the new keyword's page 1 replaces the earlier 12.
		assertEquals(10, rows(list));

		search.setText("竹");
		search.setText(""); // cleared before the reply came
		settle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.media_search_prompt).getVisibility());
		// The reply to "竹" arrived after the clear, but it still left no rows.
		assertEquals(0, rows(list));
		activity.findViewById(R.id.media_search_cancle).performClick();
		assertTrue(activity.isFinishing());
	}
}
