/*
 * Callback that a title bar uses to report taps on its left, middle and right buttons.
 */
package com.android.SYKnowingLife.Core.Utils;

/**
 * 标题栏左、中、右三个按钮的点击
 */
public interface OnTitleBarListener {

	void onLeftClick();

	void onMiddleClick();

	void onRightClick();
}
