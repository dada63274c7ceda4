package com.android.SYKnowingLife.Base.WebView;

/**
 * 注册给WebView的JavaScript接口对象的基类
 */
public class iWebViewCallBack {
}
