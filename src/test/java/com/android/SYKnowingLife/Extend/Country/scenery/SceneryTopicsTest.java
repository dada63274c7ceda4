/*
 * Walks the special page with no login. In hot mode it shows tag tabs, one topic row and two user
 * grids, and taps on them start the details screen or the masters list. The tag picker popup then
 * chooses 梯田, which posts a list request filtered by that tag, shows the tag's rows and its user
 * strip, and one user in that strip opens a user page. The list reference taken in hot mode is
 * reused after the tag change.
 */
package com.android.SYKnowingLife.Extend.Country.scenery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryDetailsActivity;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMainActivity1;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMyActivity;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.ScenerySpecialFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class SceneryTopicsTest extends SceneryTestBase {

	@Test
	public void hotModeThenOneTagPickedFromThePicker() {
		SceneryMainActivity1 home = openScenery();
		home.findViewById(R.id.rightBtn1).performClick();
		settle();
		View page = shown(home, ScenerySpecialFragment.class).getView();
		// Visible texts of the tab strip joined by "|".
		assertEquals("热门|油菜花|梯田", texts(page.findViewById(R.id.ssl_ll)));
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.app_base_layout_listview)).getRefreshableView();
		assertEquals(List.of("油菜花|5个足迹"), rows(list));
		assertEquals(List.of("老王"), rows((GridView) page.findViewById(R.id.shf_gv)));
		assertEquals(List.of("小李"), rows((GridView) page.findViewById(R.id.shf_gvn)));
		row(list, 0).findViewById(R.id.shi_iv1).performClick();
		Intent details = nextStarted();
		assertEquals(SceneryDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("p1", details.getStringExtra("id"));
		page.findViewById(R.id.shf_ll).performClick();
		// Opened from hot mode, the masters screen starts with type 0.
		assertEquals(0, nextStarted().getIntExtra("type", -1));

		page.findViewById(R.id.scenery_special_tv_bq).performClick();
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView tags = (GridView) picker.getContentView().findViewById(R.id.ss_gv);
		assertEquals(List.of("热门", "油菜花", "梯田", "收起"), rows(tags));
		// Index 2 is 梯田, whose id t2 appears in the request checked below.
		tags.performItemClick(row(tags, 2), 2, 2);
		settle();
		assertEquals("{\"tagId\":\"t2\",\"page\":1,\"pageSize\":10}", server.posts("Scenery/GetHvSpecialSceneryList").get(0));
		// getChildAt reads the drawn views, the tag header included, whereas rows reads only the
		// adapter's data rows.
		assertEquals("梯田|2个足迹|层层梯田", texts(list.getChildAt(0)));
		assertEquals(2, rows(list).size());
		LinearLayout users = (LinearLayout) page.findViewById(R.id.country_industry_layout_hor);
		// The first child of the horizontal user strip opens that user's page by uid.
		users.getChildAt(0).performClick();
		Intent user = nextStarted();
		assertEquals(SceneryMyActivity.class.getName(), user.getComponent().getClassName());
		assertEquals("2002", user.getStringExtra("uid"));
	}
}
