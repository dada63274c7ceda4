package com.android.SYKnowingLife.Extend.Country.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.AppTestBase;

import org.robolectric.RuntimeEnvironment;

/** The home tab's tests: the app started against home/home.json. */
public abstract class HomeTestBase extends AppTestBase {

	protected Activity app;

	/** Starts the app (the home tab is shown first) and waits for the area and its modules. */
	protected Activity startHome() {
		if (server == null) {
			serveResource("home/home.json");
		}
		app = startApp();
		waitFor(() -> text(R.id.areaName).length() > 0 && ((android.widget.GridView) app.findViewById(R.id.mGridView)).getCount() > 0);
		return app;
	}

	protected String text(int id) {
		return ((TextView) app.findViewById(id)).getText().toString();
	}

	protected View view(int id) {
		return app.findViewById(id);
	}

	protected Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
