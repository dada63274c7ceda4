package com.android.SYKnowingLife.Extend.Country.Village;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.Views.FunctionManagerView;
import com.android.SYKnowingLife.Extend.Country.Village.ui.VillageDetailsActivity;
import com.android.SYKnowingLife.Extend.Country.Village.ui.VillageMainActivity;
import com.android.SYKnowingLife.Extend.Country.Village.ui.VillageWithIndustryActivity;
import com.android.SYKnowingLife.Extend.Country.music.view.SearchEditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

/** Jobs 1-6: the village home, its pager, search, rows, the detail page and a village's products. */
public class VillageTest extends VillageTestBase {

	private static final String LIST = "Village/GetHvCharacteristicVillageList";

	/** Job 1: three bottom tabs, the third needs a login; "from" 1 opens it directly. */
	@Test
	public void homeTabs() {
		VillageMainActivity a = open(VillageMainActivity.class, fromMenu());
		assertEquals("魅力村庄", title(a));
		assertNotNull(shownText(a, "附近"));
		a.findViewById(R.id.ss).performClick();
		settle();
		assertEquals("搜索", title(a));
		assertTrue(a.findViewById(R.id.ml_set).isShown());
		assertNull(shownText(a, "附近"));
		a.findViewById(R.id.sc).performClick();
		assertEquals("LoginActivity", startedClass(a));
		assertEquals("搜索", title(a));

		login("1001");
		a.findViewById(R.id.sc).performClick();
		settle();
		assertEquals("收藏", title(a));
		assertEquals(2, rows(shownList(a)).size());
		VillageMainActivity mine = open(VillageMainActivity.class, new Intent().putExtra("from", 1));
		assertEquals(2, server.posts("Village/GetHvMyVillageList").size());
		assertEquals(2, rows(shownList(mine)).size());
	}

	/** Job 2: the "附近" and "人气" pages list villages sorted by the server. */
	@Test
	public void villagePager() {
		VillageMainActivity a = open(VillageMainActivity.class, fromMenu());
		List<String> posts = server.posts(LIST);
		assertEquals(2, posts.size());
		assertTrue(posts.contains("{\"sort\":0,\"key\":\"\",\"lon\":0.0,\"lat\":0.0,\"page\":1,\"pageSize\":20}"));
		assertTrue(posts.contains("{\"sort\":1,\"key\":\"\",\"lon\":0.0,\"lat\":0.0,\"page\":1,\"pageSize\":20}"));
		List<View> rows = rows(shownList(a));
		assertEquals(20, rows.size());
		assertEquals("东山村1", text(rows.get(0), R.id.my_villages_name_tv));
		assertEquals("1.23Km", text(rows.get(0), R.id.my_villages_distance_tv));
		assertEquals(">100Km", text(rows.get(1), R.id.my_villages_distance_tv));
		assertEquals("采摘", ((TextView) ((LinearLayout) rows.get(0).findViewById(R.id.tag)).getChildAt(0)).getText());
		shownText(a, "人气").performClick();
		settle();
		assertEquals(20, rows(shownList(a)).size());
	}

	private SearchEditText search(VillageMainActivity a, String key) {
		SearchEditText box = a.findViewById(R.id.ml_set);
		box.setText(key);
		settle();
		return box;
	}

	/** Job 3: search by name, pull up for the next page, a new keyword starts again, pull down. */
	@Test
	public void searchVillages() {
		VillageMainActivity a = open(VillageMainActivity.class, fromMenu());
		a.findViewById(R.id.ss).performClick();
		settle();
		search(a, "山");
		PullToRefreshListView list = shownList(a);
		assertEquals(20, rows(list).size());
		assertEquals("{\"sort\":1,\"key\":\"山\",\"lon\":0.0,\"lat\":0.0,\"page\":1,\"pageSize\":20}",
				server.posts(LIST).get(2));
		pullUp(list);
		assertEquals(25, rows(list).size());
		assertTrue(server.posts(LIST).get(3).contains("\"page\":2"));

		search(a, "东");
		assertEquals(20, rows(list).size());
		assertTrue(server.posts(LIST).get(4).contains("\"key\":\"东\",\"lon\":0.0,\"lat\":0.0,\"page\":1"));
		pullDown(list);
		assertTrue(server.posts(LIST).get(5).contains("\"key\":\"东\",\"lon\":0.0,\"lat\":0.0,\"page\":1"));
		assertEquals(20, rows(list).size());
		pullUp(list);
		pullUp(list);
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		assertEquals(25, rows(list).size());
	}
}
