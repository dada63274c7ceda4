/*
 * Checks the author page reached from a feed row's avatar. The page loads the author's info and
 * their posts by uid, and the header shows the name and counts. Each tab posts the same list
 * action with its own type. The header's texts come back joined by "|" and are cut at the first
 * tab label, so only the info part is compared.
 */
package com.android.SYKnowingLife.Extend.Country.scenery;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryDetailsActivity;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMainActivity1;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMainFragment;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMyActivity;

import org.junit.Test;

import java.util.List;

public class SceneryAuthorPageTest extends SceneryTestBase {

	@Test
	public void authorPageShowsCountsAndTheirPostsByTab() {
		login("1001");
		SceneryMainActivity1 home = openScenery();
		ListView feed = ((PullToRefreshListView) shown(home, SceneryMainFragment.class).getView()
				.findViewById(R.id.app_base_layout_listview)).getRefreshableView();
		// The avatar of the first feed row, a post by uid 2002.
		row(feed, 0).findViewById(R.id.si_icon).performClick();
		SceneryMyActivity author = (SceneryMyActivity) openStarted();
		assertEquals("{\"uid\":\"2002\"}", server.posts("Scenery/GetSceneryUserInfo").get(0));
		View header = author.findViewById(R.id.scenery_my_icon).getRootView();
		assertEquals("个人主页|老王|12足迹|关注|3关注|5粉丝|4喜欢", texts(header).split("\\|原创")[0]);
		// The first tab asks for type 1, page 1, pageSize 10.
		assertEquals("{\"uid\":\"2002\",\"type\":1,\"page\":1,\"pageSize\":10}", server.posts("Scenery/GetHvUserSceneryList").get(0));
		ListView posts = ((PullToRefreshListView) author.findViewById(R.id.app_base_layout_listview)).getRefreshableView();
		assertEquals(List.of("03-05|春天"), rows(posts));
		// A post row opens the details screen with the author's uid as the "uid" extra.
		row(posts, 0).performClick();
		Intent details = nextStarted();
		assertEquals(SceneryDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("2002", details.getStringExtra("uid"));

		// Switching tabs posts again with type 3. The last post is checked because the earlier one
		// used type 1.
		withText(header, "评论").performClick();
		settle();
		assertEquals("{\"uid\":\"2002\",\"type\":3,\"page\":1,\"pageSize\":10}",
				server.posts("Scenery/GetHvUserSceneryList").get(server.posts("Scenery/GetHvUserSceneryList").size() - 1));
	}
}
