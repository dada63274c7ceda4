package com.android.SYKnowingLife.Base.zoomScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 头部可拉伸的 ScrollView：在顶部下拉时放大头部 view，松手后恢复；滚动时通知 OnScrollListener
 */
public class HeadZoomScrollView extends ScrollView {

	public interface OnScrollListener {
		void onScroll(int l, int t, int oldl, int oldt);
	}

	private View zoomView;
	private OnScrollListener onScrollListener;
	private int zoomViewHeight = 0;
	private float startY = -1;

	public HeadZoomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setZoomView(View zoomView) {
		this.zoomView = zoomView;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.onScrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(l, t, oldl, oldt);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (zoomView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (getScrollY() == 0) {
					if (startY < 0) {
						startY = ev.getY();
						zoomViewHeight = zoomView.getLayoutParams().height;
					}
					int distance = (int) ((ev.getY() - startY) * 0.4f);
					if (distance > 0) {
						setZoomHeight(zoomViewHeight + distance);
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (startY >= 0) {
					setZoomHeight(zoomViewHeight);
					startY = -1;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void setZoomHeight(int height) {
		ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
		lp.height = height;
		zoomView.setLayoutParams(lp);
	}
}
