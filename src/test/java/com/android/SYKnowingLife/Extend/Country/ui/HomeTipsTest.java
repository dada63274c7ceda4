/*
 * Starts home to see the tips overlay step from its first image to its second on one tap and hide
 * on the next, then restarts to check that the overlay is no longer added.
 */
package com.android.SYKnowingLife.Extend.Country.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.android.EvlaTix.cnxw.R;

import org.junit.Test;

/** The first-run tips overlay, shown once, closed by two taps. */
public class HomeTipsTest extends HomeTestBase {

	@Test
	public void tipsShowOnceAndCloseOnTheSecondTap() {
		startHome();
		// The overlay is added after start, so the test waits for its view to exist.
		waitFor(() -> view(R.id.tips) != null);
		assertEquals(View.VISIBLE, view(R.id.tips_iv1).getVisibility());
		view(R.id.tips).performClick();
		assertEquals(View.GONE, view(R.id.tips_iv1).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.tips_iv2).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.tips).getVisibility());
		view(R.id.tips).performClick();
		assertEquals(View.GONE, view(R.id.tips).getVisibility());

		app.finish();
		startHome();
		settle();
		// Null, not GONE: on a later start the overlay view is not in the layout at all.
		assertNull(view(R.id.tips));
	}
}
