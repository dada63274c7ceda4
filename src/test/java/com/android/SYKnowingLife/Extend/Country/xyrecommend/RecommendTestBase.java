package com.android.SYKnowingLife.Extend.Country.xyrecommend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.SYKnowingLife.AppTestBase;
import com.android.SYKnowingLife.Base.Views.TitleBar;

import java.util.ArrayList;
import java.util.List;

/** Helpers shared by the tour and payment tests: title bar, list rows, pulls as a finger does. */
public abstract class RecommendTestBase extends AppTestBase {

	/** The search keywords are static fields: a new start has none. */
	@org.junit.Before
	public void noKeywords() {
		com.android.SYKnowingLife.Extend.Country.xyrecommend.ui.RecommentSearchActivity.queryName = "";
		com.android.SYKnowingLife.Extend.Country.xyrecommend.ui.RecommentSearchFragment.queryName = "";
	}

	protected static <T extends View> List<T> findAll(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				found.addAll(findAll(group.getChildAt(i), type));
			}
		}
		return found;
	}

	protected static TextView title(Activity activity) {
		return findAll(activity.getWindow().getDecorView(), TitleBar.class).get(0).getMiddleView();
	}

	/** Rows of the list's adapter, without header and footer views. */
	protected static int rows(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Scrolls the list as far as it goes: up (-1) or down (1). */
	protected static void scrollToEnd(ListView lv, int direction) {
		for (int i = 0; i < 50 && lv.canScrollVertically(direction); i++) {
			lv.scrollListBy(direction * lv.getHeight() / 2);
		}
	}

	protected static String startedClass(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}
}
