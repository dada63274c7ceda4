package com.android.SYKnowingLife.Extend.Contact.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * 关系管理。Stands for a part of the larger program that is not here: only its title and back button.
 */
public class SiteMemberRelManagerActivity extends PlaceholderActivity {

	public SiteMemberRelManagerActivity() {
		super("关系管理");
	}
}
