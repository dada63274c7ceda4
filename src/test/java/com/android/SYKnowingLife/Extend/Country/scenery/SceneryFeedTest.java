/*
 * Walks the scenery home feed. The first load posts page 1 of 10 with empty uid and name, and a
 * drag up at the end loads page 2. A search posts the trimmed name and restarts at page 1.
 * Clicking the carousel page on screen opens its topic. Requests are checked by index in the order
 * the screen posts them, so one more or one fewer post in any step shifts every later index.
 */
package com.android.SYKnowingLife.Extend.Country.scenery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.music.view.SearchEditText;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMainActivity1;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMainFragment;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.ScenerySpecialFragment;

import org.junit.Test;

public class SceneryFeedTest extends SceneryTestBase {

	@Test
	public void feedPagesSearchesAndTheCarouselOpensATopic() {
		login("1001");
		SceneryMainActivity1 home = openScenery();
		View page = shown(home, SceneryMainFragment.class).getView();
		PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.app_base_layout_listview);
		ListView rows = list.getRefreshableView();
		assertEquals("{\"uid\":\"\",\"listType\":0,\"name\":\"\",\"page\":1,\"pageSize\":10}",
				server.posts("Scenery/GetHvSceneryList").get(0));
		assertEquals(10, rows(rows).size());
		// The row's texts joined in view order.
		assertEquals("老王|06-01|关注|风景1|油菜花|2|评论|赏", rows(rows).get(0));
		// The carousel counter reads page 1 of 2.
		assertEquals("1/2", ((TextView) page.findViewById(R.id.scenery_main_List_header_tv)).getText().toString());

		// Scrolling to the end first makes the drag from y 400 to y 100, an upward move, load the
		// next page.
		scrollToEnd(rows);
		drag(list, 400, 100);
		settle();
		assertEquals("{\"uid\":\"\",\"listType\":0,\"name\":\"\",\"page\":2,\"pageSize\":10}",
				server.posts("Scenery/GetHvSceneryList").get(1));
		// Page 2 held two more rows: 10 + 2 = 12.
		assertEquals(12, rows(rows).size());

		SearchEditText search = (SearchEditText) page.findViewById(R.id.ml_set);
		// The trailing space is trimmed, so the request's name is "风景1".
		search.getEditText().setText("风景1 ");
		settle();
		search.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		// Index 3 is the fourth list post, so one more post comes between page 2 and this search.
		assertEquals("{\"uid\":\"\",\"listType\":0,\"name\":\"风景1\",\"page\":1,\"pageSize\":10}",
				server.posts("Scenery/GetHvSceneryList").get(3));

		ViewPager carousel = (ViewPager) page.findViewById(R.id.scenery_main_List_header_viewpager);
		for (int i = 0; i < carousel.getChildCount(); i++) {
			// Only the child whose left edge equals the pager's scroll offset is the page on
			// screen; the other children are pages kept off screen.
			if (carousel.getChildAt(i).getLeft() == carousel.getScrollX()) {
				carousel.getChildAt(i).performClick(); // the page on screen
			}
		}
		settle();
		shown(home, ScenerySpecialFragment.class);
		// The topic id t1 comes from the clicked carousel page.
		assertEquals("{\"id\":\"t1\"}", server.posts("Scenery/GetSceneryTagsInfo").get(0));
	}
}
