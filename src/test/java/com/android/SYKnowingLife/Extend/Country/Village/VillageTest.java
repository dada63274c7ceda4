/*
 * Tests the village screens. VillageMainActivity has nearby and popular pagers, a search tab and a
 * login-gated collection tab. The tests also cover search paging and errors, row highlighting, and
 * VillageDetailsActivity with its asset page, bottom bar and "test1" bridge.
 * VillageWithIndustryActivity lists a village's products. Each test opens activities through
 * VillageTestBase, drives taps, text changes and pulls, and checks the JSON bodies the server
 * receives along with the rows, toasts and intents that result. LIST names the list endpoint that
 * both the pagers and the search post to, so its post indexes count across both.
 */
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.Views.FunctionManagerView;
import com.android.SYKnowingLife.Extend.Country.Village.ui.VillageDetailsActivity;
import com.android.SYKnowingLife.Extend.Country.Village.ui.VillageMainActivity;
import com.android.SYKnowingLife.Extend.Country.Village.ui.VillageWithIndustryActivity;
import com.android.SYKnowingLife.Extend.Country.music.view.SearchEditText;
import com.android.SYKnowingLife.Extend.Country.scenery.view.SharePopupWindiw;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

/** The village home, its pager, search, rows, the detail page and a village's products. */
public class VillageTest extends VillageTestBase {

	private static final String LIST = "Village/GetHvCharacteristicVillageList";

	/** Three bottom tabs, the third needs a login; "from" 1 opens it directly. */
	@Test
	public void homeTabs() {
		VillageMainActivity a = open(VillageMainActivity.class, fromMenu());
		assertEquals("魅力村庄", title(a));
		assertNotNull(shownText(a, "附近"));
		// The ss tab switches to search: the title changes, the search box shows, and the "附近"
		// pager text is hidden.
		a.findViewById(R.id.ss).performClick();
		settle();
		assertEquals("搜索", title(a));
		assertTrue(a.findViewById(R.id.ml_set).isShown());
		assertNull(shownText(a, "附近"));
		// Without a login, the sc tab starts LoginActivity and the screen stays on search.
		a.findViewById(R.id.sc).performClick();
		assertEquals("LoginActivity", startedClass(a));
		assertEquals("搜索", title(a));

		login("1001");
		a.findViewById(R.id.sc).performClick();
		settle();
		assertEquals("收藏", title(a));
		assertEquals(2, rows(shownList(a)).size());
		VillageMainActivity mine = open(VillageMainActivity.class, new Intent().putExtra("from", 1));
		// Two posts to the my-village list: one from the collection tab in the first activity, one
		// from the activity opened with from 1.
		assertEquals(2, server.posts("Village/GetHvMyVillageList").size());
		assertEquals(2, rows(shownList(mine)).size());
	}

	/** The "附近" and "人气" pages list villages sorted by the server. */
	@Test
	public void villagePager() {
		VillageMainActivity a = open(VillageMainActivity.class, fromMenu());
		List<String> posts = server.posts(LIST);
		// Opening the screen loads both pagers at once: sort 0 for "附近" and sort 1 for "人气", each
		// page 1 of 20 with lon and lat 0.0.
		assertEquals(2, posts.size());
		assertTrue(posts.contains("{\"sort\":0,\"key\":\"\",\"lon\":0.0,\"lat\":0.0,\"page\":1,\"pageSize\":20}"));
		assertTrue(posts.contains("{\"sort\":1,\"key\":\"\",\"lon\":0.0,\"lat\":0.0,\"page\":1,\"pageSize\":20}"));
		List<View> rows = rows(shownList(a));
		assertEquals(20, rows.size());
		assertEquals("东山村1", text(rows.get(0), R.id.my_villages_name_tv));
		// The first row shows a short distance as "1.23Km"; the second row's distance is shown as
		// ">100Km".
		assertEquals("1.23Km", text(rows.get(0), R.id.my_villages_distance_tv));
		assertEquals(">100Km", text(rows.get(1), R.id.my_villages_distance_tv));
		assertEquals("采摘", ((TextView) ((LinearLayout) rows.get(0).findViewById(R.id.tag)).getChildAt(0)).getText());
		shownText(a, "人气").performClick();
		settle();
		assertEquals(20, rows(shownList(a)).size());
	}

	/**
	 * Search runs on text change, so settle lets the request and its reply finish before the box
	 * is returned.
	 */
	private SearchEditText search(VillageMainActivity a, String key) {
		SearchEditText box = a.findViewById(R.id.ml_set);
		box.setText(key);
		settle();
		return box;
	}

