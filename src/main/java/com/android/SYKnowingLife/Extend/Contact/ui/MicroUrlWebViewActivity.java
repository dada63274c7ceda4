package com.android.SYKnowingLife.Extend.Contact.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * 微店。Stands for a part of the larger program that is not here: only its title and back button.
 */
public class MicroUrlWebViewActivity extends PlaceholderActivity {

	public MicroUrlWebViewActivity() {
		super("微店");
	}
}
