package com.android.SYKnowingLife.Extend.Country.CulturalHall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.AppTestBase;
import com.android.SYKnowingLife.Base.Views.AlbumMultiSelectActivity;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallDetailsActivity;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallMnagerActivity;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallMainActivity1;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The cultural hall's tests: its data file, the home menu's way in, and reading what a screen shows. */
public abstract class CulturalHallTestBase extends AppTestBase {

	private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

	/** The manager role is kept in a static field: a new start has none until its role check answers. */
	@org.junit.Before
	public void noRoleYet() {
		CulturalHallMainActivity1.isManager = false;
	}

	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.put(controller.get(), controller);
		settle();
		return controller.get();
	}

	/** The user comes back to a screen that was covered by the one it started. */
	protected void comeBackTo(Activity activity) {
		controllers.get(activity).pause().resume();
		settle();
	}

	/** A manager (the role check answers 1) opens activity management from the hall's 收藏 tab. */
	protected CulturalHallMnagerActivity openManager() {
		CulturalHallMainActivity1 hall = openHall();
		hall.findViewById(R.id.ci_dd).performClick();
		settle();
		hall.getRightText().performClick();
		return follow(hall, CulturalHallMnagerActivity.class);
	}

	/** A picture file on the phone. */
	protected static String photo() {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		return file.getPath();
	}

	/** In the photo chooser the user picks 从相册选择, and the album returns this picture. */
	protected void pickFromAlbum(Activity from, String path) {
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
		Intent album = shadowOf(from).getNextStartedActivity();
		assertEquals(AlbumMultiSelectActivity.class.getName(), album.getComponent().getClassName());
		Bundle picked = new Bundle();
		picked.putSerializable("dataList", new ArrayList<>(List.of(path)));
		shadowOf(from).receiveResult(album, Activity.RESULT_OK, new Intent().putExtras(picked));
		settle();
	}

	/** Rows of the list's adapter, without header and footer views. */
	protected static int rowCount(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Serves n rows for this action: the data file's first row under new ids, and n as the total. */
	protected void serveMany(String action, int n) {
		JsonObject entry = JsonParser.parseString(resource("cultural/cultural.json")).getAsJsonObject().getAsJsonObject(action);
		JsonArray rows = new JsonArray();
		for (int i = 1; i <= n; i++) {
			JsonObject row = entry.getAsJsonArray("Content").get(0).getAsJsonObject().deepCopy();
			row.addProperty("Id", "n" + i);
			rows.add(row);
		}
		entry.add("Content", rows);
		entry.addProperty("Msg", String.valueOf(n));
		server.put(action, entry.toString());
	}

	/** The hall as the home menu (code WHLT) opens it: MenuManager only puts "AreaId". */
	protected CulturalHallMainActivity1 openHall() {
		return open(CulturalHallMainActivity1.class, new Intent().putExtra("AreaId", "area1"));
	}

	/** Opens the screen that the given one started last, with the intent it was started with. */
	protected <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return open(expected, next);
	}

	/** The texts a user sees under this view, list rows included. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			Adapter adapter = list.getAdapter();
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				collect(adapter.getView(i, null, list), out);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The first shown view of this type under root, or null. */
	protected static <T extends View> T find(View root, Class<T> type) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup && !(root instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first shown TextView (or Button) under root whose text is exactly this, or null. */
	protected static TextView withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup && !(root instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Row i of the first shown list under root, as the list would draw it (a tap on it acts as the user's). */
	protected static View row(View root, int i) {
		AdapterView<?> list = find(root, AdapterView.class);
		Adapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter.getView(i, null, list);
	}

	/** The WebView's page has finished loading (Robolectric loads no page by itself). */
	protected void pageLoaded(View view) {
		WebView web = (WebView) view;
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		settle();
	}

	protected static String lastUrl(View web) {
		return shadowOf((WebView) web).getLastLoadedUrl();
	}

	/** The page's script calls the Java bridge registered under this name. */
	protected void js(View web, String bridgeName, String method, Object... args) {
		Object bridge = shadowOf((WebView) web).getJavascriptInterface(bridgeName);
		onScriptThread(() -> {
			for (Method m : bridge.getClass().getMethods()) {
				if (m.getName().equals(method)) {
					m.setAccessible(true);
					m.invoke(bridge, args);
				}
			}
		});
	}

	/** Button i of a details screen's bottom bar: 0 back, then left1 to left5. */
	protected static View bar(Activity details, int i) {
		return ((ViewGroup) details.findViewById(R.id.app_base_bottom_layout)).getChildAt(i);
	}

	/** Opens the first activity of the hall's list, as a visitor taps it, with its page loaded. */
	protected CulturalHallDetailsActivity openDetails() {
		CulturalHallMainActivity1 hall = openHall();
		row(hall.getWindow().getDecorView(), 0).performClick();
		CulturalHallDetailsActivity details = follow(hall, CulturalHallDetailsActivity.class);
		pageLoaded(details.findViewById(R.id.app_detail_webview));
		return details;
	}

	protected String lastPost(String action) {
		List<String> posts = server.posts(action);
		return posts.isEmpty() ? "" : posts.get(posts.size() - 1);
	}
}
