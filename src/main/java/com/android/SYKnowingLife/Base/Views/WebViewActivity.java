package com.android.SYKnowingLife.Base.Views;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * 网页。Stands for a part of the larger program that is not here: only its title and back button.
 */
public class WebViewActivity extends PlaceholderActivity {

	public WebViewActivity() {
		super("网页");
	}
}
