package com.android.SYKnowingLife.Extend.Contact.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * 纠错。Stands for a part of the larger program that is not here: only its title and back button.
 */
public class SiteMemberCorrectActivity extends PlaceholderActivity {

	public SiteMemberCorrectActivity() {
		super("纠错");
	}
}
