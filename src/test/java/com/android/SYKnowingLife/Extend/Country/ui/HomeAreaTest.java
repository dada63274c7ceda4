package com.android.SYKnowingLife.Extend.Country.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.PopupWindow;

import com.android.EvlaTix.cnxw.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The area list from the server in the popup, the first-run popup, the chosen area kept and shown. */
public class HomeAreaTest extends HomeTestBase {

	@Test
	public void firstRunPicksTheDefaultAreaAndTheChosenAreaIsKept() {
		startHome();
		assertEquals("青山村", text(R.id.areaName));
		// First run: the popup opens by itself, recommended (default first) and hot areas.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView recommended = (GridView) popup.getContentView().findViewById(R.id.recomGridView);
		GridView hot = (GridView) popup.getContentView().findViewById(R.id.hotGridView);
		assertEquals(2, recommended.getCount());
		assertEquals(1, hot.getCount());

		hot.performItemClick(null, 0, 0);
		waitFor(() -> server.posts("GetCustomerModuleList").stream().anyMatch(b -> b.contains("a3")));
		assertFalse(popup.isShowing());
		assertEquals("桃花村", text(R.id.areaName));

		// A restart shows the kept area and no popup; a tap on the name opens it.
		app.finish();
		startHome();
		assertEquals("桃花村", text(R.id.areaName));
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		view(R.id.areaName).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}
}
