package com.android.SYKnowingLife.Extend.User.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * Stands for the privacy agreement page, a part of the larger program that is not in this
 * repository: only its title and back button.
 */
public class ServerTipsActivity extends PlaceholderActivity {

	public ServerTipsActivity() {
		super("隐私协议");
	}
}
