package com.android.SYKnowingLife.Extend.Media.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * Stands for the user's own media columns, a part of the larger program that is not in this
 * repository: only its title and back button.
 */
public class MediaMyNoticeActivity extends PlaceholderActivity {

	public MediaMyNoticeActivity() {
		super("我的自媒体");
	}
}
