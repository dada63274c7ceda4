package com.android.SYKnowingLife.Extend.Country.buyCommodity.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * 特产购买页（extra "id"）。
 * Stands for a part of the larger program that is not here: nothing in this repository shows
 * what the screen does, so it only has its title and back button.
 */
public class BuyCommodityActivity extends PlaceholderActivity {

	public BuyCommodityActivity() {
		super("购买");
	}
}
