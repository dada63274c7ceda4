/*
 * Turns a long press into a drag. The press records the start position and stops the parent from
 * intercepting touches, moves are swallowed, and on lift onTouchEvent finds the cell under the
 * finger and asks the adapter to exchange. The adapter must be a DragAdapter and its cells
 * DragItemViews, since both are cast.
 */
package com.android.SYKnowingLife.Extend.Country.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可拖拽排序的宫格：长按一项即拿起它（并显示它的操作图标，"更多"除外），手指在另一项上抬起时把它移到那里。
 * 高度随内容展开，以便放在 ScrollView 中。
 */
public class DragGridView extends GridView {

	/**
	 * INVALID_POSITION when no drag is in progress.
	 */
	private int dragPosition = INVALID_POSITION;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dragPosition = position;
				// 拖动期间不让外层的 ScrollView/下拉刷新截走手势
				getParent().requestDisallowInterceptTouchEvent(true);
				DragAdapter adapter = (DragAdapter) getAdapter();
				if (!"GD_DMX".equalsIgnoreCase(adapter.getItem(position).getCode())) {
					((DragItemView) view).getOpImageView().setVisibility(View.VISIBLE);
				}
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition != INVALID_POSITION) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// Cancel also clears the drag but never moves anything, and lifting outside any
				// cell or on the starting cell leaves the order alone.
				int to = pointToPosition((int) ev.getX(), (int) ev.getY());
				int from = dragPosition;
				dragPosition = INVALID_POSITION;
				if (action == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != from) {
					((DragAdapter) getAdapter()).exchange(from, to);
				}
				// A synthetic cancel lets GridView drop its pressed state instead of treating this
				// lift as an item click.
				super.onTouchEvent(MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), MotionEvent.ACTION_CANCEL, ev.getX(), ev.getY(), 0));
				return true;
			}
			if (action == MotionEvent.ACTION_MOVE) {
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size makes GridView measure every row, so its full height
		// shows inside a ScrollView; shifting right by two keeps the size within MeasureSpec's
		// size bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
