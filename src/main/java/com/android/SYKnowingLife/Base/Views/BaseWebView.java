/*
 * Sets up a WebView once, from its layout constructor, with JavaScript and DOM storage on, UTF-8
 * as the default text encoding and no horizontal scroll bar.
 */
package com.android.SYKnowingLife.Base.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 详情页用的 WebView：页面脚本要调用 Java 接口，所以这里打开 JavaScript
 */
public class BaseWebView extends WebView {

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		setHorizontalScrollBarEnabled(false);
	}
}
