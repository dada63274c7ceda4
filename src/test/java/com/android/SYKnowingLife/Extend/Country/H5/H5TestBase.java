/*
 * Base for tests of H5 pages reached from the home tab. It adds helpers on top of HomeTestBase:
 * tapping a home grid module and getting its intent, building a CommonWebViewActivity from an
 * intent, and reading what the page's WebView last loaded. It also calls its JavaScript bridges by
 * reflection. open must run before lastUrl or js, because both read the WebView that open stores.
 */
package com.android.SYKnowingLife.Extend.Country.H5;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.ui.CommonWebViewActivity;
import com.android.SYKnowingLife.Extend.Country.ui.HomeTestBase;

import org.robolectric.Robolectric;

import java.lang.reflect.Method;

/** H5 pages opened from the home tab. */
public abstract class H5TestBase extends HomeTestBase {

	/**
	 * Both fields are replaced by each open call, so they always refer to the most recently opened
	 * page.
	 */
	protected CommonWebViewActivity page;
	protected WebView web;

	/** Taps the home grid's module at this position and returns the intent it starts. */
	protected Intent tapModule(int position) {
		GridView grid = (GridView) view(R.id.mGridView);
		// Grid children exist only after layout, so the wait ensures getChildAt(position) returns
		// a real view before it is clicked.
		waitFor(() -> grid.getChildCount() > position);
		grid.performItemClick(grid.getChildAt(position), position, position);
		return nextStarted();
	}

	protected CommonWebViewActivity open(Intent intent) {
		// setup drives the activity through create, start and resume, so the WebView is attached
		// and its first URL is loaded.
		page = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
		web = findWebView(page.getWindow().getDecorView());
		return page;
	}

	/**
	 * Depth-first search of the view tree that returns the first WebView found, or null if the
	 * tree has none.
	 */
	private static WebView findWebView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView w = findWebView(((ViewGroup) v).getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}

	protected String lastUrl() {
		return shadowOf(web).getLastLoadedUrl();
	}

	/** Calls a JavaScript bridge method as the page's script would. */
	protected void js(String bridge, String method, String... args) {
		Object target = shadowOf(web).getJavascriptInterface(bridge);
		// Each argument is passed as a String, so the lookup asks for a method taking args.length
		// String parameters. For example, NavigatorInit with one JSON string resolves to
		// NavigatorInit(String).
		onScriptThread(() -> {
			Class<?>[] types = new Class<?>[args.length];
			java.util.Arrays.fill(types, String.class);
			Method m = target.getClass().getMethod(method, types);
			// setAccessible lets the call go through even when the bridge class itself is not
			// public.
			m.setAccessible(true);
			m.invoke(target, (Object[]) args);
		});
	}
}
