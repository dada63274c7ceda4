/*
 * Tests the hall's home screen: the manager role check, the region filter, keyword search in both
 * the hall's tab and the search screen, and the paged list of followed activities. Screens are
 * opened through the base class and driven by taps, typed text and pull gestures. Assertions read
 * the posted JSON, the texts visible on screen and the number of adapter rows. The shared helper
 * newKeywordAfterALoadMoreStartsAtPageOne runs the same paging check against both search inputs,
 * given a setter for the keyword and the list it fills.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallMainActivity1;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallMnagerActivity;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallSearchActivity;
import com.android.SYKnowingLife.Extend.Country.music.view.SearchEditText;
import com.android.SYKnowingLife.Extend.User.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

/** The hall's home, the region filter, search (the hall's tab and the search screen) and the activities I follow. */
public class CulturalHallListTest extends CulturalHallTestBase {

	/**
	 * texts and find need the whole window, because the right-hand title text sits outside the
	 * content view.
	 */
	private View screen(CulturalHallMainActivity1 hall) {
		return hall.getWindow().getDecorView();
	}

	@Test
	public void opensTheActivityListAndOnlyManagersGetTheManagement() {
		serveResource("cultural/cultural.json");
		login("1001");
		CulturalHallMainActivity1 hall = openHall();
		assertTrue(texts(screen(hall)).contains("春节联欢晚会"));
		// Opening the hall posts a role check with an empty scode and type 1.
		assertEquals("{\"scode\":\"\",\"type\":1}", lastPost("GetHvCheckRole"));
		hall.findViewById(R.id.ci_dd).performClick();
		settle();
		// The manager entry in the right-hand title text only becomes visible after the 收藏 tab is
		// opened and the role check has answered.
		assertEquals(View.VISIBLE, hall.getRightText().getVisibility());
		hall.getRightText().performClick();
		assertEquals(CulturalHallMnagerActivity.class.getName(),
				shadowOf(hall).getNextStartedActivity().getComponent().getClassName());

		// A role check that answers Msg "0" leaves isManager false. The base class resets that
		// static field before each test, so the first opening cannot leak into this one.
		server.put("GetHvCheckRole", "{\"Success\": true, \"Msg\": \"0\"}");
		hall = openHall();
		hall.findViewById(R.id.ci_dd).performClick();
		settle();
		assertFalse(CulturalHallMainActivity1.isManager);
		assertFalse(hall.getRightText().isShown());
	}

	@Test
	public void filtersTheListByTheRegionPicked() {
		serveResource("cultural/cultural.json");
		CulturalHallMainActivity1 hall = openHall();
		// Before a region is picked, the right-hand title text reads 全部.
		assertEquals("全部", hall.getRightText().getText().toString());
		hall.getRightText().performClick();
		settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView regions = find(dialog.getWindow().getDecorView(), ListView.class);
		// The region dialog lists three entries. Position 2 is 东山村, and choosing it sends rid r2
		// in the next list request and renames the title text.
		assertEquals(3, regions.getCount());
		regions.performItemClick(null, 2, 2);
		settle();
		assertEquals("东山村", hall.getRightText().getText().toString());
		assertTrue(lastPost("CulturalHall/GetHvActiveList").contains("\"rid\":\"r2\""));
	}

	@Test
	public void searchesAsTheUserTypes() {
		serveResource("cultural/cultural.json");
		CulturalHallMainActivity1 hall = openHall();
		// ci_sc switches the hall to its search tab, where SearchEditText ml_set sends a request
		// as the text changes.
		hall.findViewById(R.id.ci_sc).performClick();
		settle();
		SearchEditText search = (SearchEditText) hall.findViewById(R.id.ml_set);
		search.setText("春节");
		settle();
		assertTrue(lastPost("CulturalHall/GetHvActiveList").contains("\"queryName\":\"春节\""));
		assertTrue(texts(screen(hall)).contains("春节联欢晚会"));

		// Clearing the keyword must send no request and must empty the shown rows. The post count
		// is captured first to prove that no request went out.
		int sent = server.posts("CulturalHall/GetHvActiveList").size();
		search.setText("");
		settle();
		assertEquals(sent, server.posts("CulturalHall/GetHvActiveList").size());
		assertFalse(texts(screen(hall)).contains("春节联欢晚会"));
		search.setText("春节");
		// A reply for 春节 that arrives after the field was emptied must not bring its rows back.
		search.setText(""); // cleared before the reply came
		settle();
		assertFalse(texts(screen(hall)).contains("春节联欢晚会"));

		// From here each list request answers 25 rows.
		serveMany("CulturalHall/GetHvActiveList", 25);
		// The search tab's list is found through the search field's parent, not by a window-wide
		// lookup.
		newKeywordAfterALoadMoreStartsAtPageOne(search::setText,
				(PullToRefreshListView) ((View) search.getParent()).findViewById(R.id.app_base_layout_listview));
	}

