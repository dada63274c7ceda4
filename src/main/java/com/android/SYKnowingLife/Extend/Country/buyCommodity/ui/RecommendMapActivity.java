package com.android.SYKnowingLife.Extend.Country.buyCommodity.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * Stands for the map page (extra posXY "lng,lat"), a part of the larger program that is not in this repository: only its title and
 * back button.
 */
public class RecommendMapActivity extends PlaceholderActivity {

	public RecommendMapActivity() {
		super("地图");
	}
}
