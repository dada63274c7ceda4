/*
 * The test checks that the main screen opens on the home tab. It then checks that each bottom tab
 * button shows its own fragment and hides the other one.
 */
package com.android.SYKnowingLife.Extend.Main.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.AppTestBase;
import com.android.SYKnowingLife.Extend.Country.ui.MainCountryFragmentV5_1;
import com.android.SYKnowingLife.Extend.User.ui.MainUserFragment;

import org.junit.Test;

public class AppMainActivityTest extends AppTestBase {

	/**
	 * This returns the first fragment of the given type, or null. A null result makes the
	 * isVisible check throw.
	 */
	private static Fragment find(AppMainActivity activity, Class<?> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void startsOnTheHomeTabAndSwitchesTabs() {
		serve("{}");
		AppMainActivity activity = startApp();
		assertTrue(find(activity, MainCountryFragmentV5_1.class).isVisible());
		assertTrue(activity.findViewById(R.id.main_tab_home).isSelected());

		activity.findViewById(R.id.main_tab_user).performClick();
		settle();
		assertTrue(find(activity, MainUserFragment.class).isVisible());
		// Switching tabs hides the home fragment rather than only showing the user fragment over
		// it.
		assertFalse(find(activity, MainCountryFragmentV5_1.class).isVisible());

		activity.findViewById(R.id.main_tab_home).performClick();
		settle();
		assertTrue(find(activity, MainCountryFragmentV5_1.class).isVisible());
		assertFalse(find(activity, MainUserFragment.class).isVisible());
	}
}
