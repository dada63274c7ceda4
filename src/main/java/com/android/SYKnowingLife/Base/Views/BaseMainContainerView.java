/*
 * Assembles each screen's shell in code: a title bar on top, and below it a frame where the
 * content layout fills the space and a progress bar, hidden at first, sits centred over it. Title
 * bar clicks go to the OnTitleBarListener given at construction. The remaining methods are thin
 * pass-throughs that show, hide or restyle the title bar, progress bar and content layout.
 */
package com.android.SYKnowingLife.Base.Views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.SYKnowingLife.Core.Utils.OnTitleBarListener;

/**
 * 页面载体：标题栏、进度条、内容区
 */
public class BaseMainContainerView extends LinearLayout {

	/**
	 * Protected so that subclasses, such as the no-title variant, can hide or change it after
	 * construction.
	 */
	protected TitleBar titleBar;
	protected ProgressBar progressBar;
	protected LinearLayout contentLayout;

	public BaseMainContainerView(Context context, final OnTitleBarListener listener) {
		super(context);
		setOrientation(VERTICAL);
		titleBar = new TitleBar(context);
		addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		FrameLayout body = new FrameLayout(context);
		addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(VERTICAL);
		// Gives the content layout a resource id so it can be found with findViewById.
		contentLayout.setId(com.android.EvlaTix.cnxw.R.id.app_base_layout_contentContainer);
		body.addView(contentLayout, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		progressBar = new ProgressBar(context);
		progressBar.setVisibility(View.GONE);
		// Added after the content layout, so the frame draws it on top of the content.
		body.addView(progressBar, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// With a null listener, no click listeners are set on the title bar.
		if (listener != null) {
			titleBar.setLeftOnclickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onLeftClick();
				}
			});
			titleBar.setMiddleOnclickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onMiddleClick();
				}
			});
			titleBar.setRightOnclickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onRightClick();
				}
			});
		}
	}

	public LinearLayout getContentLayout() {
		return contentLayout;
	}

	/** 整个载体，透明状态栏时在顶部留出状态栏高度 */
	public View getRl() {
		// Returns the whole container itself, not a child view.
		return this;
	}

	public View getTitleBar() {
		return titleBar;
	}

	public TextView getLeftTitleBar() {
		return titleBar.getLeftBtn();
	}

	public TextView getMiddleTitleBar() {
		return titleBar.getMiddleView();
	}

	public TextView getRightTitleBar() {
		return titleBar.getRightBtn();
	}

	public void showTitleBar(boolean isLeftNeedShow, boolean isMiddleNeedShow, boolean isRightNeedShow) {
		titleBar.showBar(isLeftNeedShow, isMiddleNeedShow, isRightNeedShow);
	}

	public void setTitleBarVisible(boolean isVisible) {
		// GONE lets the frame below take over the title bar's height.
		titleBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	public void setProgressBarVisible(boolean isVisible) {
		progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	public void setContentLayoutVisible(boolean isVisible) {
		contentLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	public void setRightTextSize(float size) {
		getRightTitleBar().setTextSize(size);
	}

	/** 右边按钮显示为“下一步” */
	public void setNextVisible() {
		// Sets the text and then makes the right view visible, overriding any earlier hide.
		getRightTitleBar().setText("下一步");
		getRightTitleBar().setVisibility(View.VISIBLE);
	}

	public void setLeftBackgroundResource(int resid) {
		titleBar.setLeftBackgroundResource(resid);
	}

	public void setRightBackgroundResource(int resid) {
		titleBar.setRightBackgroundResource(resid);
	}

	public void setMiddleBackgroundResource(int resid) {
		titleBar.setMiddleBackgroundResource(resid);
	}

	public void setRightPadding(int left, int top, int right, int bottom) {
		getRightTitleBar().setPadding(left, top, right, bottom);
	}
}
