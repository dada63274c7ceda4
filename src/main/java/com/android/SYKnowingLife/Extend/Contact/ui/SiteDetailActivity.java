package com.android.SYKnowingLife.Extend.Contact.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * 站点详情。Stands for a part of the larger program that is not here: only its title and back button.
 */
public class SiteDetailActivity extends PlaceholderActivity {

	public SiteDetailActivity() {
		super("站点详情");
	}
}
