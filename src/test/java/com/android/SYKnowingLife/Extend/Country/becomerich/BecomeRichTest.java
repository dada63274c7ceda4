/*
 * Runs the become-rich main screen end to end. Bottom buttons switch tabs and change the title
 * bar. The search box posts keyword and paging JSON to the list action. Article rows and
 * my-comment rows start the detail screen with the article id. Requests are read through lastPost
 * or by index in server.posts, so the assertions depend on the order and number of posts the
 * screen makes.
 */
package com.android.SYKnowingLife.Extend.Country.becomerich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.Village.VillageTestBase;
import com.android.SYKnowingLife.Extend.Country.becomerich.ui.BecomRichMainActivity;
import com.android.SYKnowingLife.Extend.Country.music.view.SearchEditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The become-rich home, searching articles, opening one and my comments. */
public class BecomeRichTest extends VillageTestBase {

	/**
	 * The home list and the search page both post to this action; the key, type, tagId and paging
	 * fields tell the requests apart.
	 */
	private static final String LIST = "GetRichQuick/GetHvRichQuickList";

	/** Four bottom tabs; favourites and comments need a login, "from" 2 opens comments. */
	@Test
	public void homeTabs() {
		BecomRichMainActivity a = open(BecomRichMainActivity.class, fromMenu());
		assertEquals("致富经", title(a));
		assertEquals(20, rows(shownList(a)).size());
		a.findViewById(R.id.ss).performClick();
		settle();
		assertEquals("搜索", title(a));
		assertTrue(a.findViewById(R.id.ml_set).isShown());
		a.findViewById(R.id.sc).performClick();
		// Without a login, the favourites and comments buttons start the login screen instead of
		// switching tabs, so the title stays on the search tab.
		assertEquals("LoginActivity", startedClass(a));
		a.findViewById(R.id.dd).performClick();
		assertEquals("LoginActivity", startedClass(a));
		assertEquals("搜索", title(a));

		// After login, the same two buttons switch tabs in the already open screen.
		login("1001");
		a.findViewById(R.id.sc).performClick();
		settle();
		assertEquals("收藏", title(a));
		assertEquals("养猪技术1", text(rows(shownList(a)).get(0), R.id.BecomeRich_Title_TV));
		a.findViewById(R.id.dd).performClick();
		settle();
		assertEquals("评论", title(a));
		assertEquals("很有用", text(rows(shownList(a)).get(0), R.id.BecomeRich_myComm_info_TV));
		// A second instance opened with the extra from = 2 lands directly on the comments list.
		BecomRichMainActivity comments = open(BecomRichMainActivity.class, new Intent().putExtra("from", 2));
		assertEquals("很有用", text(rows(shownList(comments)).get(0), R.id.BecomeRich_myComm_info_TV));
	}

	/** Search articles, page through all of them, refresh, a new keyword starts again. */
	@Test
	public void searchArticles() {
		BecomRichMainActivity a = open(BecomRichMainActivity.class, fromMenu());
		a.findViewById(R.id.ss).performClick();
		settle();
		SearchEditText box = a.findViewById(R.id.ml_set);
		box.setText("养猪");
		settle();
		PullToRefreshListView list = shownList(a);
		// Setting the text is enough to post a search. The first page asks for page 1 with
		// pageSize 10.
		assertEquals("{\"key\":\"养猪\",\"type\":0,\"tagId\":\"\",\"page\":1,\"pageSize\":10}", lastPost(LIST));
		assertEquals(10, rows(list).size());
		View row = rows(list).get(0);
		assertEquals("养猪技术1", text(row, R.id.BecomeRich_Title_TV));
		// A row without an image hides its image view.
		assertEquals(View.GONE, row.findViewById(R.id.BecomeRich_IV).getVisibility());
		assertEquals("养殖", text(row, R.id.BecomeRich_info_Tag_TV));
		pullUp(list);
		pullUp(list);
		// Two pull-ups fetch pages 2 and 3: 10 + 10 + 5 = 25 rows, so page 3 was short.
		assertEquals(25, rows(list).size());
		assertTrue(lastPost(LIST).contains("\"page\":3,\"pageSize\":10"));
		pullUp(list);
		// One more pull-up after the short page only shows the no-more-data toast.
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		pullDown(list);
		assertEquals(20, rows(list).size());
		// Pull-down restarts at page 1 with pageSize 20 and shows 20 rows; a later pull-up brings
		// the list back to 25.
		assertTrue(lastPost(LIST).contains("\"page\":1,\"pageSize\":20"));
		pullUp(list);
		assertEquals(25, rows(list).size());
		box.setText("技术");
		settle();
		// A new keyword resets paging to page 1 and replaces the 25 rows with 20.
		assertEquals(20, rows(list).size());
		assertTrue(lastPost(LIST).contains("\"key\":\"技术\",\"type\":0,\"tagId\":\"\",\"page\":1"));
	}

	/** An article row opens the article; my comment rows show the article and open it. */
	@Test
	public void openArticleAndMyComments() {
		BecomRichMainActivity a = open(BecomRichMainActivity.class, fromMenu());
		// The row's own click listener starts the detail screen with the article id as the "id"
		// extra.
		rows(shownList(a)).get(0).performClick();
		Intent article = started(a);
		assertEquals("BecomeRich_Detail_Activity", article.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		assertEquals("r1", article.getStringExtra("id"));

		login("1001");
		a.findViewById(R.id.dd).performClick();
		settle();
		// Opening the comments tab makes its first post to this action with page 1 and pageSize
		// 20.
		assertEquals("{\"page\":1,\"pageSize\":20}", server.posts("GetRichQuick/GetHvMyCommentRichQuickList").get(0));
		View row = rows(shownList(a)).get(0);
		// A comment row prefixes the article title with a marker and shows the time to the minute;
		// clicking it opens that article by id.
		assertEquals("[原文]养猪技术7", text(row, R.id.BecomeRich_myComm_Title_TV));
		assertEquals("2016-05-01 14:22", text(row, R.id.BecomeRich_myComm_time_TV));
		row.performClick();
		assertEquals("r7", started(a).getStringExtra("id"));
	}
}
