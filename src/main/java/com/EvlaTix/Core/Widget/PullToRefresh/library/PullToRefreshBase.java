/*
 * Places a scrollable view, made by the subclass, between a header LoadingLayout and a footer
 * LoadingLayout, and turns vertical drags at its edges into refresh requests.
 * onInterceptTouchEvent records the down position and takes over the gesture once checkStartDrag
 * sees a move past the touch slop toward an edge the child can no longer scroll. onTouchEvent then
 * sizes the header or footer to half the drag distance; on release past mThreshold it marks
 * refreshing and calls the listener. mRefreshing blocks new drags until onRefreshComplete hides
 * both labels, and setRefreshing enters the same state from code.
 */
package com.EvlaTix.Core.Widget.PullToRefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新 / 上拉加载: a vertical LinearLayout holding a header label, the refreshable view and a
 * footer label. A drag down from the top of the refreshable view (or up from its bottom, in
 * Mode.BOTH) past a threshold starts refreshing and calls the listener.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * PULL_FROM_START allows only the header pull. BOTH also lets an upward drag at the bottom
	 * show the footer.
	 */
	public enum Mode {
		/** 只能下拉刷新 */
		PULL_FROM_START,
		/** 下拉刷新和上拉加载 */
		BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Told which edge was pulled. Each setOnRefreshListener overload clears the other kind, so at
	 * most one listener is set at a time.
	 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 拉动距离除以此值为标签高度 */
	private static final float FRICTION = 2.0f;

	private T mRefreshableView;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	/**
	 * True from a release past the threshold (or setRefreshing) until onRefreshComplete; while it
	 * is set, checkStartDrag starts no new drag.
	 */
	private boolean mRefreshing = false;
	private boolean mDragging = false;
	/**
	 * Which edge the current or last pull came from. It picks the header or the footer, and which
	 * OnRefreshListener2 method runs.
	 */
	private boolean mPullFromStart = true;
	/**
	 * Y of the last ACTION_DOWN; both the slop test and the pull distance are measured from it.
	 */
	private float mInitialY;
	private final int mTouchSlop;
	/**
	 * 60 dp in pixels, compared with the halved drag distance. At density 2 it is 120 px, so the
	 * finger must travel 240 px.
	 */
	private final int mThreshold;

	/** setRefreshing() calls the listener once the header shows; onRefreshComplete() drops the call. */
	private final Runnable mCallListener = new Runnable() {
		@Override
		public void run() {
			callRefreshListener();
		}
	};

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The platform's scaled distance a finger may move before the move counts as a drag.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeaderLayout = new LoadingLayout(context, "下拉刷新", "放开即可刷新", "正在刷新...");
		mFooterLayout = new LoadingLayout(context, "上拉加载", "放开即可加载", "正在加载");
		// Runs before the subclass's own field initializers, so any subclass field set here must
		// have no initializer, or that initializer would overwrite it.
		mRefreshableView = createRefreshableView(context, attrs);
		// super.addView is used because a subclass may override addView (PullToRefreshScrollView
		// does). Index -1 appends, giving the order header, view, footer.
		super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 gives the refreshable view all the height the two labels leave.
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public LoadingLayout getHeaderLayout() {
		return mHeaderLayout;
	}

	/**
	 * Read on every move, so a change applies from the next drag.
	 */
	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	/** Shows the header refreshing and, as a pull down would, calls the listener. */
	public final void setRefreshing() {
		// Does nothing while a refresh is already running, so the listener is not called twice.
		if (!mRefreshing) {
			mRefreshing = true;
			mPullFromStart = true;
			mHeaderLayout.refreshing();
			// Posted to the view's queue rather than called inline, so the caller returns before
			// the listener runs.
			post(mCallListener);
		}
	}

	public final void onRefreshComplete() {
		// Drops a listener call from setRefreshing that is still queued. Both labels are hidden
		// whichever edge refreshed.
		removeCallbacks(mCallListener);
		mRefreshing = false;
		mDragging = false;
		mHeaderLayout.reset();
		mFooterLayout.reset();
	}

	/**
	 * @param includeStart the header's labels
	 * @param includeEnd the footer's labels
	 */
	public final LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		// A false flag leaves a null slot in the proxy, which its setters skip.
		return new LoadingLayoutProxy(includeStart ? mHeaderLayout : null, includeEnd ? mFooterLayout : null);
	}

	/**
	 * A plain OnRefreshListener is not told the edge; with neither listener set, nothing is
	 * called.
	 */
	private void callRefreshListener() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mPullFromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	/** Starts a drag once the finger has moved past the slop where the view cannot scroll further. */
	private boolean checkStartDrag(MotionEvent ev) {
		// Once a drag has started it stays on for the rest of the gesture. While refreshing, no
		// new drag can begin.
		if (mRefreshing || mDragging) {
			return mDragging;
		}
		// Example: with a 16 px slop, a 20 px move down while the child is at its top starts a
		// header drag. A 20 px move up starts a footer drag only in Mode.BOTH, and only if the
		// child cannot scroll further down.
		float dy = ev.getY() - mInitialY;
		if (dy > mTouchSlop && !mRefreshableView.canScrollVertically(-1)) {
			mDragging = true;
			mPullFromStart = true;
		} else if (dy < -mTouchSlop && mMode == Mode.BOTH && !mRefreshableView.canScrollVertically(1)) {
			mDragging = true;
			mPullFromStart = false;
		}
		return mDragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reset on every new gesture so a drag never carries over from the previous one.
			mInitialY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the rest of the gesture from the child, and later moves come to
			// onTouchEvent.
			return checkStartDrag(ev);
		}
		// For other actions, the gesture stays intercepted only if a drag is under way.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			// Claims the gesture when no child took the down event, so the moves that follow
			// arrive here too.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (checkStartDrag(ev)) {
				// Example: a 300 px drag gives a 150 px label; against a 120 px threshold the
				// label shows its release text.
				int distance = (int) (Math.abs(ev.getY() - mInitialY) / FRICTION);
				(mPullFromStart ? mHeaderLayout : mFooterLayout).pull(distance, distance >= mThreshold);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release with no drag started, such as a tap or a move within the slop, changes
			// nothing.
			if (mDragging) {
				mDragging = false;
				int distance = (int) (Math.abs(ev.getY() - mInitialY) / FRICTION);
				// Measured at the UP or CANCEL position, so a cancel that far out also starts a
				// refresh.
				if (distance >= mThreshold) {
					mRefreshing = true;
					(mPullFromStart ? mHeaderLayout : mFooterLayout).refreshing();
					// Unlike setRefreshing, the listener is called inline here, after the label
					// has switched to its refreshing text.
					callRefreshListener();
				} else {
					// Both labels are reset, since only one of them was showing.
					mHeaderLayout.reset();
					mFooterLayout.reset();
				}
			}
			return true;
		}
		// Other actions, such as secondary pointers, are not consumed.
		return false;
	}

	/** 刷新标签: 提示文字和上次刷新时间 */
	public static class LoadingLayout extends LinearLayout {

		private final TextView mLabel;
		private final TextView mSubLabel;
		private CharSequence mPullLabel;
		private CharSequence mReleaseLabel;
		private CharSequence mRefreshingLabel;

		/**
		 * Starts hidden; the sub-label stays hidden until setLastUpdatedLabel gets non-empty text.
		 */
		LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
			super(context);
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER);
			mPullLabel = pull;
			mReleaseLabel = release;
			mRefreshingLabel = refreshing;
			mLabel = new TextView(context);
			mSubLabel = new TextView(context);
			mSubLabel.setVisibility(GONE);
			addView(mLabel);
			addView(mSubLabel);
			setVisibility(GONE);
		}

		/**
		 * Needs layout params, so it works only once this layout has been added to a parent, as
		 * the base constructor does.
		 */
		void pull(int height, boolean pastThreshold) {
			mLabel.setText(pastThreshold ? mReleaseLabel : mPullLabel);
			ViewGroup.LayoutParams lp = getLayoutParams();
			lp.height = height;
			setLayoutParams(lp);
			setVisibility(VISIBLE);
		}

		/**
		 * WRAP_CONTENT lets the label settle to its natural height while the refresh runs.
		 */
		void refreshing() {
			mLabel.setText(mRefreshingLabel);
			ViewGroup.LayoutParams lp = getLayoutParams();
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			setLayoutParams(lp);
			setVisibility(VISIBLE);
		}

		void reset() {
			setVisibility(GONE);
		}

		public void setTextColor(int color) {
			mLabel.setTextColor(color);
			mSubLabel.setTextColor(color);
		}

		/**
		 * Null or empty text hides the sub-label line.
		 */
		public void setLastUpdatedLabel(CharSequence label) {
			mSubLabel.setText(label);
			mSubLabel.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
		}

		/**
		 * The new text appears on the next pull() or refreshing(); what is on screen does not
		 * change now.
		 */
		public void setPullLabel(CharSequence label) {
			mPullLabel = label;
		}

		public void setReleaseLabel(CharSequence label) {
			mReleaseLabel = label;
		}

		public void setRefreshingLabel(CharSequence label) {
			mRefreshingLabel = label;
		}
	}

	/** Sets labels on the header and/or footer chosen by getLoadingLayoutProxy. */
	public static class LoadingLayoutProxy {

		/**
		 * Two slots, header then footer; either one may be null.
		 */
		private final LoadingLayout[] mLayouts;

		LoadingLayoutProxy(LoadingLayout start, LoadingLayout end) {
			mLayouts = new LoadingLayout[] { start, end };
		}

		public void setLastUpdatedLabel(CharSequence label) {
			for (LoadingLayout layout : mLayouts) {
				if (layout != null) {
					layout.setLastUpdatedLabel(label);
				}
			}
		}

		public void setPullLabel(CharSequence label) {
			for (LoadingLayout layout : mLayouts) {
				if (layout != null) {
					layout.setPullLabel(label);
				}
			}
		}

		public void setRefreshingLabel(CharSequence label) {
			for (LoadingLayout layout : mLayouts) {
				if (layout != null) {
					layout.setRefreshingLabel(label);
				}
			}
		}

		public void setReleaseLabel(CharSequence label) {
			for (LoadingLayout layout : mLayouts) {
				if (layout != null) {
					layout.setReleaseLabel(label);
				}
			}
		}
	}
}
