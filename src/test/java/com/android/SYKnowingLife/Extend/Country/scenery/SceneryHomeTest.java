/*
 * Checks the scenery home's tab and publish buttons. Without a login, the me tab and publish both
 * start the login screen. After login, the badge shows 3, rightBtn1 opens the topics tab,
 * publish_next1 the me tab and PublicBtn the publish screen.
 */
package com.android.SYKnowingLife.Extend.Country.scenery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMainActivity1;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMainFragment;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMyFragment;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryPublishActivity;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.ScenerySpecialFragment;
import com.android.SYKnowingLife.Extend.User.ui.LoginActivity;

import org.junit.Test;

public class SceneryHomeTest extends SceneryTestBase {

	@Test
	public void tabsBadgeAndPublishAskForLogin() {
		SceneryMainActivity1 home = openScenery();
		shown(home, SceneryMainFragment.class);
		home.findViewById(R.id.publish_next1).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		home.findViewById(R.id.PublicBtn).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		login("1001");
		// A new home screen is opened so that it is built with the login in place.
		home = openScenery();
		TextView red = (TextView) home.findViewById(R.id.red);
		// The red badge is shown only in the logged-in run, with the count 3.
		assertEquals(View.VISIBLE, red.getVisibility());
		assertEquals("3", red.getText().toString());
		home.findViewById(R.id.rightBtn1).performClick();
		settle();
		shown(home, ScenerySpecialFragment.class);
		home.findViewById(R.id.publish_next1).performClick();
		settle();
		shown(home, SceneryMyFragment.class);
		home.findViewById(R.id.PublicBtn).performClick();
		assertEquals(SceneryPublishActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
