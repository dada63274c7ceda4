/*
 * Supplies a ListView as the refreshable view and adds a footer row holding a centred progress bar
 * and a tip text, hidden until set. setLoadMoreTips chooses the tip text or hides the tip, and
 * showProgressBar adds or removes the spinner beside it. The remaining methods pass list setup
 * through to the inner ListView.
 */
package com.EvlaTix.Core.Widget.PullToRefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新列表. Its last list row is a load-more tip ("more" / "no more") with a progress bar
 * for a running load.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public enum LoadMoreType {
		/** 还有更多 */
		MORE,
		/** 没有更多 */
		NOMORE,
		/** 不显示 */
		GONE
	}

	/**
	 * These three are set in createRefreshableView, inside the base constructor. They have no
	 * initializers, so their values survive once the subclass's own initialization runs.
	 */
	private LinearLayout mLoadMoreLayout;
	private ProgressBar mLoadMoreProgress;
	private TextView mLoadMoreText;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		// The footer row keeps its place; only its inner layout is hidden, so a hidden tip takes no height.
		LinearLayout footer = new LinearLayout(context);
		mLoadMoreLayout = new LinearLayout(context);
		mLoadMoreLayout.setGravity(Gravity.CENTER);
		// 10 dp on each side; at density 3 that is 30 px.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		mLoadMoreLayout.setPadding(padding, padding, padding, padding);
		mLoadMoreProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mLoadMoreProgress.setVisibility(View.GONE);
		mLoadMoreText = new TextView(context);
		mLoadMoreLayout.addView(mLoadMoreProgress);
		mLoadMoreLayout.addView(mLoadMoreText);
		mLoadMoreLayout.setVisibility(View.GONE);
		footer.addView(mLoadMoreLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The footer row is marked not selectable, so it cannot be selected or clicked like a data
		// row.
		listView.addFooterView(footer, null, false);
		return listView;
	}

	public void setLoadMoreTips(LoadMoreType type) {
		// GONE hides the whole tip, spinner included, but leaves its text and spinner state
		// unchanged.
		if (type == LoadMoreType.GONE) {
			mLoadMoreLayout.setVisibility(View.GONE);
			return;
		}
		mLoadMoreText.setText(type == LoadMoreType.MORE ? "上拉加载更多" : "没有更多数据了");
		// Showing a tip always hides the spinner; call showProgressBar(true) afterwards to show
		// loading.
		mLoadMoreProgress.setVisibility(View.GONE);
		mLoadMoreLayout.setVisibility(View.VISIBLE);
	}

	public void showProgressBar(boolean show) {
		// Hiding the spinner keeps the tip layout visible with its current text.
		mLoadMoreProgress.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) {
			mLoadMoreLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The footer was added in createRefreshableView, before any adapter can be set here; older
	 * ListView versions required that order.
	 */
	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}

	public void setEmptyView(View emptyView) {
		getRefreshableView().setEmptyView(emptyView);
	}
}
