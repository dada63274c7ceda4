/*
 * A WebView for H5 pages whose settings are applied only when init is called, not by the
 * constructor, so callers must call init before loading. loadJSFunction runs script in the loaded
 * page through a javascript: URL, and doDestroy tears the view down, after which it must not be
 * used.
 */
package com.android.SYKnowingLife.Extend.Country.workFlow.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * H5页面使用的WebView：开启JavaScript与本地存储，可调用页面中的JS函数
 */
public class HTML5WebView extends WebView {

	public HTML5WebView(Context context, Activity activity) {
		super(context);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void init(Context context) {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBlockNetworkImage(true);
	}

	/** 调用页面中的JS，如 "leftClickfun(0)" */
	public void loadJSFunction(String function) {
		loadUrl("javascript:" + function);
	}

	public void doDestroy() {
		stopLoading();
		removeAllViews();
		destroy();
	}

	public void freeMemory() {
		clearCache(false);
	}

	/** 本WebView不保留全屏的自定义视图，无需释放 */
	public void releaseCustomview() {
	}
}
