package com.android.SYKnowingLife.Extend.Country.refuseSorting.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * 垃圾分类。Stands for a part of the larger program that is not here: only its title and back button.
 */
public class RefuseSortingPublicActivity extends PlaceholderActivity {

	public RefuseSortingPublicActivity() {
		super("垃圾分类");
	}
}
