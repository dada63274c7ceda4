/*
 * Shared helpers for the Robolectric screen tests of the village, become-rich, neighbours' help
 * and products modules. Each test starts with village.json served and opens an activity through
 * the full lifecycle. It then reads what is on screen by walking the shown view tree, and checks
 * the requests and activity starts that followed. findAll is the base of every lookup here: title,
 * shownText and shownList all search the window's decor view through it, so they see only views
 * that are shown. rows builds list rows through the adapter instead of reading laid-out children,
 * so rows outside the visible area are counted too.
 */
package com.android.SYKnowingLife.Extend.Country.Village;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.SYKnowingLife.AppTestBase;
import com.android.SYKnowingLife.Base.Views.TitleBar;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the village, become-rich, neighbours' help and products tests. */
public abstract class VillageTestBase extends AppTestBase {

	/**
	 * Runs before each test method of every subclass, so each village test begins with this
	 * resource served.
	 */
	@Before
	public void data() {
		serveResource("village/village.json");
	}

	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() drives create, start, resume and visible, so the view tree exists before settle
		// runs.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** The intent MenuManager gives a module screen opened from the home menu. */
	protected static Intent fromMenu() {
		return new Intent().putExtra("AreaId", "330327");
	}

	protected static <T extends View> List<T> findAll(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// isShown also checks the ancestors, so a view inside a hidden parent is rejected. The
		// walk still descends into every child, and each one is filtered by this same check.
		if (type.isInstance(root) && root.isShown()) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				// The walk is depth-first with the parent before its children, so index 0 in the
				// callers is the first shown match in tree order.
				found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	protected static String title(Activity a) {
		// Takes the first shown TitleBar. get(0) throws IndexOutOfBoundsException when none is
		// shown.
		return findAll(a.getWindow().getDecorView(), TitleBar.class).get(0).getMiddleView().getText().toString();
	}

	/** The shown view with this text, or null. */
	protected static TextView shownText(Activity a, String text) {
		for (TextView tv : findAll(a.getWindow().getDecorView(), TextView.class)) {
			// Matches the whole text exactly; the first match in tree order wins.
			if (text.equals(tv.getText().toString())) {
				return tv;
			}
		}
		return null;
	}

	/** The shown pull-to-refresh list of the screen. */
	protected static PullToRefreshListView shownList(Activity a) {
		return findAll(a.getWindow().getDecorView(), PullToRefreshListView.class).get(0);
	}

	/** Row views of a list, made by its adapter as the list does. */
	protected static List<View> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<View> rows = new ArrayList<View>();
		// When a list has headers or footers, getAdapter returns the wrapping adapter, whose
		// positions include them, so the loop skips both ends. For example, with 1 header, 1
		// footer and 22 positions it builds positions 1 to 20, which gives 20 rows.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			// A null convertView makes the adapter build a fresh row on each call. The returned
			// views are not children of the list, and clicking one runs only that row's own
			// listeners.
			rows.add(adapter.getView(i, null, list));
		}
		return rows;
	}

	protected static List<View> rows(PullToRefreshListView list) {
		return rows(list.getRefreshableView());
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	protected String lastPost(String action) {
		List<String> posts = server.posts(action);
		// Returns the last body posted to the action. It throws when nothing was posted.
		return posts.get(posts.size() - 1);
	}

	protected static Intent started(Activity a) {
		// getNextStartedActivity consumes the intent, so a second call returns the next started
		// intent, or null.
		return shadowOf(a).getNextStartedActivity();
	}

	protected static String startedClass(Activity a) {
		Intent next = started(a);
		// Keeps what follows the last dot, so ".user.ui.LoginActivity" becomes "LoginActivity".
		// Returns null when nothing was started. Like started, it consumes the intent.
		return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}
}
