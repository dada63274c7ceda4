package com.android.SYKnowingLife.Extend.Country.BusySeason.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * Stands for the neighbours' help publishing form, a part of the larger program that is not in this repository: only its title and
 * back button.
 */
public class BusySeasonAddActivity extends PlaceholderActivity {

	public BusySeasonAddActivity() {
		super("发布");
	}
}
