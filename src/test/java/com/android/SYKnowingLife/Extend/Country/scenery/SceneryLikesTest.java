/*
 * Opens my likes from the me tab and checks its paging. The first request asks for page 1 of 10
 * with listType 2. A drag up at the end loads page 2 and shows the no-more footer. A drag down
 * from the top reloads page 1 and restores the load-more footer.
 */
package com.android.SYKnowingLife.Extend.Country.scenery;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMainActivity1;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMyFragment;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMyLikeActivity;

import org.junit.Test;

public class SceneryLikesTest extends SceneryTestBase {

	@Test
	public void myLikesPageAndRefreshOnPull() {
		login("1001");
		SceneryMainActivity1 home = openScenery();
		home.findViewById(R.id.publish_next1).performClick();
		settle();
		shown(home, SceneryMyFragment.class).getView().findViewById(R.id.scenery_my_likenum).performClick();
		SceneryMyLikeActivity likes = (SceneryMyLikeActivity) openStarted();
		// Index 1, because the home feed made the first list post; name is null here, where the
		// feed sends an empty string.
		assertEquals("{\"uid\":\"1001\",\"listType\":2,\"name\":null,\"page\":1,\"pageSize\":10}", server.posts("Scenery/GetHvSceneryList").get(1));
		PullToRefreshListView pull = (PullToRefreshListView) likes.findViewById(R.id.app_base_layout_listview);
		ListView list = pull.getRefreshableView();
		assertEquals(10, rows(list).size());

		scrollToEnd(list);
		drag(pull, 400, 100);
		settle();
		assertEquals("{\"uid\":\"1001\",\"listType\":2,\"name\":null,\"page\":2,\"pageSize\":10}", last("Scenery/GetHvSceneryList"));
		// 10 + 2 = 12 rows; the short page ends the list, as the footer then shows.
		assertEquals(12, rows(list).size());
		assertEquals("没有更多数据了", footer(list));

		scrollToTop(list);
		// The drag from y 50 to y 350 moves downward at the top of the list, which refreshes it.
		drag(pull, 50, 350);
		settle();
		assertEquals("{\"uid\":\"1001\",\"listType\":2,\"name\":null,\"page\":1,\"pageSize\":10}", last("Scenery/GetHvSceneryList"));
		// The refresh replaces the rows with page 1 alone.
		assertEquals(10, rows(list).size());
		assertEquals("上拉加载更多", footer(list));
	}
}