	@Test
	public void theSearchScreenPagesAndRestartsOnANewKeyword() {
		serveResource("cultural/cultural.json");
		serveMany("CulturalHall/GetHvActiveList", 25);
		// The search screen is opened directly with an empty intent, not from the hall.
		CulturalHallSearchActivity search = open(CulturalHallSearchActivity.class, new Intent());
		EditText keyword = search.findViewById(R.id.media_search_find_et);
		PullToRefreshListView list = search.findViewById(R.id.media_search_listview);
		keyword.setText("晚会");
		keyword.setText(""); // cleared before the reply came
		settle();
		// The list is hidden, not just empty, once the keyword is cleared.
		assertEquals(View.GONE, list.getVisibility());
		newKeywordAfterALoadMoreStartsAtPageOne(keyword::setText, list);
	}

	/** Pages of 20 out of 25 rows: a load-more shows all 25, and a new keyword shows its first 20 again. */
	private void newKeywordAfterALoadMoreStartsAtPageOne(Consumer<String> search, PullToRefreshListView list) {
		// With 25 rows served and a page size of 20, the first keyword shows 20 rows and a pull-up
		// asks for page 2, reaching 25.
		search.accept("晚会");
		settle();
		assertEquals(20, rowCount(list));
		pullUp(list);
		assertTrue(lastPost("CulturalHall/GetHvActiveList").contains("\"page\":2,"));
		assertEquals(25, rowCount(list));
		search.accept("联欢");
		settle();
		// The new keyword's request ends with page 1 and pageSize 20, so paging restarts and only
		// the first 20 rows remain.
		assertTrue(lastPost("CulturalHall/GetHvActiveList").endsWith("\"queryName\":\"联欢\",\"page\":1,\"pageSize\":20}"));
		assertEquals(20, rowCount(list));
	}

	@Test
	public void listsTheActivitiesIFollowOnceLoggedIn() {
		serveResource("cultural/cultural.json");
		CulturalHallMainActivity1 hall = openHall();
		// When logged out, the followed tab redirects to LoginActivity and sends no list request.
		hall.findViewById(R.id.ci_dd).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(hall).getNextStartedActivity().getComponent().getClassName());
		assertTrue(server.posts("CulturalHall/GetHvMyActiveList").isEmpty());

		login("1001");
		hall.findViewById(R.id.ci_dd).performClick();
		settle();
		// Followed activities are paged by 10, starting at page 1.
		assertEquals("{\"page\":1,\"pageSize\":10}", lastPost("CulturalHall/GetHvMyActiveList"));
		assertTrue(texts(screen(hall)).contains("春节联欢晚会"));

		// 15 followed: the first 10, then the other 5 on a pull-up.
		serveMany("CulturalHall/GetHvMyActiveList", 15);
		PullToRefreshListView list = find(screen(hall), PullToRefreshListView.class);
		// The pull-down reloads with the 15-row reply. The list shows 10, and the pull-up asks for
		// page 2 and shows all 15.
		pullDown(list);
		assertEquals(10, rowCount(list));
		pullUp(list);
		assertEquals("{\"page\":2,\"pageSize\":10}", lastPost("CulturalHall/GetHvMyActiveList"));
		assertEquals(15, rowCount(list));
	}

	@Test
	public void aFailedPullUpAsksForTheSamePageAgain() {
		serveResource("cultural/cultural.json");
		login("1001");
		CulturalHallMainActivity1 hall = openHall();
		hall.findViewById(R.id.ci_dd).performClick();
		settle();
		serveMany("CulturalHall/GetHvMyActiveList", 25);
		PullToRefreshListView list = find(screen(hall), PullToRefreshListView.class);
		pullDown(list);
		// The failing reply makes the next pull-up keep the 10 rows already shown.
		server.put("CulturalHall/GetHvMyActiveList", "{\"Success\":false,\"Msg\":\"网络繁忙\"}");
		pullUp(list);
		assertEquals(10, rowCount(list));
		serveMany("CulturalHall/GetHvMyActiveList", 25);
		// The retry asks for page 2 again rather than page 3, so the failed attempt did not
		// advance the page, and 20 rows result.
		pullUp(list);
		assertEquals("{\"page\":2,\"pageSize\":10}", lastPost("CulturalHall/GetHvMyActiveList"));
		assertEquals(20, rowCount(list));
	}
}
