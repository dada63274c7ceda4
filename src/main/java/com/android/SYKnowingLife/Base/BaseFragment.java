/*
 * Base class for fragment pages. onAttach keeps the activity and creates a WebService whose
 * replies come back to this fragment. onCreateView builds a BaseMainContainerView, lets the
 * subclass fill it through the no-view onCreateView hook and loadContentView, then returns
 * whatever containerView holds. lazyLoad runs once the page is both visible and has a view,
 * whichever of setUserVisibleHint and onCreateView comes last. Local broadcasts that carry an
 * action go to handleReceiver, and onDestroy unregisters the receiver and detaches the network
 * listener.
 */
package com.android.SYKnowingLife.Base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.SYKnowingLife.Base.Net.WebService.WebService;
import com.android.SYKnowingLife.Base.Views.BaseMainContainerView;
import com.android.SYKnowingLife.Core.Utils.OnTitleBarListener;

/**
 * 页面 Fragment 的基类：载体 view、网络回调、本地广播，和 BaseActivity 的同名方法一致。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, WebService.NetListener, OnTitleBarListener {

	/**
	 * Set in onAttach and null before it; the helpers below that use it need the fragment
	 * attached.
	 */
	protected Activity mContext;
	protected View containerView;
	protected WebService mWebService;
	/**
	 * Mirrors the last value passed to setUserVisibleHint.
	 */
	protected boolean isVisible;
	/**
	 * Null until onCreateView, so the title bar, progress bar, content and background setters
	 * below work only after it.
	 */
	private BaseMainContainerView mainContainerView;
	private InternalReceiver internalReceiver;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		// A new WebService on each attach, with this fragment as its NetListener.
		mWebService = new WebService(activity, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainContainerView = new BaseMainContainerView(mContext, this);
		containerView = mainContainerView;
		// Runs before the returned view is chosen, so a subclass may swap it here through
		// setContentView.
		onCreateView(savedInstanceState);
		// Covers a visible hint that arrived before the view existed.
		if (isVisible) {
			lazyLoad();
		}
		return containerView;
	}

	/** 子类在这里加载内容 */
	protected void onCreateView(Bundle savedInstanceState) {
	}

	/** 页面对用户可见时加载数据 */
	protected abstract void lazyLoad();

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		// containerView is not cleared in this class, so lazyLoad runs again each time the page
		// becomes visible.
		if (isVisibleToUser && containerView != null) {
			lazyLoad();
		}
	}

	public View loadContentView(int layoutId) {
		// Inflated with the content layout as parent but not attached, then given MATCH_PARENT
		// LinearLayout params before being added.
		View view = LayoutInflater.from(mContext).inflate(layoutId, mainContainerView.getContentLayout(), false);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		mainContainerView.getContentLayout().addView(view);
		return view;
	}

	/** 用自己的 view 代替默认载体 */
	public void setContentView(View view) {
		// Changes what onCreateView returns only when called from the subclass hook; a later call
		// changes nothing on screen.
		containerView = view;
	}

	public void setContainerViewVisible(boolean titleBarVisible, boolean progressBarVisible,
			boolean contentLayoutVisible) {
		// Applied in order: title bar, then progress bar, then content.
		setTitleBarVisible(titleBarVisible);
		setProgressBarVisible(progressBarVisible);
		setContentLayoutVisible(contentLayoutVisible);
	}

	public void setTitleBarVisible(boolean isVisible) {
		mainContainerView.setTitleBarVisible(isVisible);
	}

	public void setProgressBarVisible(boolean isVisible) {
		mainContainerView.setProgressBarVisible(isVisible);
	}

	public void setContentLayoutVisible(boolean isVisible) {
		mainContainerView.setContentLayoutVisible(isVisible);
	}

	public void setLeftBackgroundResource(int resid) {
		mainContainerView.setLeftBackgroundResource(resid);
	}

	public void setRightBackgroundResource(int resid) {
		mainContainerView.setRightBackgroundResource(resid);
	}

	private class InternalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents with no action are dropped.
			if (null != intent && null != intent.getAction()) {
				handleReceiver(context, intent);
			}
		}
	}

	/**
	 * A null list registers nothing; the one InternalReceiver is created on first use.
	 */
	protected final void registerReceiver(String[] intentActionList) {
		if (null != intentActionList) {
			IntentFilter intentfilter = new IntentFilter();
			for (String s : intentActionList) {
				intentfilter.addAction(s);
			}
			if (null == internalReceiver) {
				internalReceiver = new InternalReceiver();
			}
			// Registered with LocalBroadcastManager, so it hears only local broadcasts sent in
			// this app's process.
			LocalBroadcastManager.getInstance(mContext).registerReceiver(internalReceiver, intentfilter);
		}
	}

	protected void handleReceiver(Context context, Intent intent) {
	}

	@Override
	public void onDestroy() {
		// A null mContext means the fragment was never attached. Unregistering removes every
		// filter this receiver was registered with.
		if (internalReceiver != null && mContext != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(internalReceiver);
		}
		if (mWebService != null) {
			// With the listener cleared, WebService drops replies that arrive after destruction.
			mWebService.setmNetListener(null);
		}
		super.onDestroy();
	}

	protected void startKLActivity(Class<? extends Activity> clazz, Intent intent) {
		// The caller's intent gets its target class set, keeping its extras and flags.
		intent.setClass(mContext, clazz);
		startActivity(intent);
	}

	public String getTimeText(String updateTime) {
		// The cast throws ClassCastException if the host is not a BaseActivity; dimissDialog below
		// checks first.
		return ((BaseActivity) mContext).getTimeText(updateTime);
	}

	public static void setTextLabel(PullToRefreshListView listView, boolean flag, boolean isheader, String time) {
		BaseActivity.setTextLabel(listView, flag, isheader, time);
	}

	protected void sendEmptyMessage(Handler mHandler, int what) {
		mHandler.sendEmptyMessage(what);
	}

	public void dimissDialog() {
		if (mContext instanceof BaseActivity) {
			((BaseActivity) mContext).dimissDialog();
		}
	}

	public Context getApplicationContext() {
		return mContext.getApplicationContext();
	}

	public void HideInputToken(View view) {
		// Hides the soft keyboard for the window that holds view.
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Click and title bar callbacks do nothing by default; subclasses override the ones they use.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onLeftClick() {
	}

	@Override
	public void onMiddleClick() {
	}

	@Override
	public void onRightClick() {
	}

	/** 不发请求的页面(只装子页面的容器)不用处理网络回调 */
	@Override
	public void onSuccess(String mTag, com.android.SYKnowingLife.Base.Net.WebEntity.MciResult response) {
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
	}
}
