/*
 * Drives a PullToRefreshListView in both directions with synthetic finger drags. A downward drag
 * calls onPullDownToRefresh and shows the refreshing text until onRefreshComplete. An upward drag
 * calls onPullUpToRefresh and shows the loading text. setLoadMoreTips then swaps the footer
 * between its two texts. shownTexts gathers only the visible text on screen.
 */
package com.EvlaTix.Core.Widget.PullToRefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.SYKnowingLife.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class PullToRefreshListViewTest extends AppTestBase {

	@Test
	public void pullsCallTheListenerAndLoadMoreTipsShow() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView listView = new PullToRefreshListView(activity);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "一", "二" }));
		// Both directions are enabled, so each drag can reach its own callback.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		final List<String> calls = new ArrayList<String>();
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("down");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("up");
			}
		});
		activity.setContentView(listView);
		// Idling lets layout finish before the first touch is dispatched.
		shadowOf(Looper.getMainLooper()).idle();

		// 50 to 350 moves the finger downward, which is a pull down.
		drag(listView, 50, 350);
		assertEquals("[down]", calls.toString());
		assertTrue(shownTexts(listView).contains("正在刷新..."));
		listView.onRefreshComplete();
		// The looper is idled before checking, so any reset queued on it has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(listView.isRefreshing());
		assertFalse(shownTexts(listView).contains("正在刷新..."));

		// The list has only two rows, so it is already at its end and an upward drag from 400 to
		// 100 counts as a pull up.
		drag(listView, 400, 100);
		assertEquals("[down, up]", calls.toString());
		assertTrue(shownTexts(listView).contains("正在加载"));
		listView.onRefreshComplete();

		listView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.MORE);
		assertTrue(shownTexts(listView).contains("上拉加载更多"));
		listView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.NOMORE);
		assertTrue(shownTexts(listView).contains("没有更多数据了"));
		assertFalse(shownTexts(listView).contains("上拉加载更多"));
	}

	/**
	 * isShown also checks the ancestors, so text inside a hidden header or footer is skipped.
	 */
	private static List<String> shownTexts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView && view.isShown()) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
