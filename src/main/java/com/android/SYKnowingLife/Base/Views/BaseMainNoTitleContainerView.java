/*
 * Reuses the full shell, listener wiring included, and only hides the title bar, so the progress
 * bar and the content take the whole height.
 */
package com.android.SYKnowingLife.Base.Views;

import android.content.Context;
import android.view.View;

import com.android.SYKnowingLife.Core.Utils.OnTitleBarListener;

/**
 * 没有标题栏的页面载体：进度条和内容区
 */
public class BaseMainNoTitleContainerView extends BaseMainContainerView {

	public BaseMainNoTitleContainerView(Context context, OnTitleBarListener listener) {
		super(context, listener);
		titleBar.setVisibility(View.GONE);
	}
}
