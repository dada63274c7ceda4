/*
 * Drives BusySeasonMainActivity from the menu intent through its bottom tabs, reading the title
 * and the rows of the shown list with the VillageTestBase helpers. Before login, both the third
 * tab and the publish button start LoginActivity. After login that tab loads and hides publish,
 * and on the cz tab publish starts BusySeasonAddActivity. With checkUserisBind set to false,
 * publish shows an AppBaseDialog instead of starting anything. Its 立即设置 text then starts
 * AppMainActivity and closes the dialog.
 */
package com.android.SYKnowingLife.Extend.Country.BusySeason;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.Views.AppBaseDialog;
import com.android.SYKnowingLife.Base.Views.TitleBar;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Extend.Country.BusySeason.ui.BusySeasonMainActivity;
import com.android.SYKnowingLife.Extend.Country.Village.VillageTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The neighbours' help home and publishing, which needs a login and a bound account. */
public class BusySeasonTest extends VillageTestBase {

	private static TextView publish(BusySeasonMainActivity a) {
		// The first TitleBar found in the window is the screen's own, and its right button is the
		// publish action.
		return findAll(a.getWindow().getDecorView(), TitleBar.class).get(0).getRightBtn();
	}

	@Test
	public void homeTabsAndPublish() {
		BusySeasonMainActivity a = open(BusySeasonMainActivity.class, fromMenu());
		assertEquals("邻里帮", title(a));
		List<View> rows = rows(shownList(a));
		assertEquals("帮忙收稻谷", text(rows.get(0), android.R.id.text1));
		assertEquals("老王  2016-05-01", text(rows.get(0), android.R.id.text2));
		a.findViewById(R.id.ss).performClick();
		settle();
		assertEquals("互助", title(a));
		assertEquals("借拖拉机", text(rows(shownList(a)).get(0), android.R.id.text1));
		a.findViewById(R.id.sc).performClick();
		assertEquals("LoginActivity", startedClass(a));
		publish(a).performClick();
		assertEquals("LoginActivity", startedClass(a));

		login("1001");
		a.findViewById(R.id.sc).performClick();
		settle();
		assertEquals("评论", title(a));
		assertEquals("我来帮忙", text(rows(shownList(a)).get(0), android.R.id.text1));
		assertFalse(publish(a).isShown());
		a.findViewById(R.id.cz).performClick();
		publish(a).performClick();
		assertEquals("BusySeasonAddActivity", startedClass(a));

		SharedPreferencesUtil.setBooleanValueByKey("checkUserisBind", false);
		BusySeasonMainActivity unbound = open(BusySeasonMainActivity.class, fromMenu());
		publish(unbound).performClick();
		AppBaseDialog dialog = (AppBaseDialog) ShadowDialog.getLatestDialog();
		// null confirms nothing was started before the dialog's button is pressed.
		assertEquals(null, startedClass(unbound));
		findText(dialog.getWindow().getDecorView(), "立即设置").performClick();
		assertEquals("AppMainActivity", startedClass(unbound));
		assertFalse(dialog.isShowing());
	}

	private static TextView findText(View root, String text) {
		for (TextView tv : findAll(root, TextView.class)) {
			if (text.equals(tv.getText().toString())) {
				return tv;
			}
		}
		// With no match this returns null, so calling performClick on the result would throw.
		return null;
	}
}