	/** Search by name, pull up for the next page, a new keyword starts again, pull down. */
	@Test
	public void searchVillages() {
		VillageMainActivity a = open(VillageMainActivity.class, fromMenu());
		a.findViewById(R.id.ss).performClick();
		settle();
		search(a, "山");
		PullToRefreshListView list = shownList(a);
		assertEquals(20, rows(list).size());
		// Index 2 is the first search post, after the two pager loads; search uses sort 1.
		assertEquals("{\"sort\":1,\"key\":\"山\",\"lon\":0.0,\"lat\":0.0,\"page\":1,\"pageSize\":20}",
				server.posts(LIST).get(2));
		// Pulling up requests page 2 and appends its 5 rows to the first 20, giving 25.
		pullUp(list);
		assertEquals(25, rows(list).size());
		assertTrue(server.posts(LIST).get(3).contains("\"page\":2"));

		// A new keyword restarts at page 1 and replaces the rows, back to 20.
		search(a, "东");
		assertEquals(20, rows(list).size());
		assertTrue(server.posts(LIST).get(4).contains("\"key\":\"东\",\"lon\":0.0,\"lat\":0.0,\"page\":1"));
		// Pulling down reloads page 1 of the same keyword.
		pullDown(list);
		assertTrue(server.posts(LIST).get(5).contains("\"key\":\"东\",\"lon\":0.0,\"lat\":0.0,\"page\":1"));
		assertEquals(20, rows(list).size());
		pullUp(list);
		// Page 2 brings 5 more rows; the next pull finds no more, shows a toast and keeps 25 rows.
		pullUp(list);
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		assertEquals(25, rows(list).size());
	}

	@Test
	public void aSearchClearedBeforeItsReplyShowsNothing() {
		VillageMainActivity a = open(VillageMainActivity.class, fromMenu());
		a.findViewById(R.id.ss).performClick();
		settle();
		SearchEditText box = a.findViewById(R.id.ml_set);
		box.setText("山");
		// Emptying the box before settle means the "山" reply must not fill the list.
		box.setText("");
		settle();
		assertEquals(0, rows(shownList(a)).size());
	}

	/** Search errors: the server's message, an empty reply shows the no-data image, emptying the box. */
	@Test
	public void searchErrors() {
		VillageMainActivity a = open(VillageMainActivity.class, fromMenu());
		a.findViewById(R.id.ss).performClick();
		settle();
		// A reply with Success false shows its Msg as a toast.
		server.put(LIST, "{\"Success\":false,\"Msg\":\"服务器忙\"}");
		search(a, "山");
		assertEquals("服务器忙", ShadowToast.getTextOfLatestToast());
		// Content null with success shows the no-data image.
		server.put(LIST, "{\"Content\":null,\"Success\":true,\"Msg\":\"0\"}");
		search(a, "西");
		assertTrue(a.findViewById(R.id.no_data).isShown());
		search(a, "");
		// Four posts are two pager loads plus two searches, so the empty keyword sends no request.
		// It also hides the no-data image and empties the list.
		assertEquals(4, server.posts(LIST).size());
		assertEquals(View.GONE, a.findViewById(R.id.no_data).getVisibility());
		assertEquals(0, rows(shownList(a)).size());
	}

	/** A found row shows the keyword in red; its picture opens the village's details. */
	@Test
	public void openVillageFromRow() {
		VillageMainActivity a = open(VillageMainActivity.class, fromMenu());
		a.findViewById(R.id.ss).performClick();
		settle();
		search(a, "山");
		View row = rows(shownList(a)).get(0);
		TextView name = row.findViewById(R.id.my_villages_name_tv);
		assertEquals("东山村1", name.getText().toString());
		Spanned spanned = (Spanned) name.getText();
		ForegroundColorSpan red = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)[0];
		assertEquals(0xFFFF0000, red.getForegroundColor());
		// The keyword "山" is highlighted in red at index 1 of "东山村1".
		assertEquals(1, spanned.getSpanStart(red));
		row.findViewById(R.id.my_villages_img).performClick();
		Intent details = started(a);
		assertEquals(VillageDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("v1", details.getStringExtra("id"));
	}

	/** The detail page with its JS bridge and bottom bar. */
	@Test
	public void villageDetails() throws Exception {
		VillageDetailsActivity a = open(VillageDetailsActivity.class, new Intent().putExtra("id", "v1"));
		WebView web = a.findViewById(R.id.app_detail_webview);
		ShadowWebView page = shadowOf(web);
		// The page loads a local asset first; the detail request is sent only after
		// onPageFinished.
		assertEquals("file:///android_asset/xfxc/VillageManageScan.html", page.getLastLoadedUrl());
		page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
		settle();
		assertEquals("{\"id\":\"v1\",\"op\":0,\"type\":4}", server.posts("Village/GetHvVillageDetail").get(0));
		// The detail reply is passed to the page as the argument of InitPage.
		assertTrue(page.getLastLoadedUrl().startsWith("javascript:InitPage({\"FName\":\"东山村1\""));

		// Bottom bar children by index: 2 opens the remark page, 3 toggles the collection, 4 opens
		// share, and 5 opens a menu with font size and copy link. Children 3 and 4 need a login.
		ViewGroup bar = (FunctionManagerView) a.findViewById(R.id.app_base_bottom_layout);
		bar.getChildAt(3).performClick();
		assertEquals("LoginActivity", startedClass(a));
		bar.getChildAt(4).performClick();
		assertEquals("LoginActivity", startedClass(a));
		login("1001");
		bar.getChildAt(3).performClick();
		settle();
		// The first collect sends op 1 and the second sends op 2, so the button toggles.
		assertEquals("{\"id\":\"v1\",\"op\":1,\"type\":1}", server.posts("Public/PostHvCollect").get(0));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		bar.getChildAt(3).performClick();
		settle();
		assertTrue(server.posts("Public/PostHvCollect").get(1).contains("\"op\":2"));
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());

