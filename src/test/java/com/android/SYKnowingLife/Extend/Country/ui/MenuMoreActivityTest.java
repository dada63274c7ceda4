/*
 * The test walks the module page's round trip from the home grid. The fourth home cell opens
 * MenuMoreActivity, and the recorded intent is then built into that activity by hand. The home
 * GridView reference is polled again after back is pressed, so the home activity must refresh its
 * adapter in place.
 */
package com.android.SYKnowingLife.Extend.Country.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerModuleList;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The "More" page lists all modules; a long-press moves one to or from the home grid, refreshed on return. */
public class MenuMoreActivityTest extends HomeTestBase {

	@Test
	public void moveAModuleToTheHomeGrid() {
		startHome();
		GridView home = (GridView) view(R.id.mGridView);
		waitFor(() -> home.getChildCount() == 4);
		// Position 3 is the last of the four home cells, and the id passed is the same as the
		// position.
		home.performItemClick(home.getChildAt(3), 3, 3); // 更多
		Intent it = nextStarted();
		assertEquals(MenuMoreActivity.class.getName(), it.getComponent().getClassName());

		MenuMoreActivity more = Robolectric.buildActivity(MenuMoreActivity.class, it).setup().get();
		GridView grid = (GridView) more.findViewById(R.id.mGridView);
		// The module page lists five entries, and the fourth one, at position 3, is the one moved.
		assertEquals(5, grid.getCount());
		MciCustomerModuleList diary = (MciCustomerModuleList) grid.getItemAtPosition(3);
		assertEquals("工作日志", diary.getName());

		View item = grid.getChildAt(3);
		grid.getOnItemLongClickListener().onItemLongClick(grid, item, 3, 3);
		// This advances the main looper clock by 250 ms so that delayed work posted by the
		// long-press has run before the operate button's visibility is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		View operate = item.findViewById(R.id.operateBtn);
		assertEquals(View.VISIBLE, operate.getVisibility());
		operate.performClick();

		more.onBackPressed();
		waitFor(() -> home.getCount() == 5);
		// Home now has five cells, and the moved module takes position 3.
		assertEquals("工作日志", ((MciCustomerModuleList) home.getItemAtPosition(3)).getName());
	}
}
