/*
 * Web page activity for the menu codes that open a URL. It copies the PageUrl, from and urlMode
 * extras into inherited fields and turns on hardware acceleration, both before the base onCreate
 * runs. The share-complete and page-finished hooks do nothing, and network results are passed
 * straight to the base class.
 */
package com.android.SYKnowingLife.Extend.Country.ui;

import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Extend.Country.H5.BaseWebViewActivity;

public class CommonWebViewActivity extends BaseWebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A missing PageUrl extra leaves pageUrl null. Missing from and urlMode extras default to
        // 0.
        pageUrl = getIntent().getStringExtra("PageUrl");
        from = getIntent().getIntExtra("from", 0);
        urlMode = getIntent().getIntExtra("urlMode", 0);
        // The window flag is set before super.onCreate, so it is already in place when the base
        // class creates its content.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSharedComplete() {

    }

    @Override
    public void onPageLoadFinished(WebView view, String url, boolean isLoaded) {

    }

    @Override
    public void onSuccess(String mTag, MciResult response) {
        super.onSuccess(mTag, response);
    }

    @Override
    public void onFailed(String mTag, String errorMsg) {
        super.onFailed(mTag, errorMsg);
    }

}
