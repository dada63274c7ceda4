/*
 * Serves two adverts and starts the home screen twice. On the first start a closable advert
 * appears, and a tap on it opens its H5 address. On the second start the forced advert appears
 * with no close button, and a tap on it opens the user centre. The two dialogs are told apart by
 * identity because the dialog shadow still returns the first dialog until a new one is shown.
 */
package com.android.SYKnowingLife.Extend.Country.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.User.ui.UserCenterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The advert popup, once in five days per advert, closable or forced; a tap opens its target. */
public class HomeAdvertTest extends HomeTestBase {

	@Test
	public void advertShownOnceThenTheNextForcedOne() {
		serveResource("home/home.json");
		// Points the picture at a bundled drawable, so no image needs downloading.
		String pic = "drawable://" + R.drawable.xfxc_icon02;
		server.put("Customer/GetActivityViewList", "{\"Content\": ["
				+ "{\"Id\": \"ad1\", \"IsActivity\": true, \"FPicUrl\": \"" + pic + "\", \"FTType\": 1, \"FUrl\": \"http://h5.gamma.example/act\"},"
				+ "{\"Id\": \"ad2\", \"IsActivity\": true, \"FPicUrl\": \"" + pic + "\", \"FTType\": 2, \"IsForce\": 1}]}");
		startHome();
		// The dialog appears only after the advert list loads, so the test waits until it is
		// showing.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.pdl_back).getVisibility());
		dialog.findViewById(R.id.pdl_iv).performClick();
		assertEquals("http://h5.gamma.example/act", nextStarted().getStringExtra("PageUrl"));

		// Next start: ad1 was shown lately, so the forced ad2 comes, without a close button.
		app.finish();
		startHome();
		// The identity check makes sure this is the second start's dialog, not the first one.
		waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog forced = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, forced.findViewById(R.id.pdl_back).getVisibility());
		forced.findViewById(R.id.pdl_iv).performClick();
		assertEquals(UserCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Two dialogs across both starts: one advert each.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}
}
