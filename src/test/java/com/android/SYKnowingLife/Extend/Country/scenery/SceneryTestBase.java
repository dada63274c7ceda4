package com.android.SYKnowingLife.Extend.Country.scenery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.SYKnowingLife.AppTestBase;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMainActivity1;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The scenery tests: server data of scenery/scenery.json and helpers to read and tap rows. */
public abstract class SceneryTestBase extends AppTestBase {

	@Before
	public void serveScenery() {
		serveResource("scenery/scenery.json");
		com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMainFragment.queryName = ""; // static: a new start has no search
	}

	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** Opens the scenery home as the home menu's XJZJ item does (MenuManager.moveToNextActivity). */
	protected SceneryMainActivity1 openScenery() {
		Intent intent = new Intent();
		intent.putExtra("AreaId", "1");
		return open(SceneryMainActivity1.class, intent);
	}

	/** Opens the activity the app last started, with the intent it started it with. */
	protected Activity openStarted() {
		Intent intent = nextStarted();
		try {
			return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The shown fragment of this type in the activity. */
	@SuppressWarnings("unchecked")
	protected static <F extends Fragment> F shown(FragmentActivity activity, Class<F> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.isVisible()) {
				return (F) f;
			}
		}
		throw new AssertionError("no shown " + type.getSimpleName());
	}

	/** Scrolls the list to its last row, as a user flinging to the end. */
	protected static void scrollToEnd(ListView list) {
		scroll(list, 1);
	}

	protected static void scrollToTop(ListView list) {
		scroll(list, -1);
	}

	private static void scroll(ListView list, int direction) {
		for (int i = 0; i < 100 && list.canScrollVertically(direction); i++) {
			list.scrollListBy(direction * list.getHeight());
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The body of the last post the server got for this action. */
	protected String last(String action) {
		List<String> posts = server.posts(action);
		return posts.get(posts.size() - 1);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Visible texts of a view tree joined by "|". */
	protected static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		List<String> parts = new ArrayList<String>();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = texts(((ViewGroup) v).getChildAt(i));
				if (!t.isEmpty()) {
					parts.add(t);
				}
			}
		}
		return String.join("|", parts);
	}

	/** The first view in the tree showing exactly this text. */
	protected static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static Adapter data(AdapterView<?> list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Row i (without list headers) as the list's adapter draws it. */
	protected static View row(AdapterView<?> list, int i) {
		return data(list).getView(i, null, list);
	}

	/** Texts of the list's last footer (the load-more tip of a pull list). */
	protected static String footer(ListView list) {
		return texts(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
	}

	protected static List<String> rows(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < data(list).getCount(); i++) {
			out.add(texts(row(list, i)));
		}
		return out;
	}
}
