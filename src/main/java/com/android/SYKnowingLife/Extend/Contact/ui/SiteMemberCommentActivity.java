package com.android.SYKnowingLife.Extend.Contact.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * 点评列表。Stands for a part of the larger program that is not here: only its title and back button.
 */
public class SiteMemberCommentActivity extends PlaceholderActivity {

	public SiteMemberCommentActivity() {
		super("点评列表");
	}
}
