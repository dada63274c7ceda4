package com.android.SYKnowingLife.Extend.Contact.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * 备忘录。Stands for a part of the larger program that is not here: only its title and back button.
 */
public class SiteMemoDetailActivity extends PlaceholderActivity {

	public SiteMemoDetailActivity() {
		super("备忘录");
	}
}
