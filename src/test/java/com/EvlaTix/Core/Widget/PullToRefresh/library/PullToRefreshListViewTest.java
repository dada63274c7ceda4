package com.EvlaTix.Core.Widget.PullToRefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	@Test
	public void pullsCallTheListenerAndLoadMoreTipsShow() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView listView = new PullToRefreshListView(activity);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "一", "二" }));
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
		shadowOf(Looper.getMainLooper()).idle();

		drag(listView, 50, 350);
		assertEquals("[down]", calls.toString());
		assertTrue(shownTexts(listView).contains("正在刷新..."));
		listView.onRefreshComplete();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(listView.isRefreshing());
		assertFalse(shownTexts(listView).contains("正在刷新..."));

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

	private static void drag(View view, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			int y = fromY + (toY - fromY) * i / 10;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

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
