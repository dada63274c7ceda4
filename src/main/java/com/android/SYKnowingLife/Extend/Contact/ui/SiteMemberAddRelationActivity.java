package com.android.SYKnowingLife.Extend.Contact.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * 添加关系。Stands for a part of the larger program that is not here: only its title and back button.
 */
public class SiteMemberAddRelationActivity extends PlaceholderActivity {

	public SiteMemberAddRelationActivity() {
		super("添加关系");
	}
}
