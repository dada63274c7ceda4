/*
 * Follows the me tab's counters into the fans and following lists, which both open
 * SceneryFansActivity. Its window shows the count, and each row shows a name and a follow button.
 * Following back posts PostFollow and reloads the list, and a row click opens that user's page by
 * uid.
 */
package com.android.SYKnowingLife.Extend.Country.scenery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryFansActivity;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMainActivity1;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMyActivity;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMyFragment;

import org.junit.Test;

import java.util.List;

public class SceneryFansTest extends SceneryTestBase {

	@Test
	public void myFansWithFollowBackAndMyFollowing() {
		login("1001");
		SceneryMainActivity1 home = openScenery();
		// Once logged in, publish_next1 switches to the me tab.
		home.findViewById(R.id.publish_next1).performClick();
		settle();
		View me = shown(home, SceneryMyFragment.class).getView();
		me.findViewById(R.id.scenery_my_fansnum).performClick();
		SceneryFansActivity fans = (SceneryFansActivity) openStarted();
		assertTrue(texts(fans.getWindow().getDecorView()).contains("我的粉丝 (5)"));
		// For one's own fans, uid and targetUid are both the logged-in user.
		assertEquals("{\"uid\":\"1001\",\"targetUid\":\"1001\"}", server.posts("Scenery/GetFollowList").get(0));
		ListView list = ((PullToRefreshListView) fans.findViewById(R.id.app_base_layout_listview)).getRefreshableView();
		// Each row's texts are joined in view order: the name, then the follow button label.
		assertEquals(List.of("小李|关注"), rows(list));
		row(list, 0).findViewById(R.id.sfi_gz).performClick();
		settle();
		assertEquals("{\"uid\":\"1001\",\"followUid\":\"2003\"}", server.posts("Scenery/PostFollow").get(0));
		// Following back reloads the list, which makes a second GetFollowList post.
		assertEquals(2, server.posts("Scenery/GetFollowList").size());
		// The item click passes position 2 for row 0; the started user page gets that fan's uid,
		// 2003.
		list.performItemClick(row(list, 0), 2, 2);
		Intent user = nextStarted();
		assertEquals(SceneryMyActivity.class.getName(), user.getComponent().getClassName());
		assertEquals("2003", user.getStringExtra("uid"));

		// The follows counter opens the same activity on the following list.
		me.findViewById(R.id.scenery_my_follownum).performClick();
		SceneryFansActivity following = (SceneryFansActivity) openStarted();
		assertTrue(texts(following.getWindow().getDecorView()).contains("我的关注 (3)"));
		assertEquals(List.of("阿花|关注"), rows(((PullToRefreshListView) following
				.findViewById(R.id.app_base_layout_listview)).getRefreshableView()));
	}
}
