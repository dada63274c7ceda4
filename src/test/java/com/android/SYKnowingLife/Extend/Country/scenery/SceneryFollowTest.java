/*
 * Checks that following a user from the feed changes the follow icon in the topic list, and that
 * the reverse also holds, with both fragments kept in one home activity. followIcon compares the
 * drawable resource a row's follow button background was made from.
 */
package com.android.SYKnowingLife.Extend.Country.scenery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMainActivity1;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMainFragment;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.ScenerySpecialFragment;

import org.junit.Test;

public class SceneryFollowTest extends SceneryTestBase {

	private static ListView list(Fragment f) {
		return ((PullToRefreshListView) f.getView().findViewById(R.id.app_base_layout_listview)).getRefreshableView();
	}

	private static int followIcon(ListView list, int i) {
		return shadowOf(row(list, i).findViewById(R.id.si_gz).getBackground()).getCreatedFromResId();
	}

	@Test
	public void followFromTheFeedUpdatesTheTopicListToo() {
		login("1001");
		SceneryMainActivity1 home = openScenery();
		ListView feed = list(shown(home, SceneryMainFragment.class));
		row(feed, 0).findViewById(R.id.si_lable1).performClick(); // the post's tag opens its topic
		settle();
		ListView topic = list(shown(home, ScenerySpecialFragment.class));
		assertEquals(R.drawable.icon_follow11650, followIcon(topic, 0));

		// Switches back to the feed; topic still refers to the topic fragment's list, which is
		// checked after the follow.
		home.findViewById(R.id.middleBtn1).performClick();
		settle();
		row(feed, 0).findViewById(R.id.si_gz).performClick();
		settle();
		assertEquals("{\"uid\":\"1001\",\"followUid\":\"2002\"}", server.posts("Scenery/PostFollow").get(0));
		assertEquals(R.drawable.icon_alreadyfollow11650, followIcon(feed, 0));
		assertEquals(R.drawable.icon_alreadyfollow11650, followIcon(topic, 0)); // by 2002
		assertEquals(R.drawable.icon_follow11650, followIcon(topic, 1)); // by 2003

		row(topic, 0).findViewById(R.id.si_gz).performClick(); // unfollow from the topic list
		settle();
		// The unfollow made in the topic list shows in the feed too: row 2 goes back to the
		// not-followed icon.
		assertEquals(R.drawable.icon_follow11650, followIcon(feed, 2));
	}
}
