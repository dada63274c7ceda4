package com.android.SYKnowingLife.Extend.Country.refuseSorting.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * Stands for the refuse sorting module (menu code JHHJ), a part of the larger program that is not in this repository: only its title and
 * back button.
 */
public class RefuseSortingMainActivity extends PlaceholderActivity {

	public RefuseSortingMainActivity() {
		super("垃圾分类");
	}
}
