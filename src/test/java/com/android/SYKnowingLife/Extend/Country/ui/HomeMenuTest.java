package com.android.SYKnowingLife.Extend.Country.ui;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.view.DragItemView;

import org.junit.Test;

/** The top row and the draggable grid from the server, kept in SQLite; drag order and the "new" mark. */
public class HomeMenuTest extends HomeTestBase {

	private String names() {
		GridView grid = (GridView) view(R.id.mGridView);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < grid.getCount(); i++) {
			sb.append(((com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerModuleList) grid.getItemAtPosition(i)).getName()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void menusShowAndADragOrderSurvivesARestart() {
		startHome();
		ViewGroup top = (ViewGroup) view(R.id.topContainer);
		assertEquals(5, top.getChildCount()); // three modules and two dividers
		assertEquals("天气查询", ((TextView) top.getChildAt(0).findViewById(R.id.topName)).getText().toString());
		assertEquals("乡村旅游 垃圾分类 全民健身 更多", names());

		GridView grid = (GridView) view(R.id.mGridView);
		waitFor(() -> grid.getChildCount() == 4);
		// The "new" mark on 垃圾分类 clears on tap.
		View mark = ((DragItemView) grid.getChildAt(1)).getNewView();
		assertEquals(View.VISIBLE, mark.getVisibility());
		mark.performClick();
		waitFor(() -> ((DragItemView) grid.getChildAt(1)).getNewView().getVisibility() == View.GONE);

		// Long-press 乡村旅游 and lift the finger on 全民健身.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		View target = grid.getChildAt(2);
		long now = SystemClock.uptimeMillis();
		grid.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, target.getLeft() + target.getWidth() / 2f,
				target.getTop() + target.getHeight() / 2f, 0));
		settle();
		assertEquals("垃圾分类 全民健身 乡村旅游 更多", names());

		// Restart with the server failing: the order and the cleared mark come from SQLite.
		server.put("Customer/GetCustomerModuleList", "{\"Success\": false, \"Msg\": \"busy\"}");
		app.finish();
		startHome();
		assertEquals("垃圾分类 全民健身 乡村旅游 更多", names());
		GridView grid2 = (GridView) view(R.id.mGridView);
		waitFor(() -> grid2.getChildCount() == 4);
		assertEquals(View.GONE, ((DragItemView) grid2.getChildAt(0)).getNewView().getVisibility());
	}
}
