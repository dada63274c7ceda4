package com.android.SYKnowingLife.Extend.Contact.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * 发表点评。Stands for a part of the larger program that is not here: only its title and back button.
 */
public class SiteMemberPostCommentActivity extends PlaceholderActivity {

	public SiteMemberPostCommentActivity() {
		super("发表点评");
	}
}
