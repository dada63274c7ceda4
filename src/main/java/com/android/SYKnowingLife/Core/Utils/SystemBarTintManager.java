/*
 * Adds a full-width View, as tall as the system status bar, to the top of an activity's decor
 * view, and lets callers show it and recolor it. The height comes from the platform
 * status_bar_height dimen, read once by SystemBarConfig. A color is applied only while tinting is
 * enabled. Call setStatusBarTintEnabled(true) before setStatusBarTintColor; a color set earlier is
 * dropped and the view stays black.
 */
package com.android.SYKnowingLife.Core.Utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏时，在状态栏下面放一块着色的 View。
 */
public class SystemBarTintManager {

	private final SystemBarConfig mConfig;
	private final View mStatusBarTintView;
	private boolean mStatusBarTintEnabled;

	public SystemBarTintManager(Activity activity) {
		mConfig = new SystemBarConfig(activity.getResources());
		// The tint view is added straight to the decor view. Its FrameLayout params use TOP
		// gravity to pin it to the top edge over the window content.
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		mStatusBarTintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, mConfig.getStatusBarHeight());
		params.gravity = Gravity.TOP;
		mStatusBarTintView.setLayoutParams(params);
		mStatusBarTintView.setBackgroundColor(Color.BLACK);
		// Hidden until tinting is enabled.
		mStatusBarTintView.setVisibility(View.GONE);
		decorView.addView(mStatusBarTintView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		// Only this flag decides whether later color changes take effect.
		mStatusBarTintEnabled = enabled;
		mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/** 只着色状态栏；导航栏保持系统样式 */
	public void setNavigationBarTintEnabled(boolean enabled) {
	}

	public void setStatusBarTintColor(int color) {
		if (mStatusBarTintEnabled) {
			mStatusBarTintView.setBackgroundColor(color);
		}
	}

	public SystemBarConfig getConfig() {
		return mConfig;
	}

	public static class SystemBarConfig {
		private final int mStatusBarHeight;

		private SystemBarConfig(Resources res) {
			int id = res.getIdentifier("status_bar_height", "dimen", "android");
			// If the platform dimen is not found, the height is zero, and the tint view takes no
			// space even when enabled.
			mStatusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
		}

		public int getStatusBarHeight() {
			return mStatusBarHeight;
		}

		/** 内容区顶部需要留出的高度（状态栏） */
		public int getPixelInsetTop(boolean withActionBar) {
			// withActionBar is ignored; the inset is the status bar height alone.
			return mStatusBarHeight;
		}

		public int getPixelInsetRight() {
			// Returns zero, as does the bottom inset; nothing here accounts for a navigation bar.
			return 0;
		}

		public int getPixelInsetBottom() {
			return 0;
		}
	}
}
