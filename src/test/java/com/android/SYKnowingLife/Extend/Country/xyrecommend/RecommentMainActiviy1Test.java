/*
 * The test covers the tour section's main screen, whose three bottom tabs share one title bar. On
 * the 乡游 tab, tapping the title opens a popup list of server tags. Picking a tag retitles the
 * screen, sends a recommend.refresh local broadcast carrying the tag id, and reloads the list from
 * page 1 with that tag. The collect tab first asks for login. The second test serves an empty
 * reply to check that the popup still offers its all-tags entry.
 */
package com.android.SYKnowingLife.Extend.Country.xyrecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.HvCustomTags;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.ui.RecommentMainActiviy1;
import com.android.SYKnowingLife.Extend.User.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class RecommentMainActiviy1Test extends RecommendTestBase {

	private RecommentMainActiviy1 open() {
		// As MenuManager opens it for the home menu code XYTJ.
		RecommentMainActiviy1 activity = Robolectric.buildActivity(RecommentMainActiviy1.class,
				new Intent().putExtra("AreaId", "a1")).setup().get();
		// Checks run only after settle() has let the startup requests finish.
		settle();
		return activity;
	}

	private static ListView tagList() {
		// The tag menu is the most recently shown popup, so the title must be tapped first or this
		// method reaches an older popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return (ListView) popup.getContentView().findViewById(R.id.popupwindow_lv);
	}

	private static PullToRefreshListView shownList(RecommentMainActiviy1 activity) {
		for (PullToRefreshListView list : findAll(activity.getWindow().getDecorView(), PullToRefreshListView.class)) {
			if (list.isShown()) {
				return list;
			}
		}
		throw new AssertionError("no list shown");
	}

	@Test
	public void threeTabsAndTheTagFilterFromTheServer() {
		serveResource("recommend/recommend.json");
		RecommentMainActiviy1 activity = open();
		assertEquals("旅游线路", title(activity).getText().toString());
		assertEquals("线路", ((TextView) activity.findViewById(R.id.ci_zc_tv)).getText().toString());
		assertEquals("乡游", ((TextView) activity.findViewById(R.id.ci_sc_tv)).getText().toString());
		assertEquals("收藏", ((TextView) activity.findViewById(R.id.ci_dd_tv)).getText().toString());

		final List<String> refreshed = new ArrayList<String>();
		LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// An empty keyword extra prints as nothing before the bar, whereas a missing extra
				// would print "null".
				refreshed.add(intent.getStringExtra("keyword") + "|" + intent.getStringExtra("rID"));
			}
		}, new IntentFilter("recommend.refresh"));

		activity.findViewById(R.id.ci_sc).performClick();
		settle();
		assertEquals("乡游推荐", title(activity).getText().toString());
		title(activity).performClick();
		ListView tags = tagList();
		assertEquals(3, tags.getAdapter().getCount());
		// Row 0 is the all-tags entry, so row 1 is the first server tag, whose id is g1.
		tags.performItemClick(null, 1, 1);
		settle();
		assertEquals("农家乐", title(activity).getText().toString());
		assertEquals("[|g1]", refreshed.toString());
		// The 乡游 tab reloads from page 1 with the tag; the all-tags entry lists all again.
		assertTrue(server.posts("Tour/GetHvTourList").get(0).contains("\"keyword\":\"\",\"tagId\":\"g1\""));
		// The trailing comma pins page 1 so that a value such as 10 cannot also match.
		assertTrue(server.posts("Tour/GetHvTourList").get(0).contains("\"page\":1,"));
		assertEquals(10, rows(shownList(activity)));
		title(activity).performClick();
		tagList().performItemClick(null, 0, 0);
		settle();
		// The second body comes from picking the all-tags entry and sends an empty tagId.
		assertTrue(server.posts("Tour/GetHvTourList").get(1).contains("\"tagId\":\"\","));

		// 收藏 needs a login.
		activity.findViewById(R.id.ci_dd).performClick();
		assertEquals(LoginActivity.class.getName(), startedClass(activity));
		// Without a login the tab does not switch, so the title stays on the previous tab.
		assertEquals("乡游推荐", title(activity).getText().toString());
	}

	@Test
	public void withoutTagsOnlyTheAllEntryIsOffered() {
		serve("{}");
		RecommentMainActiviy1 activity = open();
		// The empty reply makes the tag load fail, and the failure is reported with a toast.
		assertTrue(ShadowToast.showedToast("标签数据加载失败"));
		activity.findViewById(R.id.ci_sc).performClick();
		settle();
		title(activity).performClick();
		assertEquals(1, tagList().getAdapter().getCount());
		// The only entry left is the all-tags item, which carries the tab's default title as its
		// name.
		assertEquals("乡游推荐", ((HvCustomTags) tagList().getAdapter().getItem(0)).getFName());
	}
}
