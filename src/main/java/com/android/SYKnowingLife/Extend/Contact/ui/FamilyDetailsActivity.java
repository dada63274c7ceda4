package com.android.SYKnowingLife.Extend.Contact.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * 家庭详情。Stands for a part of the larger program that is not here: only its title and back button.
 */
public class FamilyDetailsActivity extends PlaceholderActivity {

	public FamilyDetailsActivity() {
		super("家庭详情");
	}
}
