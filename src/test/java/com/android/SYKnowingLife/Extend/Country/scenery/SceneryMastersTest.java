/*
 * Drives the scenery special page, with a user logged in, into the masters list and then the
 * new-star list, checking the request bodies the fake server records and the rows the lists draw.
 * The steps run in this order: log in, open home, switch to the special fragment, tap the masters
 * entry, page the list by pulling past its end, follow the first master, then go back to the same
 * fragment for the new-star entry. Each row is compared as the visible texts of its views joined
 * by "|".
 */
package com.android.SYKnowingLife.Extend.Country.scenery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMainActivity1;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMasterActivity;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.ScenerySpecialFragment;

import org.junit.Test;

import java.util.List;
import java.util.Set;

public class SceneryMastersTest extends SceneryTestBase {

	/**
	 * Unwraps the pull-to-refresh wrapper so the base class row helpers work on the inner
	 * ListView.
	 */
	private static ListView list(SceneryMasterActivity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.app_base_layout_listview)).getRefreshableView();
	}

	@Test
	public void masterColumnsPageAndFollowAndTheNewStarList() {
		login("1001");
		SceneryMainActivity1 home = openScenery();
		home.findViewById(R.id.rightBtn1).performClick();
		settle();
		shown(home, ScenerySpecialFragment.class).getView().findViewById(R.id.shf_ll).performClick();
		SceneryMasterActivity masters = (SceneryMasterActivity) openStarted();
		// Checked with contains because the type 1 first-page request need not be the first one
		// recorded.
		assertTrue(server.posts("Scenery/GetMasterList").contains("{\"type\":1,\"page\":1,\"pageSize\":10}"));
		ListView rows = list(masters);
		assertEquals(10, rows(rows).size());
		assertEquals("达人1|1足迹      1喜欢      1关注|关注", rows(rows).get(0));
		scrollToEnd(rows);
		// The drag comes after reaching the last row, so the pull loads the next page, as the page
		// 2 body below confirms.
		drag((PullToRefreshListView) masters.findViewById(R.id.app_base_layout_listview), 400, 100);
		settle();
		assertEquals("{\"type\":1,\"page\":2,\"pageSize\":10}", last("Scenery/GetMasterList"));
		// Ten rows from page 1 plus two from page 2 give 12.
		assertEquals(12, rows(rows).size());
		row(rows, 0).findViewById(R.id.smi_gz).performClick();
		settle();
		assertEquals("{\"uid\":\"1001\",\"followUid\":\"2001\"}", server.posts("Scenery/PostFollow").get(0));
		// After the follow post, the first row's follow button background is expected to be built
		// from the already-followed drawable.
		assertEquals(R.drawable.icon_alreadyfollow11650,
				shadowOf(row(rows, 0).findViewById(R.id.smi_gz).getBackground()).getCreatedFromResId());
		// The three columns load at once, so their requests may arrive in any order.
		assertEquals(Set.of("{\"type\":1,\"page\":1,\"pageSize\":10}", "{\"type\":2,\"page\":1,\"pageSize\":10}",
				"{\"type\":3,\"page\":1,\"pageSize\":10}"), Set.copyOf(server.posts("Scenery/GetMasterList").subList(0, 3)));

		// The home activity still holds the special fragment, so the new-star entry is reached
		// from it without reopening home.
		shown(home, ScenerySpecialFragment.class).getView().findViewById(R.id.shf_lln).performClick();
		SceneryMasterActivity stars = (SceneryMasterActivity) openStarted();
		assertEquals("{\"page\":1,\"pageSize\":10}", server.posts("Scenery/GetNewStarList").get(0));
		assertEquals(List.of("小李|1足迹      0喜欢      0关注|关注"), rows(list(stars)));
	}
}