		bar.getChildAt(2).performClick();
		Intent remark = started(a);
		// Only the simple class name is compared; the regex strips everything up to the last dot.
		assertEquals("CountryIndustryRemarkActivity", remark.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		assertEquals(2, remark.getIntExtra("type", 0));
		assertEquals("东山村1", remark.getStringExtra("siteName"));
		bar.getChildAt(4).performClick();
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share instanceof SharePopupWindiw && share.isShowing());
		share.dismiss();

		bar.getChildAt(5).performClick();
		shownText(a, "大").performClick();
		// The "大" option sets the page font size to 20 through a javascript: call.
		assertEquals("javascript:SetFontSize(20)", page.getLastLoadedUrl());
		shownText(a, "复制链接").performClick();
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clip.getText().toString().endsWith("/Hv/VillageManage/VillageManageScan?Id=v1"));
		assertEquals("复制文章链接成功", ShadowToast.getTextOfLatestToast());

		// The "test1" bridge methods take no arguments, so the local js helper calls them
		// directly.
		Object bridge = page.getJavascriptInterface("test1");
		js(bridge, "clickMap");
		// Each bridge method reads its value from the loaded detail: the map position, the product
		// list name, the brand id, the video link and the hotel id.
		assertEquals("120.1,27.5", started(a).getStringExtra("posXY"));
		js(bridge, "getBrandList");
		Intent products = started(a);
		assertEquals(VillageWithIndustryActivity.class.getName(), products.getComponent().getClassName());
		assertEquals("东山村1", products.getStringExtra("fName"));
		js(bridge, "getBrand");
		assertEquals("b1", started(a).getStringExtra("id"));
		js(bridge, "clickVideo");
		assertTrue(started(a).getStringExtra("PageUrl").endsWith("/Platform/VillageSetting/VideoEquipmentReading?IsPC=0&Id=15"));
		js(bridge, "getHotel");
		assertEquals("h1", started(a).getStringExtra("id"));
	}

	/** A detail that fails to load still shows the page, and its links wait for the detail. */
	@Test
	public void villageDetailsThatFailToLoad() throws Exception {
		// The detail request fails, with an empty message.
		server.put("Village/GetHvVillageDetail", "{\"Success\":false,\"Msg\":\"\"}");
		VillageDetailsActivity a = open(VillageDetailsActivity.class, new Intent().putExtra("id", "v1"));
		WebView web = a.findViewById(R.id.app_detail_webview);
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		settle();
		assertTrue(web.isShown());
		Object bridge = shadowOf(web).getJavascriptInterface("test1");
		js(bridge, "getBrandList");
		js(bridge, "clickVideo");
		// With no detail loaded, getBrandList and clickVideo start nothing.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** A village's products under its name and tags; the arrow leads back to the village. */
	@Test
	public void villageProducts() {
		VillageWithIndustryActivity a = open(VillageWithIndustryActivity.class,
				new Intent().putExtra("id", "v1").putExtra("fName", "东山村1"));
		assertEquals("东山村1", title(a));
		// The product list request carries only the village id and a page size of 20.
		assertEquals("{\"id\":\"v1\",\"pageSize\":20}", server.posts("Product/GetHvBrandListByVID").get(0));
		assertEquals("东山村1", ((TextView) a.findViewById(R.id.village_with_industry_name_tv)).getText().toString());
		LinearLayout tags = a.findViewById(R.id.tag);
		assertEquals("采摘", ((TextView) tags.getChildAt(0)).getText().toString());
		assertEquals("古镇", ((TextView) tags.getChildAt(1)).getText().toString());
		List<View> rows = rows((ListView) a.findViewById(R.id.list));
		assertEquals(2, rows.size());
		assertEquals("杨梅", text(rows.get(0), R.id.commodity_item_title));
		a.findViewById(R.id.village_with_industry_enter_iv).performClick();
		// The arrow opens the village again by its id, v1.
		assertEquals("v1", started(a).getStringExtra("id"));
	}

	/** Calls a bridge method as the page's script does. */
	private static void js(Object bridge, String method) throws Exception {
		// getMethod with no parameter types finds only the no-argument form of the method.
		java.lang.reflect.Method m = bridge.getClass().getMethod(method);
		m.setAccessible(true);
		m.invoke(bridge);
	}
}
